/*
 * Themed, title-less dialog with a fixed layout whose cancel button just dismisses it, while the
 * confirm button does nothing until setConfirmListener gives it an action.
 */
package com.bridetra.booking.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.bridetra.booking.R;
import com.bridetra.booking.view.DKDialog;

/**
 * 非 Wi-Fi 网络下播放视频前的提示
 */
public class DKAlertDialog extends DKDialog {

    public DKAlertDialog(Context context) {
        super(context, R.style.permission_dialog_Theme);
        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener and is not wrapped with dismiss, so the listener must
        // close the dialog itself if it should close.
        findViewById(R.id.alert_confirm).setOnClickListener(listener);
    }
}
