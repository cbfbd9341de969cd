package app.push;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/** One push message as the messaging service hands it on: its data fields, read by name. */
public final class PushData {

    private final Map<String, String> data;

    private final String title;

    private final String message;

    public PushData(Map<String, String> data, String title, String message) {
        this.data = data;
        this.title = title;
        this.message = message;
    }

    /** The data payload gives every field; a notification payload fills in a missing title or text. */
    public static PushData fromRemoteMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = data.get("title");
        String message = data.get("message");
        if (notification != null) {
            if (title == null) title = notification.getTitle();
            if (message == null) message = notification.getBody();
        }
        return new PushData(data, title, message);
    }

    public String getType() {
        return data.get("type");
    }

    public String getPushNo() {
        return data.get("pushNo");
    }

    public String getStatus() {
        return data.get("status");
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /** Opens the app at its launcher screen, carrying the push's fields as extras. */
    public Intent getIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        return intent;
    }
}
