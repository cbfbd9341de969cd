/*
 * Runs one HTTP download on an AsyncTask background thread and saves the body into
 * targetDirectory, under a name taken from the Content-Disposition header or else from the URL.
 * downloadUrl compares the local file with the URL and total length kept in shared preferences
 * and, in resume mode, resets the file when it belongs to another download. It then calls
 * downloadFile, which sends a Range request from the current file length and appends to the file.
 * A size mismatch against the stored length makes downloadUrl wipe the target directory and retry
 * once from zero. Progress flows through publishProgress to onProgressUpdate, and onPostExecute
 * hands the path, success flag and errorType to the DownloadCallBack.
 */
package com.tortafen.utility.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import app.download.DownloadTask;
import app.util.AppSettings;
import app.util.DebugLog;
import app.util.FileUtils;
import app.util.AnalysisLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class Downloader extends AsyncTask {
    /**
     * Gates every log() call in this class.
     */
    private static boolean debugMode = true;
    DownloadCallBack callBack;
    DownloadTask fileInfo;
    String targetDirectory;
    /**
     * Overwritten in deliverResult before it is passed to onComplete.
     */
    boolean succeeded = true;
    /**
     * Set by setResumeDownloadMode; only when true does a first download recreate the local file
     * and zero the stored total length.
     */
    boolean resumeMode = false;
    boolean downloadEnabled = true;
    private Context context;
    /**
     * Holds the simple name of the last caught exception. It is written on the background thread
     * and read by deliverResult, and stays empty when nothing failed.
     */
    private String errorType = "";

    // region Constructor
    public Downloader(Context context, String targetDirectory, DownloadCallBack callBack) {
        log("Download", "Downloader()");
        this.context = context;
        this.callBack = callBack;
        this.targetDirectory = targetDirectory;
    }
    // endregion

    // region Logger
    private static void log(String title, String msg) {
        DebugLog.logIf(debugMode, title, msg);
    }
    // endregion

    // region download
    protected DownloadTask downloadUrl(String... strings) {
        log("Download", "doInBackground()");
        DownloadTask fdl = null;

        // 1. Get URL
        if (strings.length <= 0) {
            return fdl;
        }

        String strUrl = strings[0];

        if (strUrl == null || strUrl.isEmpty()) {
            log("Download", "doInBackground(),url is null or empty...");
            DebugLog.logDebug(context, "[doInBackground(),url is null or empty...]");

            return null;
        }

        // Cleared here so an error from an earlier run of this instance is not reported again.
        errorType = "";
        // 2. Progress Bar 0%
        log("Download", "doInBackground(),update to progress 0.0%,url=" + strUrl);
        reportZeroProgress();

        // 3. Get File
        fdl = fileInfo = new DownloadTask(strUrl);
        // When trimUrl returns false the task is returned without any network work, so the outcome
        // rests on the task's own completion flag.
        if (fdl.trimUrl()) {
            try {
                // 4. Get File Info
                log("Download", "doInBackground(),start to get HttpHeaderFileName");
                // Throws NoSuchFieldError when no usable name is found; the catch below turns that
                // into errorType "NoSuchFieldError".
                String fileName = getDownloadFileName(fdl.toUrl());
                log("Download", "doInBackground(),fileName=" + fileName);

                fdl.setFileName(fileName);
                fdl.setLocalFile(targetDirectory, fileName);

                // 4.1 是否第一次下載, 是否要續傳
                boolean fileToDownload = isFirstFileToDownload(fdl);
                log("Download", "doInBackground(),isFirstFileToDownload:" + fileToDownload);

                // Zeroing the stored length makes totalLength 0, which turns off the size check in
                // downloadFile for this run.
                if (fileToDownload && resumeMode) {
                    prepareFirstFile(fdl);
                    setLastDownloadTotalLength(context, 0);
                }

                long totalLength = getLastDownloadTotalLength(context);
                // A file counts as complete when it is non-empty and at least as long as the
                // stored length. With a stored length of 0, any non-empty file passes and the
                // download is skipped.
                boolean isFileComplete = isFileComplete(fdl, totalLength);

                if (isFileComplete) {
                    log("Download", "doInBackground(),File is already fine, return to continues unzip file");
                    fdl.setCompleteDownload(isFileComplete);
                }

                boolean isNeedDownload = !isFileComplete;

                // 5. Get File
                if (downloadEnabled && isNeedDownload) {
                    log("Download", "doInBackground(),start to getFile()");

                    File result = null;

                    try {
                        result = downloadFile(fdl, totalLength);
                    } catch (WrongSizeException ex) {
                        ex.printStackTrace();
                        DebugLog.logDebug(context, "[doInBackground(), WrongSizeException then try again]");

                        try {
                            clearZipFile();
                            prepareFirstFile(fdl);
                            setLastDownloadTotalLength(context, 0);
                            totalLength = 0;
                            result = downloadFile(fdl, totalLength);
                        } catch (WrongSizeException exx) {
                            log("Download", "doInBackground(),download failed because cdn content size.");
                            exx.printStackTrace();
                            DebugLog.logDebug(context, "[doInBackground(),download failed because cdn content size.]");
                        }
                    }

                    // A null result keeps the earlier false value. Otherwise the file is rechecked
                    // against totalLength, which is 0 after a retry, so only a non-empty file is
                    // required then.
                    isFileComplete = result != null ? isFileComplete(fdl, totalLength) : isFileComplete;
                    fdl.setCompleteDownload(isFileComplete);
                }

                log("Download", "doInBackground(),getFile() done!");
            } catch (MalformedURLException ex) {
                errorType = "MalformedURLException";
                ex.printStackTrace();
                log("Download", "doInBackground(),exception:" + ex.getMessage());
                DebugLog.logDebug(context, "doInBackground(),exception:" + ex.getMessage());
            } catch (IOException ex) {
                errorType = "IOException";
                ex.printStackTrace();
                log("Download", "doInBackground(),exception:" + ex.getMessage());
                DebugLog.logDebug(context, "doInBackground(),exception:" + ex.getMessage());
            } catch (NoSuchFieldError ex) {
                errorType = "NoSuchFieldError";
                ex.printStackTrace();
                log("Download", "doInBackground(),exception:" + ex.getMessage());
                DebugLog.logDebug(context, "doInBackground(),exception:" + ex.getMessage());
                fdl.completeDownload = false;
            }
        }

        // The task is returned even after a caught exception; deliverResult reads its completion
        // flag to decide success.
        return fdl;
    }

    /**
     * Returns the local file only when the bytes counted in this run, added to the resume offset,
     * and the file length on disk both equal the expected total; otherwise it returns null.
     * WrongSizeException reaches the caller, while I/O failures are caught here and only set
     * errorType.
     */
    File downloadFile(DownloadTask downloadTask, long totalLength) throws WrongSizeException, MalformedURLException {
        log("Download", "doInBackground_getFile(),Start to download file :" + downloadTask.fileName);
        URL localUrl = downloadTask.toUrl();
        File localFile = downloadTask.getLocalFile();
        long contentLength = 0;
        // A 4 MiB read buffer is allocated on each call.
        int bufferSize = 1024 * 1024 * 4;
        byte[] buffer = new byte[bufferSize];
        boolean isFirstTimeDownload = downloadTask.isFirstTimeDownload();
        // When resuming, the existing file length becomes both the Range offset and the starting
        // byte count.
        long current_length = isFirstTimeDownload ? 0 : localFile.length();
        float old_progress = -1f;

        if (!isFirstTimeDownload) {
            log("Download", "doInBackground_getFile(),Resume to download file:" + downloadTask.fileName);
        }

        HttpURLConnection httpConnection = null;
        InputStream is = null;
        BufferedOutputStream bufferOutputStream = null;

        try {
            httpConnection = openConnection(localUrl, current_length);
            // getContentLengthLong exists only from API 24; older devices parse the header as a
            // long, which getContentLength reports as 0 when missing or unparseable.
            long httpContentLength = Build.VERSION.SDK_INT >= 24 ? httpConnection.getContentLengthLong() : getContentLength(httpConnection);

            logHeaders(httpConnection);

            is = httpConnection.getInputStream();

            // On this early return contentLength is still 0, and the finally block still closes
            // the streams and disconnects.
            boolean isInitUnavailable = httpContentLength <= -1 || httpContentLength == 0 || is == null;

            if (isInitUnavailable) // some servers return -1 if size is unknown
            {
                int responseCode = httpConnection.getResponseCode();
                AnalysisLogger.ReportUploadAgent.reportResponseCode(context, responseCode, downloadTask.getUrl());

                DebugLog.logDebug(context, "[getFile - isInitUnavaliable]");
                return null;
            }

            log("Download", "doInBackground_getFile(),http_content_length:" + httpContentLength);

            // The expected length only counts once the response is usable.
            contentLength = httpContentLength;

            // First time download, record the values to sharePrefrences.
            if (isFirstTimeDownload) {
                // The stored length and URL let a later run match a partial file to this download
                // and check the server's size.
                setLastDownloadTotalLength(context, contentLength);
                setLastDownloadUrl(context, localUrl.toString());
            } else {
                // A ranged response reports only the remaining bytes, so the offset is added back.
                // For example, 300 bytes on disk plus a reported 700 gives 1000.
                contentLength += current_length;
            }

            // Resume Mode, but the content is changed.
            boolean isWrongSizeNeedToClearTempFile = (totalLength != 0 && contentLength != totalLength);

            if (!isWrongSizeNeedToClearTempFile) {
                log("Download", "doInBackground_getFile(),total_length:" + contentLength);
                // Append mode puts resumed bytes after the existing ones; a fresh download relies
                // on the file being empty at this point.
                bufferOutputStream = new BufferedOutputStream(new FileOutputStream(localFile, true));
                boolean isFullFileDownloaded = false;

                // The loop leaves through the else branch when read returns no bytes (-1 at end of
                // stream) or when the task has been cancelled.
                while (is.available() != -1) {
                    int count = is.read(buffer);

                    // Cancellation also sets isFullFileDownloaded, and the flushed partial file is
                    // then rejected by the length comparison at the end.
                    if (count > 0 && !isCancelled()) {
                        bufferOutputStream.write(buffer, 0, count);
                        current_length += count;
                        // Returns the last published percentage, so the next comparison is made
                        // against it.
                        old_progress = updateProgress(old_progress, current_length, contentLength);
                    } else {
                        isFullFileDownloaded = true;
                        break;
                    }
                }

                // The streams are closed here on this path, and in the finally block otherwise.
                if (isFullFileDownloaded) {
                    bufferOutputStream.flush();
                    bufferOutputStream.close();
                    is.close();
                }
            } else {
                AnalysisLogger.ReportUploadAgent.reportDownloadMapFail(context, "WrongSizeException", downloadTask.getUrl());
                log("Download", "doInBackground_getFile(),Wrong size." + contentLength);
                DebugLog.logDebug(context, "[getFile - isWrongSizeNeedToClearTempFile]");
                throw new WrongSizeException();
            }
        } catch (FileNotFoundException ex) {
            errorType = "FileNotFoundException";
            log("Download", "doInBackground_getFile(),FileNotFoundException");
            AnalysisLogger.ReportUploadAgent.reportDownloadMapFail(context, "FileNotFoundException", downloadTask.getUrl());
            ex.printStackTrace();
            DebugLog.logDebug(context, "[doInBackground_getFile(),FileNotFoundException]" + ex.getMessage());
        } catch (SocketTimeoutException ex) {
            errorType = "SocketTimeoutException";
            log("Download", "doInBackground_getFile(),SocketTimeoutException");
            AnalysisLogger.ReportUploadAgent.reportDownloadMapFail(context, "SocketTimeoutException", downloadTask.getUrl());
            ex.printStackTrace();
            DebugLog.logDebug(context, "[doInBackground_getFile(),SocketTimeoutException]" + ex.getMessage());
        } catch (IOException ex) {
            errorType = "IOException";
            log("Download", "doInBackground_getFile(),Get file occurs exception !");
            AnalysisLogger.ReportUploadAgent.reportDownloadMapFail(context, "IOException", downloadTask.getUrl());
            ex.printStackTrace();
            DebugLog.logDebug(context, "[doInBackground_getFile(),IOException]" + ex.getMessage());
        } finally {
            FileUtils.closeOutputStream(bufferOutputStream);
            FileUtils.closeInputStream(is);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        long currLength = localFile.length();

        // Check if file length fine.
        boolean isFileCompleted = (current_length == contentLength && currLength == contentLength);

        if (isFileCompleted) {
            return localFile;
        } else {
            return null; // If downloaded file is not completed.
        }
    }

    // endregion

    // region Zip location
    public void clearZipFile() {
        log("Download", "clearZipFile()");
        // Deletes the entire target directory, not only the downloaded file.
        FileUtils.deleteRecursively(new File(targetDirectory));
    }
    // endregion

    // region Local File settings
    private void prepareFirstFile(DownloadTask fdi) throws IOException {
        log("Download", "setFirstFile():File not exits,try to init make file.");
        // markFirstTime is called before the file is rebuilt, so downloadFile starts from offset
        // 0.
        fdi.markFirstTime();

        File fd = fdi.getLocalFile();
        // Making directories on the file's own path and then deleting that path leaves the parent
        // directories in place and removes any old file there. createNewFile then starts an empty
        // file.
        File ff = new File(fd.getPath());
        ff.mkdirs();
        fd.delete();
        fdi.getLocalFile().createNewFile();
    }

    /**
     * Returns true when the task has no file name, the local file is missing or empty, either URL
     * is null or empty, or the current URL differs from the stored one. For example, the same URL
     * with a 500-byte file gives false.
     */
    public boolean isFirstFileToDownload(DownloadTask downloadTask) {
        String fileName = downloadTask.getFileName();
        boolean isFirstFileToDownload = fileName == null || fileName.length() == 0;

        if (isFirstFileToDownload) {
            return true;
        }

        File localFile = downloadTask.getLocalFile();
        String lastDownloadUrl = getLastDownloadUrl(context);

        if (!localFile.exists()) {
            return true;
        }
        String currUrl = downloadTask.getUrl();
        long localFileLen = localFile.length();

        isFirstFileToDownload = (currUrl == null || lastDownloadUrl == null || lastDownloadUrl.length() == 0 || currUrl.length() == 0 || localFileLen == 0) || !currUrl.equals(lastDownloadUrl);

        return isFirstFileToDownload;
    }

    /**
     * Completion here is judged only by length against lastTotalLen and non-zero size, not by file
     * contents.
     */
    boolean isFileComplete(DownloadTask downloadTask, long lastTotalLen) {
        log("Download", "isFileComplete:" + downloadTask.toString() + ",LastLen:" + lastTotalLen);

        boolean isComplete = false;
        File local_file = downloadTask.getLocalFile();
        boolean isFileExist = local_file != null;
        boolean isLongEnough = local_file.length() >= lastTotalLen;
        isComplete = isFileExist && isLongEnough && local_file.length() != 0;

        log("Download", "isFileComplete ? " + isComplete);
        return isComplete;
    }

    /**
     * Reads the same preferences file and key that the setter writes; the default 0 means no
     * length is stored.
     */
    public static long getLastDownloadTotalLength(Context ctx) {
        SharedPreferences settings = AppSettings.getSettingsPrefs(ctx, "NaviKing2_Settings");
        return settings.getLong("DownloadTotalLength", 0);
    }

    public static void setLastDownloadTotalLength(Context ctx, long l) {
        log("Download", "setLastDownloadTotalLength():" + l);
        SharedPreferences settings = AppSettings.getSettingsPrefs(ctx, "NaviKing2_Settings");
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("DownloadTotalLength", l);
        // commit writes synchronously; downloadUrl and downloadFile call this on the background
        // thread.
        editor.commit();
    }

    private static String getLastDownloadUrl(Context ctx) {
        log("Download", "getLastDownloadURL()");
        SharedPreferences settings = AppSettings.getSettingsPrefs(ctx, "NaviKing2_Settings");
        // A null result, when no URL was ever stored, makes isFirstFileToDownload return true.
        return settings.getString("DownloadURL", null);
    }

    public static void setLastDownloadUrl(Context ctx, String s) {
        log("Download", "setLastDownloadURL():" + s);
        SharedPreferences settings = AppSettings.getSettingsPrefs(ctx, "NaviKing2_Settings");
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DownloadURL", s);
        editor.commit();
    }
    // endregion

    // region Header Helper
    private long getContentLength(HttpURLConnection httpConn) {
        // A missing header or a parse failure yields 0, which downloadFile treats as an
        // unavailable response.
        String strContentLength = httpConn.getHeaderField("content-length");
        long len = 0;

        if (strContentLength == null || strContentLength.isEmpty()) {
            return len;
        }

        try {
            len = Long.parseLong(strContentLength);
        } catch (NumberFormatException | NullPointerException ex) {
            ex.printStackTrace();
        }

        return len;
    }

    /**
     * Opens a separate connection only to read Content-Disposition, and handles only a quoted
     * filename. For example, attachment; filename="maps/a.zip" skips the 10 characters of
     * filename=", drops the quotes, and toBaseName gives a.zip. Any exception yields null, so the
     * caller falls back to the URL.
     */
    static String getFileNameFromHeader(URL url) {
        log("Download", "getFileNameFromHeader()");

        String result = null;

        HttpURLConnection httpConn = null;

        try {
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.connect();
            String contentDisposition = httpConn.getHeaderField("content-disposition");
            boolean isValidHeader = contentDisposition != null;
            log("Download", "getDownloadFileName():getHeaderField,content is exist ? " + isValidHeader);

            if (isValidHeader) {
                int index = contentDisposition.indexOf("filename=\"");
                boolean isValidFileName = index >= 0;
                if (isValidFileName) {
                    result = toBaseName(contentDisposition.substring(index + 10).replaceAll("\"", ""));
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return result;
    }

    private static String toBaseName(String name) {
        // Keeps the text after the last '/' or '\', trimmed, so "..\x.zip" becomes "x.zip". Empty,
        // "." and ".." are rejected as null.
        String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (base.isEmpty() || base.equals(".") || base.equals("..")) {
            return null;
        }
        return base;
    }

    void logHeaders(HttpURLConnection connection) {
        // Header dumping is skipped unless debug logging is enabled.
        if (DebugLog.isEnabled()) {
            try {
                Map<String, List<String>> map = connection.getHeaderFields();
                for (String key : map.keySet()) {
                    for (String value : map.get(key)) {
                        log("Download", "HeadKey:" + key + "," + value);
                    }
                }
            } catch (Exception e) {
                log("Download", "HeadKey:Exception..");
                e.printStackTrace();
            }
        }
    }
    // endregion

    //region Filename Helpers

    static String getFileNameFromUrl(URL url) {
        log("Download", "getFileNameFromUrl()");

        if (url == null) {
            return null;
        }

        String result = null;

        try {
            String strUrl = url.toString();
            // This is the last path segment including any query. For example, ".../b.zip?x=1"
            // gives "b.zip?x=1", which getDownloadFileName then rejects.
            result = strUrl.substring(strUrl.lastIndexOf("/") + 1, strUrl.length());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    private static String getDownloadFileName(URL url) {
        log("Download", "getDownloadFileName()");

        String result = getFileNameFromHeader(url);

        if (result == null) {
            result = getFileNameFromUrl(url);
        }

        // isValidFileName is true when the name is unusable: null, or containing a query mark
        // taken from the URL.
        boolean isValidFileName = result == null || result.contains("?");

        if (isValidFileName) {
            log("Download", "getDownloadFileName(),get filename failed..");
            // NoSuchFieldError is an Error, not an Exception; downloadUrl catches it explicitly.
            throw new NoSuchFieldError("Can't get filename from url");
        }

        return result;
    }
    // endregion

    public HttpURLConnection openConnection(URL localUrl, long current_length) throws IOException {
        log("Download", "getConnectionByLastOffset()");
        HttpURLConnection httpConnection = (HttpURLConnection) localUrl.openConnection();

        httpConnection.setRequestProperty("User-Agent", "NaviKingClient");
        httpConnection.setRequestProperty("Connection", "Keep-Alive");
        // Both timeouts are 30 seconds, and a stalled read raises SocketTimeoutException, which
        // downloadFile records.
        httpConnection.setReadTimeout(30000);
        httpConnection.setConnectTimeout(30000);
        httpConnection.setUseCaches(false);
        httpConnection.setDefaultUseCaches(false);

        // 斷點續傳設定
        if (current_length > 0) {
            // For example, 300 bytes on disk sends "bytes=300-". The response code is not examined
            // here.
            httpConnection.setRequestProperty("RANGE", "bytes=" + current_length + "-");
        }

        httpConnection.connect();
        return httpConnection;
    }

    private float updateProgress(float oldProgress, long currentLength, long completedSize) {
        // Publishes only when progress has advanced by more than 0.1 percentage points. With a
        // total of 1,000,000 bytes and a last published 0.15%, reaching 2,400 bytes (0.24%)
        // publishes nothing. completedSize is always positive here, since a zero or negative
        // length returns earlier.
        boolean isProgressOverAdditionalPoint = (float) ((double) currentLength / (double) completedSize) * 100 - oldProgress > 0.1f;
        if (isProgressOverAdditionalPoint) {
            oldProgress = (float) ((double) currentLength / (double) completedSize) * 100;
            publishProgress(new Float[]{oldProgress});
            log("Download", "doInBackground_getFile(),updateProgressUI:" + oldProgress + "%,Count:" + currentLength + "/" + completedSize);
        }

        return oldProgress;
    }

    private void reportZeroProgress() {
        // Resets the progress display to 0% before any network work.
        publishProgress(new Float[]{0f});
    }

    public void setResumeDownloadMode(boolean b) {
        log("Download", "setResumeDownloadMode(" + b + ")");
        resumeMode = b;
    }
    // endregion

    // region AsyncTask
    @Override
    protected Object doInBackground(Object[] params) {
        // The parameters must be a String array; only the first element is used as the URL.
        return downloadUrl((String[]) params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs on the UI thread before doInBackground starts.
        callBack.onStart();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((DownloadTask) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        deliverProgress((Float[]) values);
    }

    /**
     * Runs on the UI thread after the background work. A null task gives a null file name and
     * false; otherwise the absolute path and the task's completion flag are passed on together
     * with errorType.
     */
    protected void deliverResult(DownloadTask downloadTask) {
        super.onPostExecute(downloadTask);
        String fileName = null;

        if (downloadTask != null) {
            File targetFile = downloadTask.getLocalFile();
            fileName = targetFile != null ? targetFile.getAbsolutePath() : null;
            succeeded = downloadTask.isCompleteDownload();
        } else {
            succeeded = false;
        }

        callBack.onComplete(fileName, succeeded, errorType);
    }

    protected void deliverProgress(Float... values) {
        super.onProgressUpdate(values);
        // Only the first progress value is forwarded.
        callBack.onProgress(values[0]);
    }
    // endregion

    class WrongSizeException extends Exception {
        public WrongSizeException() {
        }
    }

    /**
     * onStart, onProgress and onComplete are all invoked on the UI thread through the AsyncTask
     * callbacks.
     */
    public interface DownloadCallBack {
        void onStart();

        void onProgress(Float progress);

        void onComplete(String zipFileName, boolean isSuccess, String errorType);

    }
}
