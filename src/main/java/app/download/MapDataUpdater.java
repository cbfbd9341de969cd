/*
 * Coordinates installing downloaded map data. needsUpdate decides from a stored flag, the download
 * service state and the unzip folder's file list. runUpdate then swaps the navigation-engine
 * folder for the unzipped one and removes the temp folder, while finishUpdate resets the same
 * state without moving files. Both stop the download service, request a download check and clear
 * its finished state only when no download is running, and both clear the new-map-data flag.
 * isMapDataExist validates the installed engine folder against its file list and clears
 * MapPathManager's database paths when the folder or list is missing.
 */
package app.download;

import android.content.Context;
import android.util.Log;

import com.tortafen.service.DownloadServiceMessenger;
import com.tortafen.utility.LoseFileChecker;

import app.util.AppSettings;
import app.util.DebugLog;
import app.util.FileUtils;
import app.util.MapPathManager;

import java.io.File;
import java.util.ArrayList;

public abstract class MapDataUpdater {

	/**
	 * Whether a downloaded map data update is ready to install: the new-map-data flag is set or a
	 * download has finished, and the unzipped folder has no missing files.
	 */
	public static boolean needsUpdate(Context context) {
		boolean hasNewData = AppSettings.MapDataFlag.hasNewMapData(context);
		boolean downloadedFinished = DownloadServiceMessenger.getInstance().isAlreadyDownloaded();
		// With neither signal set, no file check is made.
		if (!hasNewData && !downloadedFinished) {
			return false;
		}
		String unzipTempPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(context);
		// The folder is checked against the file list read from that same folder.
		return !LoseFileChecker.hasMissingFile(context, unzipTempPath, LoseFileChecker.readFileList(context, unzipTempPath));
	}

	static void deleteFolder(String path) {
		File folder = new File(path);
		// A path that does not exist is silently ignored.
		if (folder.exists()) {
			FileUtils.deleteRecursively(folder);
		}
	}

	/**
	 * 檢查如果已下載的地圖檔案有任何一個不存在
	 */
	public static boolean isMapDataExist(Context context) {
		if (MapPathManager.isNaviEngineExists(context)) {
			String naviEnginePath = MapPathManager.getNaviEnginePath(context);
			ArrayList<String> fileNameList = LoseFileChecker.readFileList(context, naviEnginePath);

			if (fileNameList != null) {
				return !LoseFileChecker.hasMissingFile(context, naviEnginePath, fileNameList);
			}
			DebugLog.logDebug(context, "[isMapDataExist] checkedFileList is null");
		} else {
			DebugLog.logDebug(context, "[isMapDataExist] isDirExist is false");
		}

		// Reached only when the engine folder is absent or its file list is null. A list with
		// missing files returns false above without clearing the paths.
		MapPathManager.clearDbPaths();
		return false;
	}

	/**
	 * 移動解壓縮後的檔案
	 * */
	static void moveUnzipped(int dbType, String destFolderPath, String unzipPathTemp){
		// --------移動解壓縮後的檔案--------
		boolean isDBFolderExist = false;
		File destFolderFile = new File(destFolderPath);
		File unzipPathTempFile = new File(unzipPathTemp);

		// Only dbType 0 is handled; any other value leaves both folders untouched.
		switch (dbType) {
			case 0:
				boolean isNewKMapFolderExist = unzipPathTempFile.exists();	// 解壓縮後 新台資料夾是否存在
				isDBFolderExist = destFolderFile.exists();
				Log.i("MapDatabaseHelper", "destFolderPath:" + destFolderPath);
				Log.i("MapDatabaseHelper", "isDBFolderExist:" + isDBFolderExist);
				if(isDBFolderExist){
					Log.i("MapDatabaseHelper", "deleteDir():"+isDBFolderExist);
					FileUtils.deleteRecursively(destFolderFile);	// 先刪除原本的資料夾再更名解壓縮後的檔案
				}
				if(isNewKMapFolderExist){
					// The rename target is derived from unzipPathTemp alone by cutting out the
					// temp segment. For example, /sd/<segment>Map becomes /sd/Map; if the segment
					// is absent, the target equals the source.
					String newDestFolderFile = unzipPathTemp.replace("LocalKingMapTemp/Unzip/","");
					Log.i("MapDatabaseHelper", "newDestFolderFile:" + newDestFolderFile);
					FileUtils.renamePath(unzipPathTemp,newDestFolderFile);
				}
				break;
		}
	}

	/**
	 * Unlike runUpdate, this clears the flag first, moves nothing, and lets exceptions propagate
	 * to the caller.
	 */
	public static void finishUpdate(Context context){
		AppSettings.MapDataFlag.setHasNewMapData(context, false);
		deleteFolder(MapPathManager.MapFolderPaths.getTempFolderPath(context));
		if (!DownloadServiceMessenger.getInstance().isDownloading()) {
			DownloadServiceMessenger.getInstance().stopService(context);
			DownloadServiceMessenger.getInstance().sendDownloadCheck();
			DownloadServiceMessenger.getInstance().clearAlreadyDownloaded();
		}

	}

	/**
	 * Moves a ready update from the unzip folder onto the navigation-engine path, removes the
	 * download folder and clears the new-map-data flag.
	 */
	public static void runUpdate(Context context) {
		try {
			String naviEnginePath = MapPathManager.getNaviEnginePath(context);
			String newTaiwanTransferPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(context);

			// Evaluated before the flag is cleared below, because needsUpdate reads that flag.
			if (needsUpdate(context)) {
				moveUnzipped(0, naviEnginePath, newTaiwanTransferPath);
				deleteFolder(MapPathManager.MapFolderPaths.getTempFolderPath(context));
			}

			if (!DownloadServiceMessenger.getInstance().isDownloading()) {
				DownloadServiceMessenger.getInstance().stopService(context);
				DownloadServiceMessenger.getInstance().sendDownloadCheck();
				DownloadServiceMessenger.getInstance().clearAlreadyDownloaded();
			}

			// Cleared whether or not a move happened above.
			AppSettings.MapDataFlag.setHasNewMapData(context, false);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.logDebug(context, "[runUpdateNewDBData Exception]" + e.getMessage());
		}
	}
}
