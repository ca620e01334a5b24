package com.bridetra.booking.download;

import android.content.Context;

import java.io.File;

public class ApkTools {

    /**
     * 安装前让安装程序能读到下载的文件
     */
    public static void beforeInstall(Context context, String path) {
        new File(path).setReadable(true, false);
    }
}
