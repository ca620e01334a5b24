/*
 * Formats byte counts for display in binary units.
 */
package com.bridetra.applib.video.utils;

import java.text.DecimalFormat;

public class VideoUtil {

    /**
     * 文件大小：512B、1.50KB、2.31MB
     */
    public static String formatFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // At the boundaries, 1023 stays 1023B, 1024 becomes 1.00KB and 1048576 becomes 1.00MB.
        // Nothing goes past MB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        }
        return format.format(size / (1024f * 1024f)) + "MB";
    }
}
