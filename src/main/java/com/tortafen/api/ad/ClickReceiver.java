package com.tortafen.api.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the click on a push notification (action NOTIFICATION_CALLER, built by
 * notification.NotificationHelper): logs which push was opened and opens the screen that the
 * notification carries as REAL_INTENT.
 */
public class ClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"NOTIFICATION_CALLER".equals(intent.getAction())) {
            return;
        }
        Log.d("ClickReceiver", "push " + intent.getIntExtra("PUSH_ID", 0)
                + " opened at " + intent.getDoubleExtra("LAT", 0) + "," + intent.getDoubleExtra("LON", 0));
        Intent realIntent = intent.getParcelableExtra("REAL_INTENT");
        if (realIntent != null) {
            realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(realIntent);
        }
    }
}
