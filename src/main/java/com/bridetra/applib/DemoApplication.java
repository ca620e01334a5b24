/*
 * Keeps the running Application in a static field on creation so other code can fetch it
 * statically; getAppInstance returns null until onCreate has run.
 */
package com.bridetra.applib;

import android.app.Application;

public class DemoApplication extends Application {
    private static DemoApplication appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
    }

    public static DemoApplication getAppInstance() {
        return appInstance;
    }
}
