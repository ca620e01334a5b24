/*
 * Holds a context for activity-page data work; it defines no methods.
 */
package com.bridetra.booking.model;

import android.content.Context;

public class ActiveModel {
    private final Context context;

    public ActiveModel(Context context) {
        this.context = context;
    }
}
