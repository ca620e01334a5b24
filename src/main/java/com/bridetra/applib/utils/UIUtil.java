/*
 * Screen and window helpers: they cache the screen size in static fields, convert dp to pixels and
 * hide the system bars.
 */
package com.bridetra.applib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class UIUtil {
    private static final UIUtil instance = new UIUtil();
    public static int screenWidth;
    public static int screenHeight;

    public static UIUtil getInstance(Context context) {
        // The size is refreshed on every getInstance call; both fields stay 0 until the first
        // call.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return instance;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 隐藏底部导航栏
     */
    public static void hideBottomUIMenu(Activity activity) {
        // With sticky immersive mode, a swipe shows the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
