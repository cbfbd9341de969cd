/*
 * Runs on an AsyncTask thread to put a downloaded or backed-up database in place and to clear the
 * temporary folder. The callback's getMode picks the path: mode 7 copies, modes 0 and 1 delete the
 * old database and rename the new file over it, and any other mode does nothing. Progress codes go
 * through sendMessage to the Handler, which forwards them on the activity's UI thread to the
 * callback. onPostExecute then reports the overall result through onResult.
 */
package com.tortafen.utility.download;

import android.app.Activity;
import android.app.Service;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.util.FileUtils;

import java.io.File;

public class DBFileUtils extends AsyncTask<Void, Void, Boolean> {

    /**
     * Set only by the Activity constructor. The Handler reads it for every message it forwards.
     */
    Activity activity;
    public String dbPath;
    public String zipPath;
    public String tempPath;

    public DBFileUtilsCallBack callBack;

    public DBFileUtils(Activity activity, String dbPath, String zipPath, String tempPath, DBFileUtilsCallBack callBack) {
        this.activity = activity;
        this.dbPath = dbPath;
        this.zipPath = zipPath;
        this.tempPath = tempPath;
        this.callBack = callBack;
    }

    /**
     * Leaves activity null. The service is not stored.
     */
    public DBFileUtils(Service service, String dbPath, String zipPath, String tempPath, DBFileUtilsCallBack callBack) {
        this.dbPath = dbPath;
        this.zipPath = zipPath;
        this.tempPath = tempPath;
        this.callBack = callBack;
    }

    public static long adjustSize(long size){
        // The double is truncated on the way back to long. For example, 100 gives 250 and 3 gives
        // 7. Values too large for a long are clamped to Long.MAX_VALUE by the narrowing
        // conversion.
        size = (long)((double) size *2.5);
        return size;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object.
     * sendMessage from the background thread queues messages there.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 5: copy started, 10: temp folder cleanup started, 12: old database removal started
                    switch (msg.what) {
                        // Codes 11 and 13 are also sent, but no case matches them, so they reach
                        // no callback. Code 12 comes from clearDirectory, so deleting an existing
                        // database calls onFailure.
                        case 10:
                            callBack.onSuccess();
                            break;

                        case 5:
                            callBack.onStart();
                            break;

                        case 12:
                            callBack.onFailure();
                            break;
                    }
                }
            });
        }
    };

    private int getTaskMode() {
        // Read anew at each call, so the mode comes from the callback and not from this object.
        return callBack.getMode();
    }

    protected Boolean doInBackground(Void... param) {

        File tempFolder = new File(tempPath);
        File dbFile = new File(dbPath);
        File dbBackup = new File(zipPath);

        // With mode 7 and no backup file, the branch falls through to the final return false, and
        // the temporary folder is kept.
        if (getTaskMode() == 7) {
            /*Update Task*/

            if (copyFileIfExists(dbBackup, dbFile)) {
                // A successful copy clears the temporary folder and sends code 10, which calls
                // onSuccess.
                clearAndNotify(tempFolder, true);
                return true;
            }

        } else if (getTaskMode() == 0 || getTaskMode() == 1) {
            /*Download Task*/

            clearDirectory(dbFile);

            /*If copy was successful then goes to true statement, else goes to false statement*/
            boolean isSuccess = copyFolder(dbBackup, dbFile);
            // The temporary folder is deleted only when the rename ran. Otherwise it stays for a
            // later attempt.
            clearAndNotify(tempFolder, isSuccess);

            return isSuccess;
        }

        // clearAndNotify with false does nothing, so this path sends no message.
        clearAndNotify(tempFolder, false);
        return false;
    }

    public boolean copyFileIfExists(File from, File to) {
        if (from.exists()) {
            sendMessage(5);
            // The return value of copyRecursive is not read, so true means only that the source
            // existed.
            FileUtils.copyRecursive(from.getAbsolutePath(), to.getAbsolutePath());
            return true;
        } else {
            return false;
        }
    }

    public boolean copyFolder(File src, File dest){
        boolean flag = false;
        if(src.exists()){
            sendMessage(5);
            // As in copyFileIfExists, the outcome of renameFile is not read. flag is true whenever
            // the source existed.
            FileUtils.renameFile(src, dest);
            flag = true;
        } else{
            flag = false;
        }
        return flag;
    }

    void clearDirectory(File dbFile) {
        if (dbFile.exists()) {
            // Runs only when an old database exists. Code 12 goes out before the delete and code
            // 13 after it.
            sendMessage(12);
            FileUtils.deleteRecursively(dbFile);
            sendMessage(13);
        }
    }

    void clearAndNotify(File folder, boolean isSuccess){
        if(isSuccess) {
            // Sends 10 before the delete and 11 after it. With isSuccess false, neither the
            // messages nor the delete happen.
            sendMessage(10);
            FileUtils.deleteRecursively(folder);
            sendMessage(11);
        }
    }

    // onPostExecute passes the result of the AsyncTask to the callback.
    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // AsyncTask runs this on the main thread with doInBackground's return value.
        callBack.onResult(success);
    }

    public void sendMessage(int message){
        // obtainMessage reuses pooled Message objects and sets the code as what.
        handler.sendMessage(handler.obtainMessage(message));
    }

    //<editor-fold desc="Callback">
    public interface DBFileUtilsCallBack {
        void onResult(boolean success);
        void onStart();
        void onSuccess();
        void onFailure();
        int getMode();
    }
    //</editor-fold>
}
