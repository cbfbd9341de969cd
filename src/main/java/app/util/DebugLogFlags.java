/*
 * Holds static debug switches and a fixed "Fav_" prefix, and offers two wrappers around
 * android.util.Log at debug level. The static initializer sets every flag to false except flagG,
 * which copies DebugLog.isEnabled() once at class load. The log method writes under the fixed tag
 * "kw_log" with no checks, while logIf writes only when its caller's switch and
 * DebugLog.isEnabled() are both true.
 */
package app.util;

import android.util.Log;

public abstract class DebugLogFlags {
    public static boolean favoriteDebug;
    public static boolean downloadDebug;
    public static boolean debugEnabled;
    public static boolean flagF;
    public static boolean flagG;
    public static boolean tmcDebug;
    public static boolean parkingDebug;
    public static boolean flagJ;
    public static boolean flagK;
    public static boolean logEnabled;
    public static String favoritePrefix;

    static {
        DebugLog.isEnabled();
        debugEnabled = false;
        DebugLog.isEnabled();
        logEnabled = false;
        favoritePrefix = "Fav_";
        DebugLog.isEnabled();
        favoriteDebug = false;
        DebugLog.isEnabled();
        downloadDebug = false;
        DebugLog.isEnabled();
        flagF = false;
        // DebugLog is read only once, when the class loads, so flagG does not follow later changes
        // to DebugLog.
        flagG =  DebugLog.isEnabled();
        DebugLog.isEnabled();
        tmcDebug = false;
        DebugLog.isEnabled();
        parkingDebug = false;
        DebugLog.isEnabled();
        flagJ = false;
        DebugLog.isEnabled();
        flagK = false;
    }

    public static void log(String message) {
        Log.d("kw_log", message);
    }

    /**
     * A null tag or a null message returns before DebugLog is consulted, so either one silently
     * drops the message.
     */
    public static void logIf(boolean enabled, String tag, String message) {
        if (tag == null || message == null) {
            return;
        }
        if (DebugLog.isEnabled() && enabled) {
            Log.d(tag, message);
        }
    }
}
