package com.valsavan.almusabaha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

/**
 * Removes the counter's notification (id 1, the one both services post) when an overlay closes.
 */
public class CloseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("close_noti_almusabaha".equals(intent.getAction())) {
            NotificationManagerCompat.from(context).cancel(1);
        }
    }
}
