/*
 * Works out where map data, download temp files, unzip folders, user data, caches and log files
 * live on device storage. initFolderPaths must run first, because every path method concatenates
 * the folder names it loads from resources. Root searches run lazily and are cached in static
 * fields until clearDbPaths resets them. Each search tries the app cache dirs from last to first,
 * then the secondary cache dir, then the cached storage list, and the first source that yields a
 * root wins. The stored SD card selection from MapDownloadPrefs decides which root download paths
 * use, and refreshStorageInfo rewrites that selection from the current map state.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.res.ResourceIds4;
import app.tmc.CacheUploader;
import app.util.AppSettings.MapDownloadPrefs;
import com.tortafen.jni.DBLib;
import com.tortafen.utility.device.DeviceChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class MapPathManager {

    public static String TAG = "DataDirectoryHelper";

    /**
     * Null until initFolderPaths runs, so any path built before that contains a null segment.
     */
    public static String mapFolderName;

    public static String tempFolderName;

    public static String userDataFolderName;
    /**
     * Relative path with Unzip nested under the temp folder name; the MapFolderPaths getters
     * prefix it with a storage root.
     */
    public static String unzipFolderPath;
    public static boolean loggable = DebugLog.isEnabled();
    
    /**
     * Cached map root plus mapFolderName; null means getNaviEnginePath rebuilds it, which can
     * trigger a full map root search.
     */
    static String mNaviEnginePath = null; 
    /**
     * Cached roots; each getter fills its field on first use and clearDbPaths sets them all back
     * to null.
     */
    public static String mMapRootPath = null;
    public static String mUserDataRootPath = null;

    public static String mMapTempRootPath = null;
    /**
     * Holds the last findExternalSdCardPath result; a null result is not treated as cached, so the
     * search repeats on every call until a card is found.
     */
    public static String mExternalSdPath = null;

    public static String vrFolderPath;

    public static String unzipMapFolderPath;

    /**
     * The three derived paths stay relative: Unzip goes under the temp folder, then the map folder
     * and VR go under Unzip.
     */
    public static void initFolderPaths(Context context) {
        mapFolderName = context.getResources().getString(ResourceIds4.map_folder_name);
        userDataFolderName = context.getString(ResourceIds4.user_data_folder_name);
        tempFolderName = context.getString(ResourceIds4.temp_folder_name);
        unzipFolderPath = FileUtils.buildDirPath(tempFolderName,"Unzip");
        unzipMapFolderPath = FileUtils.buildDirPath(unzipFolderPath,mapFolderName);
        vrFolderPath = FileUtils.buildDirPath(unzipFolderPath,"VR");
    }

    public static abstract class MapFolderPaths {
        /**
         * Set by checkRootPathCandidate when the map root is not writable; refreshStorageInfo then
         * forces zeroIndex. clearDbPaths does not reset it.
         */
        public static boolean usingFallbackRoot;
        public static String fallbackRootPath;

        /**
         * The selection picks the root: zeroIndex uses the /mnt/sdcard root, oneIndex uses the
         * detected external SD root (null when none is found), and any other value uses the temp
         * search root. The three getters that follow branch the same way.
         */
        public static String getDestMapFolderPath(Context context) {
            int getCurrentSdcard = MapDownloadPrefs.getSelectedSdcard(context);
            String mapPath;
            if (getCurrentSdcard == MapDownloadPrefs.zeroIndex) {
                mapPath = FileUtils.buildDirPath(getMntSdcardPath(context),mapFolderName);
            } else if (getCurrentSdcard == MapDownloadPrefs.oneIndex) {
                mapPath = FileUtils.buildDirPath(findExternalSdCardPath(context),mapFolderName);
            }else{
                mapPath =  FileUtils.buildDirPath(getMapTempRootPath(context), mapFolderName);
            }
            Log.i(TAG, "getDestMapFolderPath:" + mapPath);
            return mapPath;
        }

        public static String getTempFolderPath(Context context) {
            int getCurrentSdcard = MapDownloadPrefs.getSelectedSdcard(context);
            String tempPath;
            if (getCurrentSdcard == MapDownloadPrefs.zeroIndex) {
                tempPath = FileUtils.buildDirPath(getMntSdcardPath(context),tempFolderName);
            } else if (getCurrentSdcard == MapDownloadPrefs.oneIndex) {
                tempPath = FileUtils.buildDirPath(findExternalSdCardPath(context),tempFolderName);
            }else{
                tempPath = FileUtils.buildDirPath(getMapTempRootPath(context), tempFolderName);
            }
            Log.i(TAG, "getTempFolderPath:" + tempPath);
            return tempPath;
        }

        /**
         * Ignores the stored selection and always uses the /mnt/sdcard root.
         */
        public static String getTempFolderOnSdcard(Context context) {
            return FileUtils.buildDirPath(getMntSdcardPath(context),tempFolderName);
        }


        /**
         * unzipFolderPath already starts with the temp folder name, so the result is root, then
         * temp folder, then Unzip.
         */
        public static String getUnzipFolderPath(Context context) {
            int getCurrentSdcard = MapDownloadPrefs.getSelectedSdcard(context);
            String unzipPath;
            if (getCurrentSdcard == MapDownloadPrefs.zeroIndex) {
                unzipPath = FileUtils.buildDirPath(getMntSdcardPath(context),unzipFolderPath);
            } else if (getCurrentSdcard == MapDownloadPrefs.oneIndex) {
                unzipPath = FileUtils.buildDirPath(findExternalSdCardPath(context),unzipFolderPath);
            }else{
                unzipPath = FileUtils.buildDirPath(getMapTempRootPath(context), unzipFolderPath);
            }
            Log.i(TAG, "getUnzipFolderPath:" + unzipPath);
            return unzipPath;
        }

        public static String getUnzipMapFolderPath(Context context)
        {
            int getCurrentSdcard = MapDownloadPrefs.getSelectedSdcard(context);
            String unzipMapPath;
            if (getCurrentSdcard == MapDownloadPrefs.zeroIndex) {
                unzipMapPath = FileUtils.buildDirPath(getMntSdcardPath(context),unzipMapFolderPath);
            } else if (getCurrentSdcard == MapDownloadPrefs.oneIndex) {
                unzipMapPath = FileUtils.buildDirPath(findExternalSdCardPath(context),unzipMapFolderPath);
            }else{
                unzipMapPath = FileUtils.buildDirPath(getMapTempRootPath(context), unzipMapFolderPath);
            }
            Log.i(TAG, "getUnzipMapFolderPath:" + unzipMapPath);
            return  unzipMapPath;
        }

        public static String getVRUnzipFolderPath(Context context){
            // 固定寫到 sdcard 上
            String vrUnzipPath = FileUtils.buildDirPath(getMntSdcardPath(context),vrFolderPath);
            Log.i(TAG , "getVRUnzipFolderPath:" + vrUnzipPath);
            return vrUnzipPath;
        }
    }

    /**
     * Composes the same path as getNaviEnginePath but rebuilds it on every call instead of caching
     * it.
     */
    public static String getMapFolderPath(Context context) {
        return FileUtils.buildDirPath(getMapRootPath(context), mapFolderName);
    }

    /**
     * Needs the engine path, so the first call can start the map root search.
     */
    public static String getMapDirPath(Context context) {
        return FileUtils.buildDirPath(getNaviEnginePath(context), "MAP");
    }

    public static String getMapImagePath(Context context) {
        return FileUtils.buildDirPath(getNaviEnginePath(context), "MAP/IMAGE");
    }

    static File childFile(String parent, String child) {
        return new File(FileUtils.buildDirPath(parent, child));
    }

    public static File getPlugInCameraFile(Context context) {
        return new File(getUserDataPath(context), "plugInCamera.dat");
    }
    
    public static abstract class RoadClosedFile {
        /**
         * Entry 0 of the external cache dirs is the primary storage; Android leaves an entry null
         * when that storage is unavailable.
         */
        public static File getRoadClosedFile(Context context) {
            File dir = StorageDirs.getStorageDirs(context)[0];
            return new File(dir.getAbsoluteFile(), "roadClosed.txt");
        }

        /**
         * Overwrites the file (append false). An IOException is rethrown unchecked, whereas
         * EsgCache.writeEsgFile returns "" instead.
         */
        public static void writeRoadClosedFile(Context context, String writeString) {
            File file = new File(StorageDirs.getStorageDirs(context)[0], "roadClosed.txt");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file, false);
                OutputStreamWriter w = new OutputStreamWriter(fos);
                w.write(writeString);
                w.flush();
                w.close();
                fos.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                FileUtils.closeOutputStream(fos);
            }
        }
    }

    public abstract static class HwrPaths {
        public static String getHwrFolderPath(Context context) {
            return FileUtils.buildDirPath(getNaviEnginePath(context), "MAP/HWR");
        }
    }

    public abstract static class StorageDirs {
        static File[] getStorageDirs(Context context) {
            return ContextCompat.getExternalCacheDirs(context);

        }

        /**
         * 由後往前取得第一個存在的儲存目錄，都不存在時改用 cache 目錄
         */
        public static File getPrimaryStorageDir(Context context) {

            // The loop walks from the last entry, so secondary storage wins over primary when both
            // exist.
            File[] dirs = getStorageDirs(context);
            if (dirs != null) {
                for (int i = dirs.length - 1; i >= 0; i--) {
                    if (dirs[i] != null && dirs[i].exists()) {
                        return dirs[i];
                    }
                }
            }

            // Runs only when no entry exists; the cache path is created before it is wrapped in a
            // File.
            String dir = getCachePath(context);
            if (dir != null) {
                FileUtils.ensureDir(dir);
            }

            return new File(dir);
        }
    }

    public static abstract class TmcCache {
        /**
         * Creates the type's directory but only returns the name of a date-time child under it;
         * that child is not created here. Any exception yields null.
         */
        public static String getTmcCacheFolder(Context context, CacheUploader.CacheType type) {
            try {
                String tmcPath = getTmcCacheDir(context, type);
                final File tmcCacheDir = new File(tmcPath);
                if (!tmcCacheDir.exists())
                    tmcCacheDir.mkdirs();

                return FileUtils.buildDirPath(tmcPath, AppUtils.getCurrentDateTime());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public static String getTmcCacheDir(Context context, CacheUploader.CacheType type) {
            String tmcDir = "";
            // Only LineTmcRoadArray goes to the line folder; every other type, including null,
            // goes to dot.
            if (type == CacheUploader.CacheType.LineTmcRoadArray) {
                tmcDir = "tmc_cache/line/";
            } else {
                tmcDir = "tmc_cache/dot/";
            }
            return FileUtils.buildPath(StorageDirs.getPrimaryStorageDir(context), tmcDir);
        }
    }

    public abstract static class EsgCache {

        /**
         * Overwrites any file of the same name in the Esg folder; both IOException and any other
         * exception end in the "" return.
         */
        public static String writeEsgFile(Context context, String jsonString, String filName) {
            File esgFile = new File(getEsgFolderPath(context), filName);
            // The file's absolute path is returned on success and "" on any failure.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(esgFile, false);
                OutputStreamWriter writer = new OutputStreamWriter(fos);
                writer.write(jsonString);
                writer.flush();
                writer.close();
                fos.close();
                return esgFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                FileUtils.closeOutputStream(fos);
            }
            return "";
        }

        public static String getEsgFolderPath(Context context) {

            // Builds the path from entry 0 by string concatenation, and the folder is created on
            // every call if it is missing.
            String esgFolderPath = StorageDirs.getStorageDirs(context)[0] + "/Esg";

            File folder = new File(esgFolderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            return esgFolderPath;
        }

        /**
         * Returns full path strings for every entry, folders included. The listing is empty when
         * the folder is missing or cannot be listed.
         */
        public static ArrayList listEsgFiles(Context context) {

            String esgFolderPath = getEsgFolderPath(context);


            File esgFolder = new File(esgFolderPath);
            if (!esgFolder.exists()) {
                return new ArrayList();
            }

            String[] channelArray = esgFolder.list();
            if (channelArray == null) {
                return new ArrayList();

            }
            ArrayList channelFileList = new ArrayList();

            for (String fileName : channelArray) {
                channelFileList.add(esgFolderPath + File.separator + fileName);
            }

            return channelFileList;
        }

        /**
         * File names are read as numbers and the largest wins: for "100", "250" and "notes",
         * "notes" is skipped and the path ending in 250 is returned. Returns null when no name
         * parses.
         */
        public static String getLatestEsgFilePath(Context context) {

            String esgFolderPath = getEsgFolderPath(context);
            ArrayList esgFiles = listEsgFiles(context);


            if (esgFiles.isEmpty()) {
                return null;
            }

            // A set, so names parsing to the same number count once.
            Set<Long> fileNames = new HashSet<>(esgFiles.size());
            for (Iterator iterator = esgFiles.iterator(); iterator.hasNext(); ) {
                String filePath = (String) iterator.next();
                File file = new File(filePath);

                if (file.exists()) {
                    try {
                        long fileName = Long.parseLong(file.getName());
                        fileNames.add(fileName);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (fileNames.isEmpty()) {
                return null;
            }

            Long max = Collections.max(fileNames);
            return esgFolderPath + File.separator + max;
        }
    }

    /**
     * Only a substring test on the given string; refreshStorageInfo passes the engine path, and
     * the context is not read.
     */
    public static boolean isAppPackage(Context context, final String packageName)
    {
        return packageName.contains("com.tortafen");
    }


    public static boolean isNaviEngineExists(Context context)
    {
        return  new File(getNaviEnginePath(context)).exists();
    }

    /**
     * Never creates the folder. A null or missing dir is false, and an existing one is true only
     * when FileUtils.canWriteDir reports it writable; an IOException from that check is logged and
     * also gives false.
     */
    static boolean isCreatableFolder(File dir)
    {
        boolean bReadAndWirte = false;
        if (null == dir)
            return false;

        if (dir.exists())
        {
            try
            {
                bReadAndWirte = FileUtils.canWriteDir(dir.getAbsolutePath());
            } catch (IOException e1)
            {
                Log.e(TAG,"isExistCreatableNaviFolderWithPath(), Try to create file fail,\n path:"+dir);
            }
        }
        DebugLogFlags.logIf(loggable, TAG, "isExistCreatableNaviFolderWithPath isCreatable:" + bReadAndWirte);
        return  bReadAndWirte;
    }

    static boolean isCreatableFolderAt(String root, String folderName) {
        return isCreatableFolder(childFile(root, folderName));
    }

    /**
     * 是否需要顯示下載地圖對話方塊
     * @return true 需要顯示，false 不需要
     *
     * @see MapPathManager#refreshStorageInfo(Context)
     */
    public static boolean needsStorageSelection(Context context,boolean isSelectedMapDb,long size) {

        int selindex = MapDownloadPrefs.getSelectedSdcard(context);
        // True only when the stored selection equals defaultSdcardIndex.
        boolean hasSelectExternalSdCard = selindex == MapDownloadPrefs.defaultSdcardIndex;
        long internalSpace = getInternalAvailableSpace(context);
        long extranalSpace = getExternalSdAvailableSpace(context);
        // Equal free space on both roots is taken to mean they are the same volume, so no separate
        // card is counted.
        boolean hasExternalSdCard = extranalSpace > 0 && internalSpace != extranalSpace;

        // Space is checked only for zeroIndex and oneIndex; any other selection keeps this true.
        // The balance must be strictly positive, so a size equal to the free space counts as not
        // enough.
        boolean hasEnoughSpace = true;
        if(selindex == MapDownloadPrefs.zeroIndex){
            long emulatedDataBalance = internalSpace -size;
            hasEnoughSpace = emulatedDataBalance>0;
        }else if(selindex == MapDownloadPrefs.oneIndex){
            long externalDataBalance = extranalSpace -size;
            hasEnoughSpace = externalDataBalance>0;
        }

        // Example: selection zeroIndex, 500 MB internal free, an 800 MB download and 2 GB free on
        // a separate card gives no room and a card present, so the dialog is needed.
        boolean needShow = (isSelectedMapDb && hasExternalSdCard && hasSelectExternalSdCard) || (!hasEnoughSpace && hasExternalSdCard);

        DebugLogFlags.logIf(DebugLog.isEnabled(), TAG, "needShowDownloadSdDialog():" + needShow + "\n" +
                " isSelectedMapDb:" + isSelectedMapDb +  "\n"+
                " hasExternalSdCard:" + hasExternalSdCard + "\n"+
                " notSelectedSdCard:" + hasSelectExternalSdCard + "\n"+
                " nothaveEnoughSpace:" + !hasEnoughSpace
        );

        return needShow;
    }

    public static void refreshStorageInfo(Context context) {
        String naviEngineDBVersion = MapVersionGuard.getMapVersion(context);
        boolean hasCurMapDB = naviEngineDBVersion != null && naviEngineDBVersion.length() > 0;
        String curEngineDBPath = getNaviEnginePath(context);
        boolean hasTempDownloadingMapDB = MapDownloadPrefs.isDownloadingMapDb(context);
        getMntSdcardPath(context);

        // A download in progress keeps its selection. Otherwise a fallback root forces zeroIndex,
        // an existing map chooses oneIndex when its engine path passes isAppPackage and zeroIndex
        // when it does not, and no map means defaultSdcardIndex.
        if (!hasTempDownloadingMapDB) {
            if (MapFolderPaths.usingFallbackRoot) {
                MapDownloadPrefs.setSelectedSdcard(context, MapDownloadPrefs.zeroIndex);
            } else if (hasCurMapDB) {
                if(isAppPackage(context,curEngineDBPath))
                {
                    MapDownloadPrefs.setSelectedSdcard(context, MapDownloadPrefs.oneIndex);
                }else{
                    MapDownloadPrefs.setSelectedSdcard(context, MapDownloadPrefs.zeroIndex);
                }
            } else { //尚未下地圖
                MapDownloadPrefs.setSelectedSdcard(context, MapDownloadPrefs.defaultSdcardIndex);
            }
        } else {
            int type = MapDownloadPrefs.getSelectedSdcard(context);
            DebugLogFlags.logIf(loggable, TAG, "hasTempDownloadingMapDB(), previousType:" + type);
        }

        Log.i(TAG, "updateCurrentMapLocationType(), curEngineDBPath:" + curEngineDBPath);
    }

    /**
     * Returns the root when folderName under it is writable. For the map folder, a root that is
     * not writable is still returned but recorded as the fallback root, and
     * refreshStorageInfo then forces zeroIndex. For other folders the root is rejected
     * with null.
     */
    static String checkRootPathCandidate(Context context, String rootPath, String folderName) {
        if (rootPath == null) {
            return null;
        } else if (rootPath != null && isCreatableFolderAt(rootPath, folderName)) {
            return rootPath;
        } else if (folderName.equals(mapFolderName)) {
            MapFolderPaths.usingFallbackRoot = true;
            MapFolderPaths.fallbackRootPath = rootPath;
            DebugLogFlags.logIf(loggable, TAG, "checkFolderRootPath fial()\n rootPath:" + rootPath + ",folderName:" + folderName);
            return rootPath;
        } else {
            return null;
        }
    }

    /**
     * 清除對於文件路徑的參考，下次search的時候需要全部重新搜尋一次
     */
    public static void clearDbPaths()
    {
        mNaviEnginePath = null;
        mMapRootPath = null;
        mUserDataRootPath = null;
        mMapTempRootPath =  null;
        mExternalSdPath = null;

        DebugLogFlags.logIf(DebugLog.isEnabled(), TAG, "clearDbPath():"
                + "\n mNaviEnginePath:" + mNaviEnginePath
                + "\n mMapRootPath:" + mMapRootPath
                + "\n mUserDataRootPath:" + mUserDataRootPath
                + "\n mMapTempRootPath:" + mMapTempRootPath
                + "\n mExternalSdPath:" + mExternalSdPath
        );
    }

    /**
     * 搜尋可以存放下載資料的根目錄
     *
     * @see MapPathManager#getMapTempRootPath(Context)
     */
    static String findDownloadMapTempRootPath(Context context, String folderName) {
        DebugLogFlags.logIf(loggable, TAG, "findDownloadMapTempRootPath() start ----------------------------- folderName:"+folderName);
        String mRootPath = findPathByCompatApi(context,folderName);
        // Each candidate must have a writable folderName under it; checkRootPathCandidate returns
        // null otherwise, apart from the map folder case.
        mRootPath = checkRootPathCandidate(context, mRootPath, folderName);

        // lastRootPath is still null, so this just passes mRootPath through. The later steps run
        // only while no root has been found, so they behave the same way.
        String lastRootPath = pickNewerRootPath(mRootPath, null, folderName);

        DebugLogFlags.logIf(loggable, TAG, "1:findDownloadMapTempRootPath() findPathByCheckingAllCompatApi mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "1:findDownloadMapTempRootPath() findPathByCheckingAllCompatApi lastRootPath :" + lastRootPath);

        if (lastRootPath != null)
            return lastRootPath;

        mRootPath = findPathFromCompatApi(context,folderName);
        mRootPath = checkRootPathCandidate(context,mRootPath, folderName);
        lastRootPath = pickNewerRootPath(mRootPath, lastRootPath, folderName);

        DebugLogFlags.logIf(loggable, TAG, "2:findDownloadMapTempRootPath() findPathFromCompatApi mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "2:findDownloadMapTempRootPath() findPathFromCompatApi lastRootPath :" + lastRootPath);

        if (lastRootPath != null)
            return lastRootPath;

        // true asks for a writable folder instead of a folder that merely exists.
        mRootPath = findPathFromSdcardList(context, folderName, true);
        mRootPath = checkRootPathCandidate(context,mRootPath, folderName);
        lastRootPath = pickNewerRootPath(mRootPath, lastRootPath, folderName);

        DebugLogFlags.logIf(loggable, TAG, "3:findDownloadMapTempRootPath() findPathFromSdcardList mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "3:findDownloadMapTempRootPath() findPathFromSdcardList lastRootPath :" + lastRootPath);

        return lastRootPath;
    }

    static String findExistMapRootPath(Context context, String folderName) {
        DebugLogFlags.logIf(loggable, TAG, "findExistMapRootPath() start ----------------------------- folderName:"+folderName);
        // Same search order as findDownloadMapTempRootPath, but there is no writability check.
        // Any root that merely contains folderName counts, and the first source that finds one
        // wins without a version comparison.
        String mRootPath = findPathByCompatApi(context,folderName);
        //區分新舊SD卡
        String lastRootPath = pickNewerRootPath(mRootPath, null, folderName);

        DebugLogFlags.logIf(loggable, TAG, "1:findExistMapRootPath() mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "1:findExistMapRootPath() lastRootPath :" + lastRootPath);

        if (lastRootPath != null)
            return lastRootPath;

        mRootPath = findPathFromCompatApi(context, folderName);
        lastRootPath = pickNewerRootPath(mRootPath, lastRootPath, folderName);

        DebugLogFlags.logIf(loggable, TAG, "2:findExistMapRootPath() mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "2:findExistMapRootPath() lastRootPath :" + lastRootPath);

        if (lastRootPath != null)
            return lastRootPath;

        mRootPath = findPathFromSdcardList(context, folderName, false);
        lastRootPath = pickNewerRootPath(mRootPath, lastRootPath, folderName);

        DebugLogFlags.logIf(loggable, TAG, "3:findExistMapRootPath() mRootPath :" + mRootPath);
        DebugLogFlags.logIf(loggable, TAG, "3:findExistMapRootPath() lastRootPath :" + lastRootPath);

        return lastRootPath;
    }

    /**
     * @return 抓到的SD卡路徑
     */
    public static String findExternalSdCardPath(Context context) {
        DebugLog.logIfEnabled(TAG, "***** find External SdCardPath()");

        String extPath = null;

        // A non-null cached value returns at once; a null one falls through to a new search.
        if (mExternalSdPath != null) {
            DebugLog.logIfEnabled(TAG, "Already found external SD:" + mExternalSdPath);
            return mExternalSdPath;
        }

        try {
            // The /mnt/sdcard listing is the reference that tells a separate card apart from the
            // internal storage view of it.
            File storageDir = new File("/mnt/sdcard");
            if (storageDir.list() != null) {
                String[] initStorageList = storageDir.list();
                Objects.requireNonNull(initStorageList);
                int countStorageList = initStorageList.length;
                String[] initStorageListLength = storageDir.list();

                // A path counts as a card only when it is writable and its listing differs from
                // /mnt/sdcard in both count and content. The loop does not stop, so the last match
                // wins.
                for (String path : app.util.StorageDirs.getCachedStrings(context)) {
                    File f = new File(path);
                    // 與 /mnt/sdcard 內容不同的可寫入目錄視為外部SD卡
                    if (isCreatableFolder(f) && countStorageList > 0) {
                        String[] compareStorageList = f.list();
                        // An unlistable path throws here; the catch below ends the whole loop, and
                        // the checks after it still run.
                        Objects.requireNonNull(compareStorageList);
                        if (compareStorageList.length != countStorageList
                                && initStorageListLength != null
                                && !Arrays.equals(f.list(), initStorageListLength)) {
                            extPath = path;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A writable secondary cache dir replaces whatever the loop found.
        File secondaryCacheDir = app.util.StorageDirs.getSecondaryCacheDir(context);
        if (isCreatableFolder(secondaryCacheDir)) {
            extPath = secondaryCacheDir.getPath();
        }
        // Last resort: the app cache dir that holds the map folder, used only if it is also
        // writable.
        if (extPath == null) {
            String compatApiPath = findPathByCompatApi(context, mapFolderName);
            boolean bReadAndWirte = compatApiPath != null && isCreatableFolder(new File(compatApiPath));
            DebugLog.logIfEnabled(TAG, "CompatApi拿到的路徑, "+" compatApiPath:"+compatApiPath+", bReadAndWirte:"+bReadAndWirte);
            if (bReadAndWirte) {
                extPath = compatApiPath;
            }
        }


        // Storing null here means the next call searches again.
        mExternalSdPath = extPath;
        return mExternalSdPath;
    }

    /**
     * Falls back from the external card to /mnt/sdcard, and from there to the platform external
     * storage directory.
     */
    static String getExternalStorageRootPath(Context context) {
        String extSdRoot =findExternalSdCardPath(context);
        if(extSdRoot == null)
            extSdRoot = getMntSdcardPath(context);

        if (extSdRoot == null)
            extSdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        return extSdRoot;
    }

    /**
     * Free bytes are available blocks times block size: 1,000 blocks of 4,096 bytes gives
     * 4,096,000. A missing path or an IllegalArgumentException from StatFs gives 0.
     */
    static long getAvailableSpace(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                StatFs fs = FileUtils.StatFsUtils.getStatFs(file.getPath());
                long blockSize = fs.getBlockSizeLong();
                long blocks = fs.getAvailableBlocksLong();
                return blocks * blockSize;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getSpeedOverSoundPath(Context context) {
        return FileUtils.buildDirPath(getNaviEnginePath(context), "MAP/SND/speedOver.vaw");
    }

    public static File getCameraPlugInCacheFile(Context context) {
        // Entry 0 is null when primary external storage is unavailable, and the internal files dir
        // is used then.
        File externalFile = ContextCompat.getExternalCacheDirs(context)[0];
        if (externalFile != null) {
            return new File(externalFile.getAbsoluteFile(), "cameraPlugIn.cache");
        } else {
            String path = context.getFilesDir().getAbsolutePath();
            return new File(path, "cameraPlugIn.cache");
        }
    }

    public static String getMapCheckFilePath(String naviEnginePath) {
        // java.io.File joins a child that starts with a slash under the parent, so this stays
        // inside naviEnginePath.
        return new File(naviEnginePath, "/MAP/check_file_necessary").getAbsolutePath();
    }
    
    public static String getAppFilesPath(Context context) {
        String path = null;

        try {
            // getExternalFilesDir can return null; the resulting exception sends control to the
            // internal files dir, and the result is null only if both lookups fail.
            path = context.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();

            try {
                path = context.getFilesDir().getAbsolutePath();
            } catch (Exception er) {
                er.printStackTrace();
            }
        }
        return path;
    }

    public static String getCachePath(Context context) {
        return FileUtils.buildDirPath(app.util.StorageDirs.getCachePath(context), "cache");
    }

    static String getDefaultUserDataPath(Context context) {
        return getMntSdcardPath(context);
    }

    public static String getUserDataPath(Context context) {
        return FileUtils.buildDirPath(getUserDataRootPath(context), userDataFolderName);
    }

    /**
     * Cached on first use and always based on the /mnt/sdcard root through getDefaultUserDataPath.
     */
    public static String getUserDataRootPath(Context context) {

        if (mUserDataRootPath != null) {
            return mUserDataRootPath;
        }

        mUserDataRootPath = getDefaultUserDataPath(context);
        return mUserDataRootPath;
    }
    
    public static String getNaviEnginePath(Context context) {
        if (mNaviEnginePath == null) {
            mNaviEnginePath = FileUtils.buildDirPath(getMapRootPath(context), mapFolderName);
        }

        return mNaviEnginePath;
    }

    /**
     * Prefers a root that already holds the map folder, whether or not it is writable. It falls
     * back to the external storage root, and the result is cached either way.
     */
    public static String getMapRootPath(Context context) {
        if (null != mMapRootPath) {
            return mMapRootPath;
        }

        mMapRootPath = findExistMapRootPath(context, mapFolderName);

        if (mMapRootPath == null) {
            mMapRootPath = getExternalStorageRootPath(context);
        }
        return mMapRootPath;
    }

    /**
     * Unlike getMapRootPath, the search asks for a writable temp folder, because downloads are
     * written there.
     */
    public static String getMapTempRootPath(Context context) {
        if (null != mMapTempRootPath) {
            return mMapTempRootPath;
        }

        mMapTempRootPath = findDownloadMapTempRootPath(context, tempFolderName);

        if (mMapTempRootPath == null) {
            mMapTempRootPath = getExternalStorageRootPath(context);
        }
        return mMapTempRootPath;
    }

    public static long getInternalAvailableSpace(Context context) {
        String internalSdRoot = getMntSdcardPath(context);
        return getAvailableSpace(internalSdRoot);
    }

    /**
     * Not cached: the writability check runs on every call. When /mnt/sdcard is missing or not
     * writable, the platform external storage directory is used instead.
     */
    public static String getMntSdcardPath(Context context) {
        String mntPath = "/mnt/sdcard";
        String mntMapPath = null;
        try {
            File f = new File(mntPath);

            mntMapPath = isCreatableFolder(f) ? mntPath : null;

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mntMapPath == null)
            mntMapPath = Environment.getExternalStorageDirectory().getAbsolutePath();

        return mntMapPath;
    }

    /**
     * 外部SD卡的可用空間
     */
    public static long getExternalSdAvailableSpace(Context context) {
        String path = findExternalSdCardPath(context);
        long size = 0;
        if (path != null) {
            size = getAvailableSpace(path);
        }
        return size;
    }

    /**
     * A null side yields the other side. With both set, the map folder compares versions and a tie
     * keeps lastRootPath: versions 120 against 130 pick the 130 root. Other folders take
     * currRootPath.
     */
    static String pickNewerRootPath(String currRootPath, String lastRootPath, String folderName)
    {
        String newerRootPath = null;
        if(currRootPath == null)
            newerRootPath =  lastRootPath;
        else if(lastRootPath == null)
            newerRootPath = currRootPath;
        else{
            if(folderName.equals(mapFolderName))
            {
                int currRootVersion = readMapVersion(currRootPath);
                int lastRootVersion = readMapVersion(lastRootPath);

                newerRootPath = ((currRootVersion <= lastRootVersion)) ? lastRootPath : currRootPath;
            }
            else{
                newerRootPath = currRootPath;
            }
        }

        return  newerRootPath;
    }

    /**
     * 讀取根目錄下地圖的版本
     * @param rootPath
     * @return
     */
    static int readMapVersion(String rootPath) {
        if(rootPath == null)
            return 0;

        // Reads the version from the MAP folder inside the root's map folder.
        String dbPath = FileUtils.buildDirPath(rootPath,mapFolderName+"/MAP");
        String versionStr = DBLib.GetMapVersion(dbPath);
        int version = 0;
        // A null or non-numeric version string throws NumberFormatException, so the version stays
        // 0.
        try {
            version = Integer.valueOf(versionStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 在 CompatApi 取得的目錄中由後往前找出含有 folderName 的目錄
     * @param folderName
     * @return
     */
    static String findPathByCompatApi(Context context, String folderName) {
        // Returns the storage root itself, not the folder found under it; any exception gives
        // null.
        try {
            File[] fs = app.util.StorageDirs.getCacheDirs(context);
            if (fs != null) {
                for (int i = fs.length - 1; i >= 0; i--) {
                    File f = fs[i];

                    if (f != null && f.exists()) {
                        File file = childFile(f.getAbsolutePath(), folderName);
                        if (file != null && file.exists()) {
                            DebugLogFlags.logIf(loggable, TAG, "findPathByCheckingAllCompatApi, path:" + f);
                            return f.getAbsolutePath();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static String findPathFromCompatApi(Context context, String folderName) {
        // Only the secondary cache dir is checked, and only for existence.
        File dir = app.util.StorageDirs.getSecondaryCacheDir(context);
        boolean find = dir != null && childFile(dir.getAbsolutePath(), folderName).exists();
        return find ? dir.getAbsolutePath() : null;
    }

    /**
     * 透過StorageList 列出所有儲存路徑
     * findForDownloading = true 是在找要存放下載東西的位置
     * @param folderName
     * @return
     */
    static String findPathFromSdcardList(Context context, String folderName, boolean findForDownloading) {
        String[] paths = app.util.StorageDirs.getCachedStrings(context);
        String absPath = null;
        // The loop never breaks, so when several paths match, the last one in the list wins.
        for (String path : paths) {

            File file = childFile(path, folderName);
            if (findForDownloading ? isCreatableFolderAt(path, folderName) : file != null && file.exists())
                absPath = path;
        }
        return absPath;
    }

    /**
     * The list holds File objects in this order: the user-data debug folder, then the
     * device-specific wake log, then the recent GPS logs.
     */
    public static ArrayList getDebugLogFiles(Context context) {
        ArrayList files = new ArrayList();
        ArrayList gpsLogFiles = GpsLogFiles.instance.getRecentGpsLogs(context);

        String debugFolderPath = getUserDataPath(context) + "/debug";
        files.addAll(listFilesInDir(debugFolderPath));

        if (DeviceChecker.isWakeLogDevice(context)) {
            // A fixed wake-log file under external storage, added only on devices that
            // DeviceChecker flags and only when the file exists.
            String hciLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/velvalia/com.tortafen.navikinga6/wakelog/hci.log";
            File hciLog = new File(hciLogPath);
            if (hciLog.exists()) {
                files.add(hciLog);
            }
        }

        files.addAll(gpsLogFiles);
        return files;
    }

    /**
     * Returns an empty list when the folder is missing or cannot be listed.
     */
    private static ArrayList listFilesInDir(String dirPath) {
        ArrayList files = new ArrayList();
        File folder = new File(dirPath);

        if (folder.exists()) {
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                 files.addAll(Arrays.asList(listOfFiles));
            }
        }

        return files;
    }
}
