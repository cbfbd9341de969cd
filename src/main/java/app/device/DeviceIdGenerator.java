package app.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id used where no IMEI can be read: the system's ANDROID_ID, or, when the system
 * gives none, a random id made once and kept in the app's preferences.
 */
public final class DeviceIdGenerator {

    private static final String PREFS = "device_id";
    private static final String KEY = "generated_id";

    private final Context context;

    public DeviceIdGenerator(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
