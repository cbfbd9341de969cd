/*
 * Coordinates the database download for one activity. It starts a VersionCheckTask, runs a
 * Downloader for the download, and runs a DBFileUtils task that puts the downloaded file in place.
 * init creates the shared instance once, and download rebuilds both tasks with new paths and
 * callbacks before starting the downloader. The downloading flag and the listener from the latest
 * checkVersion call tie the download's end, reported through notifyComplete, back to the caller.
 */
package com.tortafen.utility.download;

import android.app.Activity;

import app.download.DownloadInfo;
import app.util.DebugLog;
import app.version.VersionCheckTask;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class DownloadManager {

    private static String TAG = "DownloadManager";

    private Downloader downloader;
    private DBFileUtils fileUtils;
    private VersionCheckTask checkTask;

    private boolean downloading = false;
    private DownloadMangerInterface listener;

    private Activity activity;

    /**
     * Set only by the first init call; getInstance returns null until then.
     */
    public static DownloadManager instance;

    public DownloadManager(Activity activity, String dbPath, String zipPath, String tempPath, Downloader.DownloadCallBack callBack
    , DBFileUtils.DBFileUtilsCallBack callBack2) {

        this.activity = activity;
        initTasks(activity, dbPath, zipPath, tempPath, callBack, callBack2);
    }

    public static DownloadManager getInstance(){
        return instance;
    }

    public static void init(Activity activity, String dbPath, String zipPath, String tempPath, Downloader.DownloadCallBack callBack
            , DBFileUtils.DBFileUtilsCallBack callBack2){
        // Later init calls are ignored, so the paths and callbacks from the first call stay in
        // force until download replaces the tasks.
        if(instance == null) {
            instance = new DownloadManager(activity,
                    dbPath, zipPath, tempPath, callBack, callBack2);
        }
    }

    private void initTasks(Activity activity, String dbPath, String zipPath, String tempPath, Downloader.DownloadCallBack callBack
            , DBFileUtils.DBFileUtilsCallBack callBack2){
        downloader = new Downloader(activity, tempPath, callBack);
        // An AsyncTask can be executed only once. Because each initTasks call builds fresh tasks,
        // startUnzip can run again only after download has rebuilt them.
        fileUtils = new DBFileUtils(activity, dbPath, zipPath, tempPath, callBack2);
    }

    public void checkVersion(int mode, DownloadMangerInterface listener) {
        DebugLog.logIf(true, "DBDownload", TAG + ":checkVersion()");
        // Kept for notifyComplete, so checkVersion has to run before a download's completion is
        // reported.
        this.listener = listener;

        checkTask = new VersionCheckTask(activity, mode, listener);
        checkTask.execute();
    }

    public void download(Activity activity, String downloadPath, String downloadZipPath, String downloadTempFolder
            , Downloader.DownloadCallBack callBack, DBFileUtils.DBFileUtilsCallBack callBack2
            , DownloadInfo downloadInfo) {

        DebugLog.logIf(true, "DBDownload", TAG + ":download()");

        // Replaces both tasks even when downloadInfo is null, so a later startUnzip uses these new
        // paths.
        initTasks(activity, downloadPath, downloadZipPath, downloadTempFolder, callBack, callBack2);

        if(downloadInfo != null){
            downloader.setResumeDownloadMode(true);
            // Each call makes a new cached thread pool, and the downloader receives the info's
            // website as its single parameter.
            downloader.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{downloadInfo.getWebsite()});

            downloading = true;
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void notifyComplete() {
        // Clears the flag that download set. The listener must not be null, so checkVersion has to
        // have run first.
        downloading = false;
        // Goes to the listener passed to the most recent checkVersion call.
        listener.onDownloadFinished();
    }

    public void startUnzip() {
        DebugLog.logIfEnabled("DBDownload", "startToSetupUnZipFolder");
        // Runs the current DBFileUtils task on a new cached thread pool. A second call on the same
        // task throws, because an AsyncTask can execute only once.
        fileUtils.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public interface DownloadMangerInterface {
        void onVersionChecked();

        void onUpdateList(ArrayList list);

        void onDownloadList(ArrayList list);

        void onNoUpdate();

        void onProgress(int progress);

        void onDownloadFinished();

        void onUnzipFinished();
    }
}
