/*
 * Posts a ResumeDownloadEvent through EventBusTools on any broadcast it gets while ConnectManager
 * reports a connection; the Intent's action is not checked, a lost connection posts nothing, and
 * each connected broadcast posts again.
 */
package com.bridetra.booking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bridetra.applib.eventbus.EventBusTools;
import com.bridetra.applib.utils.ConnectManager;
import com.bridetra.booking.event.ResumeDownloadEvent;

/**
 * 网络恢复时通知继续下载
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectManager.isNetworkConnected(context)) {
            EventBusTools.post(new ResumeDownloadEvent());
        }
    }
}
