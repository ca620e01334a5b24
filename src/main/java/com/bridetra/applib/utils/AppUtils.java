/*
 * Helpers for the game APK and other apps. They derive the local file name from a download URL,
 * check whether that file is already in the download folder, start the system installer, and look
 * up or launch a package.
 */
package com.bridetra.applib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bridetra.booking.download.DownloadAsyncTask;

import java.io.File;

public class AppUtils {

    /**
     * 下载地址里的文件名，去掉 .apk 和参数；没有文件名时返回空串
     */
    public static String parseDownloadFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        // Uri parsing already drops the query, so a URL ending in /game.apk?x=1 gives the segment
        // game.apk, returned as game. A URL with no path yields an empty string.
        return name.endsWith(".apk") ? name.substring(0, name.length() - ".apk".length()) : name;
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 未安装时返回 null
     */
    public static PackageInfo getAppPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isApkDownloaded(String url) {
        // Rebuilds the download path as folder, separator, parsed name and .apk; for example, a
        // URL ending in game.apk checks DOWNLOADFOLDER/game.apk.
        return new File(DownloadAsyncTask.DOWNLOADFOLDER + File.separator + parseDownloadFileName(url) + ".apk").exists();
    }

    public static void doStartApplicationWithPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is absent or has no launcher activity, and
        // then nothing happens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
