/*
 * Builds a notification from a PoiInfo and a TileIndex and posts it. createClickIntent wraps the
 * caller's intent, along with the PoiInfo fields, in an explicit broadcast intent. The current
 * time in milliseconds, truncated to int, becomes the id. PoiInfo.address supplies both titles and
 * PoiInfo.phone supplies both texts.
 */
package notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tortafen.api.ad.ClickReceiver;

import app.model.PoiInfo;
import app.model.TileIndex;

/**
 * Posts push notifications whose clicks are routed through {@link ClickReceiver}.
 */
public abstract class NotificationHelper {

    /**
     * Extras are stored under keys that differ from the PoiInfo field names: category goes under
     * PUSH_ID and name under MEMBER_ID. The caller's intent travels whole under REAL_INTENT, and
     * the action is fixed as NOTIFICATION_CALLER.
     */
    public static Intent createClickIntent(Context context, Intent realIntent, PoiInfo poiInfo) {
        Intent clickIntent = new Intent(context, ClickReceiver.class);
        clickIntent.setAction("NOTIFICATION_CALLER");
        clickIntent.putExtra("REAL_INTENT", realIntent);
        clickIntent.putExtra("PUSH_ID", poiInfo.category);
        clickIntent.putExtra("LAT", poiInfo.latitude);
        clickIntent.putExtra("LON", poiInfo.longitude);
        clickIntent.putExtra("MEMBER_ID", poiInfo.name);

        return clickIntent;
    }

    /**
     * Returns column unchanged; row has no effect on the result.
     */
    private static int selectPriority(int column, int row) {
        return column;
    }

    public static void showNotification(Context context, Intent mainIntent, PoiInfo poiInfo, TileIndex index) {
        // The (int) cast keeps only the low 32 bits. Two notifications posted in the same
        // millisecond therefore share an id, and the later one replaces the earlier.
        long id = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent clickIntent = createClickIntent(context, mainIntent, poiInfo);
        // The notification id is the request code, so each notification keeps its own PendingIntent
        // and extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // "892": the push channel that MyFirebaseMessagingService creates.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "892");

        builder.setContentTitle(poiInfo.address)
            .setContentText(poiInfo.phone)
            .setContentIntent(pendingIntent)
            .setSmallIcon(index.row) // the caller's small icon (TileIndex's x): a notification needs one to show
            .setPriority(selectPriority(index.column, index.row))
            .setAutoCancel(true);

        // level is used as a color resource id; zero or a negative value leaves the color unset.
        if (index.level > 0) {
            builder.setColor(context.getResources().getColor(index.level));
        }

        // The expanded style repeats address and phone so the full phone text can show when the
        // notification is expanded.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(poiInfo.phone);
        style.setBigContentTitle(poiInfo.address);
        builder.setStyle(style);

        notificationManager.notify((int) id, builder.build());
    }
}
