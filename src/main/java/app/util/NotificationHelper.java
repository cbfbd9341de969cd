/*
 * Builds the notifications for map download progress, download restart, background navigation and
 * speed cameras. On Android 8 and later, each builder first registers its channel at low
 * importance, then builds on the same channel id. Tapping the body opens OpeningActivity, and
 * action buttons send stop, restart or clean-up actions to DownloadService. The three builder
 * methods return unbuilt builders, createBackgroundNotification returns a built Notification, and
 * posting is left to the caller. cancelNotification removes only the notification posted with id
 * 255.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

import com.tortafen.service.DownloadService;
import com.tortafen.ui.OpeningActivity;

public abstract class NotificationHelper {

    public static NotificationCompat.Builder createDownloadNotification(Context context, int notificationId, float progress, String title, String text, boolean hideStopAction) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // A channel must exist before posting on Android 8 and later, so it is registered here on
        // every call; registering the same id again is allowed.
        if (currentAPIVersion >= Build.VERSION_CODES.O) {
            String channelId = "tortafen_download";
            createNotificationChannel(context, "圖資下載", channelId);
        }

        // The truncating cast keeps the low 32 bits of the uptime, giving a request code that
        // separates this stop PendingIntent from ones made by earlier calls.
        int requestCode = (int) SystemClock.uptimeMillis();

        Intent notificationIntent = createLaunchIntent(context);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 999, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Intent stopServiceIntent = new Intent(context, DownloadService.class);
        // This action string is what tells DownloadService to stop.
        stopServiceIntent.setAction("com.tortafen.service.DownloadService.stop");
        PendingIntent stopPendingIntent = PendingIntent.getService(context, requestCode, stopServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "tortafen_download";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(getSmallIconRes());
        int colorId = ColorIds.notificationAccent;
        int color = context.getResources().getColor(colorId);
        builder.setColor(color);

        builder.setContentTitle(title);
        builder.setContentIntent(contentIntent);
        // Only an exact 100.0 gives a full bar; other values are truncated, so 42.7 shows as 42.
        if (progress == 100) {
            final int max = 100;
            builder.setProgress(max, max, false);
        } else {
            int max = 100;
            builder.setProgress(max, (int) progress, false);
        }
        builder.setContentText(text);

        // Passing true leaves out the stop button, for example on a notification that no longer
        // needs one.
        if (!hideStopAction) {
            builder.addAction(DrawableIds.stopDownloadAction, context.getString(StringIds.stopDownload), stopPendingIntent);
        }

        return builder;
    }

    public static void cancelNotification(Activity activity) {
        NotificationManager manager = getNotificationManager(activity);
        // 0xff is 255; notifications posted under any other id are left alone.
        manager.cancel(0xff);
    }

    /**
     * Unlike the other builders, this one returns a finished Notification with no action buttons.
     */
    public static Notification createBackgroundNotification(Context context, int titleResId, int textResId) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.O) {
            String channelId = "tortafen_background";
            createNotificationChannel(context, "導航中背景執行", channelId);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tortafen_background");
        builder.setSmallIcon(getSmallIconRes())
                .setContentTitle(context.getString(titleResId))
                .setContentText(context.getString(textResId));
        int colorId = ColorIds.notificationAccent;
        int color = context.getResources().getColor(colorId);
        builder.setColor(color);

        PendingIntent pendingIntent = createOpenAppIntent(context);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    private static PendingIntent createOpenAppIntent(Context context) {
        Intent intent = new Intent(context, OpeningActivity.class);
        // NEW_TASK together with CLEAR_TASK clears any existing task before OpeningActivity
        // starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, 999, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static NotificationManager getNotificationManager(Activity activity) {
        return (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
    }

    public static NotificationCompat.Builder createSpeedCameraNotification(Context context, String text) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.O) {
            // The builder below uses this same text as its channel id; the user sees a different
            // channel name.
            String channelId = "線上測速照相";
            createNotificationChannel(context, "測速照相", channelId);
        }

        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        String channelId = "線上測速照相";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Tapping dismisses it because of auto-cancel. Low priority applies before Android 8, and
        // on later versions the low-importance channel sets the level.
        builder.setSmallIcon(DrawableIds.notificationSmallIcon)
                .setContentTitle(context.getString(StringIds.speedCameraTitle))
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        return builder;
    }

    public static NotificationCompat.Builder createRestartDownloadNotification(Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;

        if (currentAPIVersion >= Build.VERSION_CODES.O) {
            String channelId = "tortafen_download";
            createNotificationChannel(context, "圖資下載", channelId);
        }

        final int requestCode = (int) SystemClock.uptimeMillis();

        Intent notificationIntent = createLaunchIntent(context);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentIntent = PendingIntent.getActivity(
                context, 999, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Intent restartServiceIntent = new Intent(context, DownloadService.class);
        restartServiceIntent.setAction("com.tortafen.service.DownloadService.restart");
        // Both action PendingIntents share one request code but carry different actions, so they
        // stay distinct. FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent.
        PendingIntent restartPendingIntent = PendingIntent.getService(context, requestCode, restartServiceIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        String channelId = "tortafen_download";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(getSmallIconRes());
        int colorId = ColorIds.notificationAccent;
        int color = context.getResources().getColor(colorId);
        builder.setColor(color);

        builder.setContentTitle(context.getString(StringIds.downloadRestartTitle));
        builder.setContentIntent(contentIntent);
        builder.setContentText(context.getString(StringIds.downloadRestartMessage));

        Intent cleanDownloadNotificationIntent = new Intent(context, DownloadService.class);
        cleanDownloadNotificationIntent.setAction("com.tortafen.service.DownloadService.clean.notification");
        PendingIntent cleanDownloadPendingIntent = PendingIntent.getService(context, requestCode, cleanDownloadNotificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Icon 0 adds the action with no icon.
        builder.addAction(0, context.getString(StringIds.restartDownload), restartPendingIntent);
        builder.addAction(0, context.getString(StringIds.clearDownloadNotification), cleanDownloadPendingIntent);

        // The big text style repeats the message so that the expanded notification shows all of
        // it.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(context.getString(StringIds.downloadRestartMessage));
        builder.setStyle(bigTextStyle);

        builder.setAutoCancel(true);

        return builder;
    }

    private static int getSmallIconRes() {
        return DrawableIds.notificationSmallIcon;
    }

    private static Intent createLaunchIntent(Context context) {
        Intent notificationIntent = new Intent(context, OpeningActivity.class);
        // ACTION_MAIN with CATEGORY_LAUNCHER gives the same intent a launcher would send.
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        return notificationIntent;
    }

    public static void createNotificationChannel(Context context, String channelName, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every channel created through this method uses low importance.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        if (manager != null) {
            manager.createNotificationChannel(channel);
        }
    }
}
