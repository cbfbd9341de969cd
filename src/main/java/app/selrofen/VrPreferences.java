/*
 * Reads and writes one private SharedPreferences file holding the floating voice button position,
 * a contact info set, the radio station version and commands, and string entries under
 * caller-chosen keys such as region or location names. Reads return an empty string or fixed
 * coordinates when a key is absent. Every save opens its own editor and calls commit, which writes
 * synchronously, so the caller waits for the disk write.
 */
package app.selrofen;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/**
 * SharedPreferences I/O for voice recognition settings and radio station data.
 */
public abstract class VrPreferences {

    private static final String VR_PREF_NAME = "AutoKingVR_Settings";

    // --- Generic accessors ---

    public static String getSetting(Context context, String key) {
        // getSetting and getStringSetting read the same file with the same default, so they return
        // identical results; a missing key yields an empty string.
        return getPrefs(context, VR_PREF_NAME).getString(key, "");
    }

    public static String getStringSetting(Context context, String key) {
        return getPrefs(context, VR_PREF_NAME).getString(key, "");
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // --- Floating button position ---

    public static int getIconPositionX(Context context) {
        // The defaults 900 and 350 apply until a position is saved; stored values come back as
        // saved, with no check against the screen size.
        return getPrefs(context, VR_PREF_NAME).getInt("pref_vr_icon_position_x", 900);
    }

    public static int getIconPositionY(Context context) {
        return getPrefs(context, VR_PREF_NAME).getInt("pref_vr_icon_position_y", 350);
    }

    public static void saveIconPositionX(Context context, int x) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putInt("pref_vr_icon_position_x", x);
        editor.commit();
    }

    public static void saveIconPositionY(Context context, int y) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putInt("pref_vr_icon_position_y", y);
        editor.commit();
    }

    // --- Contact info list ---

    public static void saveContactInfoList(Context context, HashSet<String> infoSet) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        // Replaces any earlier set under this key as a whole; the new entries are not merged with
        // the old ones.
        editor.putStringSet("LastContactinfoList", infoSet);
        editor.commit();
    }

    // --- Generic string save ---

    public static void saveString(Context context, String key, String value) {
        // Caller keys share one namespace with the fixed keys in this class, so a key equal to
        // radio_station_version or pref_vr_icon_position_x would overwrite that entry.
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putString(key, value);
        editor.commit();
    }

    // --- Radio station persistence ---

    public static void saveRadioCommands(Context context, String commands) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putString("radio_station_commands", commands);
        editor.commit();
    }

    /**
     * Behaves the same as saveString, with the location name as the key and the station data as
     * the value.
     */
    public static void saveStringPref(Context context, String location, String stationData) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putString(location, stationData);
        editor.commit();
    }

    public static void saveRadioVersion(Context context, String version) {
        SharedPreferences.Editor editor = getPrefs(context, VR_PREF_NAME).edit();
        editor.putString("radio_station_version", version);
        editor.commit();
    }
}
