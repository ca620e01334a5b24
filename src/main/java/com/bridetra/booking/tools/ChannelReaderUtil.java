/*
 * Finds the channel tag by opening the installed APK as a zip, scanning its entries in zip order
 * for the first name with the channel prefix and returning whatever follows that prefix.
 */
package com.bridetra.booking.tools;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {
    // 打包时写入的空文件 META-INF/channel_<渠道号>
    private static final String CHANNEL_ENTRY = "META-INF/channel_";

    /**
     * APK 带的渠道号，没有时返回 null
     */
    public static String getChannel(Context context) {
        // try-with-resources closes the zip on every path, the early return included.
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY)) {
                    // Example: an entry META-INF/channel_abc yields abc; a second matching entry
                    // is never looked at.
                    return name.substring(CHANNEL_ENTRY.length());
                }
            }
        } catch (IOException e) {
            // An unreadable APK is only logged and falls through to null, the same result as
            // having no entry.
            e.printStackTrace();
        }
        return null;
    }
}
