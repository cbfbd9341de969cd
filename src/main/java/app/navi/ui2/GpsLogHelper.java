/*
 * Starts and stops the engine's GPS track recording into the log folder under the user data path,
 * and stores the recording on/off preference in AppSettings. The preference and the recording are
 * independent: setting the flag neither starts nor stops recording.
 */
package app.navi.ui2;

import android.content.Context;

import com.tortafen.navi.jni.CitusApi;

import app.util.AppSettings;
import app.util.MapPathManager;

public abstract class GpsLogHelper {
    public static String LOG_DIR = "log/";

    public static void stopGpsLog(Context context) {
        CitusApi.RecoredGpsLog.end();
    }

    public static boolean isGpsLogEnabled(Context context) {
        return AppSettings.isGpsLogRecording(context);
    }

    public static void setGpsLogEnabled(Context context, boolean enabled) {
        AppSettings.setGpsLogRecording(context, enabled);
    }

    public static void startGpsLog(Context context) {
        String logPath = MapPathManager.getUserDataPath(context) + LOG_DIR;
        CitusApi.RecoredGpsLog.start(logPath);
    }
}
