/*
 * Logs a push click off the main thread. When DeviceInfo2 reports a network connection, a new
 * thread builds a payload from the arguments, wraps it in a FavNameStore and passes it to
 * PushApi.sendPushClickLog.
 */
package notification;

import android.content.Context;

import app.model.FavNameStore;
import app.push.PushApi;
import app.text.DeviceInfo2;

import com.tortafen.web.AccessTokenManager;

public abstract class BackgroundSender {

    public static void sendAsync(
        final Context context, 
        int type,
        double latitude, double longitude, 
        final String title) {
        
        // Without a connection nothing is built and no thread starts.
        if (!DeviceInfo2.isNetworkConnected(context)) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String payload = PushPayloadBuilder.buildPayload(context, type,
                    latitude, longitude, title);
                FavNameStore param = new FavNameStore(payload);
                new PushApi(new AccessTokenManager.TokenRequestExecutor())
                    .sendPushClickLog(context, param);
            }
        }).start();
    }
}
