/*
 * Looks up a style resource id by name at runtime; getIdentifier returns 0 when no such style
 * exists.
 */
package com.bridetra.applib.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
