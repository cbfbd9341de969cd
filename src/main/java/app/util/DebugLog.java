/*
 * Debug helpers: log to logcat when the class's enabled switch is on, append timestamped lines to
 * text files under a debug folder on external storage, and delete the main debug file once it
 * grows too large. writeDebugFile is the common path for file logging. logDebug writes to
 * debug.txt through it, and trimDebugFile checks that same file. startGpsLogIfCode starts GPS
 * logging only when given one fixed code.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.navi.ui2.GpsLogHelper;
import app.network.CsvWriter;
import app.network.StorageVolumes;

import com.tortafen.utility.PermissionManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DebugLog {

    /**
     * Month and day, then hours and minutes, then seconds; appended to each line written to a
     * debug file.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MMdd HH:mm ss", Locale.TAIWAN) ;
    private static boolean enabled = false;

    public static void startGpsLogIfCode(Activity activity, final String code){
        try {
            if(code != null && code.equals("0200000000")){
                GpsLogHelper.startGpsLog(activity);
                AppUtils.showToastOnMainThread(activity, "Gps Log Start! check /Save/defaultuser/log/...");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return enabled ;
    }

    /**
     * A null tag or message is ignored without any log output.
     */
    public static void logIfEnabled(final String tag, final String msg) {
        if (tag != null && msg != null) {
            if (isEnabled()) {
                Log.i(tag, msg);
            }
        }
    }

    public static void logIf(boolean logEnabled, final String tag, final String msg) {

        if (logEnabled) {
            logIfEnabled(tag, msg);
        }
    }

    public static boolean isLogUploadDisabled(Context context) {
        return false;
    }

    public static boolean isLogUploadEnabled(Context context) {
        return true;
    }

    public static void logDebug(Context context, String msg){
        writeDebugFile(context, "debug", msg);
    }

    public static void writeDebugFile(Context context, String pathFile, String msg){
        // The message goes through DebugLogFlags first, so it still reaches the log when there is no
        // context, no write permission or no external path.
        DebugLogFlags.log(msg);

        if(context == null){
            return;
        }
        if(!(PermissionManager.INSTANCE.hasWriteStoragePermission(context))){
            return;
        }
        String extPath = StorageVolumes.getExternalPath(context, "EXT");
        if(extPath!=null && !extPath.isEmpty()){
            File extFile = new File(extPath + "/LocalKingUserData/debug");
            if(!(extFile.exists())){
                extFile.mkdirs();
            }
            // Each line is written as the message, a dash and the time.
            String time = timeFormat.format(System.currentTimeMillis());
            CsvWriter.writeText(extFile.getPath() + "/" + pathFile + ".txt", msg + " - " + time, true);
        }
    }

    public static void trimDebugFile(Context context){
        if(!(PermissionManager.INSTANCE.hasWriteStoragePermission(context))){
            return;
        }
        String extPath = StorageVolumes.getExternalPath(context, "EXT");
        if(extPath!=null&& !extPath.isEmpty()){
            File extFile = new File(extPath + "/LocalKingUserData/debug");
            if(!(extFile.exists())){
                extFile.mkdirs();
            }

            File debug = new File(extFile.getPath() + "/debug.txt");
            if(!(debug.exists())){
                return;
            }
            long debugLogSize = debug.length();
            // Integer division by 256 KB: a file of 524288 bytes or more gives 2 or more and is
            // deleted, while a 400 KB file gives 1 and is kept.
            long curLogSize = ( debugLogSize / (1024 * 256));
            if(curLogSize>1){
                debug.delete();
            }
        }
    }

}
