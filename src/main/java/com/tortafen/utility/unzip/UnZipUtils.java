/*
 * Extracts a zip archive into a folder on an AsyncTask worker thread and reports start, integer
 * percentage progress, and finish or error to an UnZipCallBack. doInBackground runs extract, which
 * either streams the whole file or opens it with ZipFile to write one named entry or all entries;
 * each path checks that an entry resolves inside the target folder before writing it. Bytes
 * written build up in bytesRead against totalSize, and reportProgress publishes each new higher
 * percentage. Failures are stored in hasUnzipException and errorMessage instead of being thrown,
 * and handlePostExecute reads them on the UI thread to pick the error or finish callback.
 */
package com.tortafen.utility.unzip;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.util.AppUtils;
import app.util.DebugLog;
import app.util.DeviceUtils;
import app.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnZipUtils extends AsyncTask<Void, Integer, String> {
    /**
     * Progress state for one run: bytesRead keeps growing across entries, and lastProgress holds
     * the highest percentage already published so repeats are dropped.
     */
    long lastProgress = 0;
    long bytesRead = 0;
    long totalSize = 0;

    /**
     * When null, every entry is extracted; otherwise only the entry with this exact name, and only
     * on the ZipFile path, since the streaming path ignores it.
     */
    String targetEntryName;
    boolean hasUnzipException;
    String errorMessage;
    Context context;

    /**
     * The callback must be non-null, because onPreExecute and handlePostExecute call it without a
     * check; a null context only skips the debug logging in doInBackground.
     */
    public UnZipUtils(Context context, String zipSourcePath, String unzipFolderPath, String targetEntryName, UnZipCallBack callBack) {
        mZipSourcePath = zipSourcePath;
        mUnzipFolderPath = unzipFolderPath;
        this.targetEntryName = targetEntryName;
        callback = callBack;
        hasUnzipException = false;
        this.context = context;
    }

    public UnZipUtils(Context context, String zipSourcePath, String unzipFolderPath, UnZipCallBack callBack) {
        this(context, zipSourcePath, unzipFolderPath, null, callBack);
    }

    public interface UnZipCallBack {
        void onUnzipStart();

        void onUnzipFinish(String unzipObject);

        /**
         * fileSize comes from AppUtils.getFileSize on unzipObject, which is the zip source path
         * returned by doInBackground.
         */
        void onUnzipError(String unzipObject, String error, long fileSize);

        void onUnzipProgress(Integer progress);
    }

    private static String TAG = "UnZip";
    private static final boolean DEBUG = DebugLog.isEnabled();
    private UnZipCallBack callback;
    String mZipSourcePath;
    String mUnzipFolderPath;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onUnzipStart();

    }

    /**
     * No exception leaves this method: both branches set hasUnzipException and errorMessage for
     * handlePostExecute, and the result is the zip source path either way, not the output folder.
     */
    @Override
    protected String doInBackground(Void... unused) {
        try {
            extract();
        } catch (IOException e) {
            if (context != null) {
                DebugLog.logDebug(context, "[unzipFile IOException]" + e.getMessage() + "," + DeviceUtils.INSTANCE.getAbiList());
            }
            hasUnzipException = true;
            e.printStackTrace();
            errorMessage = e.toString() + "; mZipSourcePath:" + mZipSourcePath + ", mUnzipFolderPath:" + mUnzipFolderPath;
        } catch (Exception e) {
            hasUnzipException = true;
            e.printStackTrace();
            errorMessage = e.toString() + "; mZipSourcePath:" + mZipSourcePath + ", mUnzipFolderPath:" + mUnzipFolderPath;
            if (context != null) {
                DebugLog.logDebug(context, "[unzipFile Exception]" + e.getMessage() + "," + DeviceUtils.INSTANCE.getAbiList());
            }
        }
        return mZipSourcePath;
    }

    /**
     * Streaming extraction used on non-arm64 devices; it catches its own IOException, so extract
     * never sees a failure from here. A missing source file returns without setting
     * hasUnzipException, which still leads to onUnzipFinish.
     */
    private void extractZipFile() {
        long lStartTime = System.currentTimeMillis();
        Log.d(TAG, "[start extractZipFile]");
        File zipFile = new File(mZipSourcePath);
        if (!zipFile.exists()) {
            return;
        }
        // rough estimate of the uncompressed size, used for progress reporting
        totalSize = (long) (zipFile.length() * 1.1);

        // The 4 MiB input buffer and the 4 MiB copy buffer below are reused for every entry.
        try (FileInputStream fis = new FileInputStream(zipFile);
             BufferedInputStream bis = new BufferedInputStream(fis, 0x400000);
             ZipInputStream zis = new ZipInputStream(bis)) {
            ZipEntry ze;
            final byte[] buffer = new byte[0x400000];
            while ((ze = zis.getNextEntry()) != null) {
                // Directory entries are skipped; their folders appear when the parent directories
                // of files inside them are created.
                if (ze.isDirectory()) {
                    continue;
                }
                Log.d(TAG, "[getNextEntry]" + ze.getSize());
                // Runs before any file is opened, so an entry such as "../x" throws and ends the
                // whole stream at that entry, leaving earlier files in place.
                ensureInsideUnzipFolder(ze.getName());
                File file = new File(mUnzipFolderPath, ze.getName());
                File dir = file.getParentFile();
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("Failed to create directory " + dir);
                }
                try (
                        FileOutputStream fout = new FileOutputStream(file)
                    ){
                    BufferedOutputStream bout = new BufferedOutputStream(fout);
                    int hasRead;
                    // zis.read returns -1 at the end of the current entry, not of the archive, so
                    // each inner loop copies exactly one entry.
                    while ((hasRead = zis.read(buffer)) != -1) {
                        bout.write(buffer, 0, hasRead);
                        bytesRead += hasRead;
                        reportProgress(bytesRead, totalSize);
                    }
                    bout.close();
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            hasUnzipException = true;
            e.printStackTrace();
            errorMessage = e.toString() + "; mZipSourcePath:" + mZipSourcePath + ", mUnzipFolderPath:" + mUnzipFolderPath;
        }
        Log.d(TAG, "[end extractZipFile]" + (System.currentTimeMillis() - lStartTime));
    }

    @Override
    protected void onPostExecute(String unzipPath) {
        handlePostExecute(unzipPath);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgressUpdate(values);
    }

    /**
     * Copies until end of stream or cancellation, adding to the shared bytesRead; it closes both
     * streams itself, so callers must not use them afterwards.
     */
    public void copyStream(BufferedInputStream bufferedInput, BufferedOutputStream bufferedOutput) throws IOException {
        byte buffer[] = new byte[4096];
        int numBytesRead;

        // A read with a non-zero length returns at least one byte or -1, so the >= 0 test stops
        // only at end of stream.
        while ((numBytesRead = bufferedInput.read(buffer, 0, buffer.length)) >= 0) {
            bufferedOutput.write(buffer, 0, numBytesRead);
            bytesRead += numBytesRead;
            reportProgress(bytesRead, totalSize);
            // A cancelled copy stops mid-file and leaves a partly written output file.
            if (isCancelled()) break;
        }
        bufferedOutput.flush();
        bufferedOutput.close();
        bufferedInput.close();
    }

    /**
     * Resolves folder and entry to canonical paths so ".." and "." are applied before comparing.
     * Example: folder /data/out with entry "../x" resolves to /data/x, fails the prefix test and
     * throws.
     */
    private void ensureInsideUnzipFolder(String entryName) throws IOException {
        File base = new File(mUnzipFolderPath).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        // Adding the separator stops a sibling such as /data/outer/x from matching folder
        // /data/out by plain string prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().equals(basePath) && !target.getPath().startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
    }

    /**
     * Sums the declared uncompressed sizes of file entries; ZipEntry.getSize returns -1 for an
     * unknown size, which is added as is.
     */
    long calculateTotalSize(Enumeration entries) {
        long size = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry != null && !entry.isDirectory()) {
                size += entry.getSize();
            }
        }
        return size;
    }

    /**
     * Runs on the UI thread after doInBackground; unzipPath is the zip source path, not the output
     * folder.
     */
    protected void handlePostExecute(String unzipPath) {
        super.onPostExecute(unzipPath);
        DebugLog.logIfEnabled(TAG, "Unzip - onPostExecute:" + unzipPath + ",bHasUnzipException:" + hasUnzipException);
        if (hasUnzipException) {
            callback.onUnzipError(unzipPath, errorMessage, AppUtils.getFileSize(unzipPath));
        } else {
            callback.onUnzipFinish(unzipPath);
        }
    }

    protected void handleProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, since reportProgress publishes one percentage per
        // call.
        callback.onUnzipProgress(values[0]);
    }

    /**
     * Integer percentage of totalLength, e.g. 5,000,000 of 20,000,000 bytes gives 25, published
     * only when above lastProgress, so at most one update per percent step. totalLength must be
     * non-zero here or the division throws ArithmeticException.
     */
    void reportProgress(long progress, long totalLength){
        int percentage = (int) (progress * 100 / totalLength);
        if (percentage > lastProgress) {
            lastProgress = percentage;
            if (callback != null) {
                DebugLog.logIfEnabled(TAG, "onProgressReport:" + percentage);
                publishProgress(percentage);
            }
        }
    }

    /**
     * Non-arm64 devices stream through ZipInputStream; all others open the archive with ZipFile.
     * Always returns true, and failures surface as exceptions or through hasUnzipException.
     */
    public boolean extract() throws IOException {
        if (DeviceUtils.INSTANCE.isNonArm64Device()) {
            this.extractZipFile();
            return true;
        }
        // try-with-resources closes the ZipFile after the chosen extraction, also when it throws,
        // and the exception then goes on to doInBackground.
        try (ZipFile file = new ZipFile(mZipSourcePath)) {
            if (targetEntryName != null) {
                extractTargetEntry(file);
            } else {
                extractAllEntries(file);
            }
        }

        return true;
    }

    /**
     * Makes two passes over the entries: the first sums sizes into totalSize, the second writes
     * each entry and checks cancellation between entries.
     */
    void extractAllEntries(ZipFile file) throws IOException {
        totalSize = calculateTotalSize(file.entries());

        for (Enumeration entries = file.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            if (entry != null) {
                long fileSize = entry.getSize();
                String entryName = entry.getName();
                ensureInsideUnzipFolder(entryName);
                // The path is built by string concatenation, so mUnzipFolderPath must end with a
                // separator for entries to land inside the folder.
                String mUnzipFolderTargetPath = mUnzipFolderPath + entryName;
                if (entry.isDirectory()) {
                    DebugLog.logIfEnabled(TAG, "Extracting dir:" + entryName);
                    FileUtils.makeDir(mUnzipFolderTargetPath);
                } else {
                    if (DebugLog.isEnabled()) {
                        Log.v(TAG, "Extracting file: " + entryName + ",size:" + fileSize);
                    }
                    FileUtils.ensureParentDir(mUnzipFolderTargetPath);
                    copyEntry(file, entry, mUnzipFolderTargetPath);
                }
            }
            if (isCancelled()) break;
        }
    }

    /**
     * A missing entry writes nothing and sets no error flag, so the task still ends with
     * onUnzipFinish. totalSize is this entry's size alone, so percentages cover just this entry.
     */
    void extractTargetEntry(ZipFile file) throws IOException {
        ZipEntry entry = file.getEntry(targetEntryName);
        if (entry != null) {
            if (DEBUG) Log.v(TAG, "Unzip:Extracting: target is not null");
            String entryName = entry.getName();
            ensureInsideUnzipFolder(entryName);
            String mUnzipFolderTargetPath = mUnzipFolderPath + entryName;

            totalSize = entry.getSize();
            copyEntry(file, entry, mUnzipFolderTargetPath);
        }
    }

    /** Copies one entry to targetPath; both streams are closed, also when the copy fails. */
    private void copyEntry(ZipFile file, ZipEntry entry, String targetPath) throws IOException {
        try (InputStream inputStream = file.getInputStream(entry);
             OutputStream outputStream = new FileOutputStream(targetPath)) {
            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
            BufferedOutputStream bufferedOutput = new BufferedOutputStream(outputStream);
            this.copyStream(bufferedInput, bufferedOutput);
        }
    }
}
