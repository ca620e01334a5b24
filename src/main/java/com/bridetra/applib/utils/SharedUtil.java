/*
 * Reads and writes simple values in the app's private preferences file named booking. Each
 * getInstance call builds a new wrapper over that same file.
 */
package com.bridetra.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        preferences = context.getSharedPreferences("booking", Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context context) {
        return new SharedUtil(context);
    }

    public void saveBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but later reads in this process already see the new
        // value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as null here and as false in getBoolean.
        return preferences.getString(key, null);
    }
}
