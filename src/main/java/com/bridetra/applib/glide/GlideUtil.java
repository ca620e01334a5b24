/*
 * Singleton for Glide helpers; its one operation pauses image requests for the whole app by going
 * through the application context.
 */
package com.bridetra.applib.glide;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideUtil {
    private static final GlideUtil instance = new GlideUtil();

    public static GlideUtil getInstance() {
        return instance;
    }

    /**
     * 暂停加载图片；Activity 销毁后 Glide 不再接受它，所以经由 Application 暂停
     */
    public void pauseRequests(Context context) {
        Glide.with(context.getApplicationContext()).pauseRequests();
    }
}
