/*
 * Dialog base that only passes a theme resource through, so each subclass picks its look when
 * constructed.
 */
package com.bridetra.booking.view;

import android.app.Dialog;
import android.content.Context;

public class DKDialog extends Dialog {

    public DKDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
