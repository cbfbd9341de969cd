package app.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the network info collection SDK.
 */

public abstract class PreferencesStore {

    /**
     * Remembers the day a speed result was saved, as a yyyyMMdd string under the key "speed".
     */
    abstract static public class SpeedRecord {

        /**
         * Check if the saved speed record is matched with current date.
         *
         * @param context  runtime context.
         * @return          true if the saved speed record is current date, otherwise false.
         */
        public static boolean isSpeedCurrent(Context context) {
            // Before the first save the stored value is "", which never equals an eight-digit
            // date, so the result is false.
            return readSavedSpeed(context).equals(DateStamp.formatToday());
        }

        private static String readSavedSpeed(Context context) {
            return getPreferences(context)
                    .getString("speed", "");
        }

        /**
         * Save current date to shared preferences.
         *
         * @param context The runtime context
         */
        public static void saveSpeed(Context context) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putString("speed", DateStamp.formatToday());
            // apply() writes to disk asynchronously; the new value is readable at once.
            editor.apply();
        }
    }

    private static SharedPreferences preferences;

    /**
     * Get the shared preferences of the SDK.
     *
     * @param context the runtime context
     * @return the shared preferences
     */
    static SharedPreferences getPreferences(Context context) {
        return obtainPreferences(context);
    }

    private static SharedPreferences obtainPreferences(Context context) {
        if (preferences == null) {
            // Cached from the first context passed in; mode 0 is Context.MODE_PRIVATE.
            preferences = context.getSharedPreferences("NETWORK_INFO_COLLECTION_SDK", 0);
        }
        return preferences;
    }
}
