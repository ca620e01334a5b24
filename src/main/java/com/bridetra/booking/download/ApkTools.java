/*
 * Makes a downloaded APK readable by every user, not just the owner, before installation.
 */
package com.bridetra.booking.download;

import android.content.Context;

import java.io.File;

public class ApkTools {

    public static void beforeInstall(Context context, String path) {
        new File(path).setReadable(true, false);
    }
}
