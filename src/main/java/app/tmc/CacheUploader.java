/*
 * Keeps TMC records on disk per CacheType and later sends them to the server. appendCacheData adds
 * ';'-separated records to the current cache file. cleanupOldCache caps the number of files in the
 * cache directory by deleting the one with the smallest numeric name. uploadCacheData reads the
 * first line of up to 24 files per call, sends it through the API chosen by the cache type and
 * then removes the file. Paths come from MapPathManager.TmcCache, and the methods share no state
 * besides the two limits.
 */
package app.tmc;

import android.content.Context;

import app.text.DeviceInfo2;
import com.tortafen.model.json.TmcSpeedUploadInfo;
import com.tortafen.web.AccessTokenManager;
import com.tortafen.web.NaviKingApi;

import telematics.TelematicsApi;

import app.util.DebugLog;
import app.util.MapPathManager;

import tracking.CarPositionPost;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Manages cached TMC data files and uploads them in batches.
 */
public abstract class CacheUploader {

    public enum CacheType {
        LineTmcRoadArray,
        DotTmcArray,
        DotTmcArrayAutoking
    }

    /**
     * The most files one uploadCacheData call handles; it is also the multiplier for fileLimit.
     */
    private static int baseFileLimit = 24;
    /**
     * File count above which cleanupOldCache deletes: 5 when UploadTmcThread.DEBUG is set,
     * otherwise 24 * 31 = 744.
     */
    private static int fileLimit = (UploadTmcThread.DEBUG ? 5 : baseFileLimit * 31);

    /**
     * Deletes at most one file per call: with 745 files and the 744 limit, one file goes, so a
     * larger backlog shrinks by only one per call. A null listing throws inside the try and is
     * only logged.
     */
    public static void cleanupOldCache(Context context, CacheType cacheType) {
        try {
            File[] files = listCacheFiles(context, cacheType);
            if (files.length > fileLimit) {
                File oldest = findOldestFile(files);
                if (oldest != null) {
                    oldest.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void deleteFile(File file) {
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses each file name as an integer and keeps the smallest below the starting bound. A
     * non-numeric name throws, which ends the scan and returns whatever was picked so far,
     * possibly null.
     */
    private static File findOldestFile(File[] files) {
        File oldest = null;
        try {
            int minEpoch = 2099123113;
            for (File f : files) {
                int epoch = Integer.valueOf(f.getName());
                if (epoch < minEpoch) {
                    oldest = f;
                    minEpoch = epoch;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldest;
    }

    private static String getCacheFilePath(Context context, CacheType cacheType) {
        return MapPathManager.TmcCache.getTmcCacheFolder(context, cacheType);
    }

    private static String getCacheDirPath(Context context, CacheType cacheType) {
        return MapPathManager.TmcCache.getTmcCacheDir(context, cacheType);
    }

    /**
     * Check if there are any cached files awaiting upload.
     */
    public static boolean hasCacheData(Context context, CacheType cacheType) {
        if (context == null) {
            return false;
        }

        try {
            File dir = new File(getCacheDirPath(context, cacheType));
            File[] files = dir.listFiles();
            if (files == null) {
                return false;
            }
            return files.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null when the directory is missing or unreadable, so callers must check for it or
     * catch the failure.
     */
    private static File[] listCacheFiles(Context context, CacheType cacheType) {
        File dir = new File(getCacheDirPath(context, cacheType));
        return dir.listFiles();
    }

    /**
     * Read the first line from a cache file.
     */
    private static String readFirstLine(File cacheFile) {
        BufferedReader br = null;
        // Records appended with ';' share one line, so they come back together as one string. Any
        // failure returns null, and on OutOfMemoryError the file is also deleted so it is not read
        // again.
        try {
            br = new BufferedReader(new FileReader(cacheFile));
            return br.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            deleteFile(cacheFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Append data to the cache file, separated by ';'.
     */
    public static void appendCacheData(Context context, String data, CacheType cacheType) {
        try {
            File cacheFile = new File(getCacheFilePath(context, cacheType));
            // Existence is checked before the writer opens, because opening in append mode creates
            // the file. That puts ';' only between records: appending A and then B gives A;B.
            boolean fileExists = cacheFile.exists();

            FileWriter writer = new FileWriter(cacheFile, true);

            if (fileExists) {
                writer.append(";");
            }
            writer.append(data);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload cached TMC data files to the server.
     * Processes up to baseFileLimit files, deleting each non-empty one after the upload attempt.
     */
    public static void uploadCacheData(Context context, CacheType cacheType) {
        if (!hasCacheData(context, cacheType)) {
            return;
        }
        DebugLog.logDebug(context, "[uploadCacheDataIfExist hasCacheData]");

        try {
            File[] files = listCacheFiles(context, cacheType);
            if (files == null) {
                DebugLog.logDebug(context, "[uploadCacheDataIfExist hasCacheData] files == null");
                return;
            }

            // Caps the batch at baseFileLimit: 30 files give 24 this call and leave 6 for the
            // next. Files are taken in listFiles order, which is not sorted.
            int count = baseFileLimit > files.length ? files.length : baseFileLimit;

            for (int i = 0; i < count; i++) {
                File cacheFile = files[i];

                // read first line of the file
                String uploadStr = readFirstLine(cacheFile);

                // Empty or unreadable files are skipped and left on disk, so later calls list them
                // again.
                if (uploadStr == null || uploadStr.isEmpty()) {
                    continue;
                }

                // Built for every cache type, though only the two NaviKingApi branches use it.
                TmcSpeedUploadInfo uploadInfo = UploadTmcThread.buildUploadInfo(context, uploadStr);

                // upload data
                if (cacheType == CacheType.LineTmcRoadArray) {
                    NaviKingApi.TmcUploadApi.uploadTmcRoadArray(context, uploadInfo);
                } else if (cacheType == CacheType.DotTmcArray) {
                    NaviKingApi.TmcUploadApi.uploadTmcArray(context, uploadInfo);
                } else if (cacheType == CacheType.DotTmcArrayAutoking) {
                    String imei = DeviceInfo2.getImei(context);
                    // Without an IMEI nothing is sent for this type, yet the file is still deleted
                    // below.
                    if (!imei.isEmpty()) {
                        try {
                            CarPositionPost carPositionData = new CarPositionPost(uploadStr, imei);
                            TelematicsApi telematicsApi =
                                new TelematicsApi(new AccessTokenManager.TokenRequestExecutor());
                            telematicsApi.uploadCarPosition(context, carPositionData);
                            DebugLog.logDebug(context, "[uploadCacheDataIfExist hasCacheData] updateStaticEpochTimeTmcArrayAutoing success");
                        } catch (OutOfMemoryError oom) {
                            oom.printStackTrace();
                            System.gc();
                            DebugLog.logDebug(context, "[uploadCacheDataIfExist hasCacheData] OutOfMemoryError");
                        } catch (Exception e) {
                            e.printStackTrace();
                            DebugLog.logDebug(context, "[uploadCacheDataIfExist hasCacheData] Exception " + e.getMessage());
                        }
                    }
                }

                // delete the file after upload
                deleteFile(cacheFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
