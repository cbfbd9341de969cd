/*
 * Decides whether a map on USB storage should be offered as an update by comparing three map
 * copies: an unzipped download folder, a local folder under external storage and a folder on the
 * USB volume. Each copy is held in a MapInfo whose version is the full text of that copy's
 * "MAP/Release Note.txt", parsed as an integer for comparison. checkForUpdate returns the decision
 * paired with the USB version text. The other methods build the storage paths, read the local
 * release note and delete a temporary APK.
 */
package com.tortafen.ui.repo

import android.content.Context
import android.os.Environment
import app.network.StorageVolumes
import app.util.AppSettings
import app.util.MapPathManager
import com.tortafen.service.DownloadServiceMessenger
import com.tortafen.utility.LoseFileChecker
import java.io.File

class NavikingUpdateRepository {

    private val apkFileName = File.separator + "navikingMg.apk"

    // The constructor arguments are not used; every field starts empty.
    class MapInfo(path: String, available: Boolean, version: String) {

        /**
         * checkForUpdate assigns these fields directly after construction.
         */
        var path: String = ""
        var available: Boolean = false
        var version: String = ""

        /**
         * An empty path means no folder was found, and an empty version means no release note was
         * read.
         */
        fun isValid(): Boolean {
            return path.isNotEmpty() && available && version.isNotEmpty()
        }

        /**
         * "105" gives 105, but text with a trailing newline, such as "105\n", throws and yields 0.
         */
        fun getVersionCode(): Int {
            return try {
                version.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return 0
            }
        }
    }

    private fun getUsbStoragePath(context: Context): String {
        // An empty result is treated as meaning no USB volume is present.
        return StorageVolumes.getExternalPath(context, "USB")
    }

    private fun hasUsbStorage(context: Context): Boolean {
        return getUsbStoragePath(context).isNotEmpty()
    }

    /**
     * Returns "" when the root is empty or missing, or when the note file is absent.
     */
    private fun readReleaseNote(path: String): String {
        if (path.isNotEmpty() && File(path).exists()) {
            val releaseNoteFile =
                path + File.separator + "MAP" + File.separator + "Release Note.txt"
            val file = File(releaseNoteFile)
            if (file.exists()) {
                return file.readText()
            }
        }

        return ""
    }

    /**
     * Makes sure the LocalKingUserData folder exists, then deletes any temp.apk inside it.
     */
    fun clearTempApk(context: Context) {
        val tempPath =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "LocalKingUserData"

        val tempFolder = File(tempPath)
        if (!tempFolder.exists()) {
            tempFolder.mkdir()
        }

        val apkPath = "$tempPath${File.separator}temp.apk"
        val file = File(apkPath)
        if (file.exists()) {
            file.delete()
        }
    }

    fun getLocalMapPath(): String {
        return Environment.getExternalStorageDirectory().absolutePath + File.separator + "LocalKingMap"
    }

    /**
     * Returns "" unless a USB volume is present and holds a LocalKingMap folder; the empty path
     * then makes usbMap invalid.
     */
    fun getUsbMapPath(context: Context): String {
        if (hasUsbStorage(context)) {
            val usb = getUsbStoragePath(context) + File.separator + "LocalKingMap"
            if (File(usb).exists()) {
                return usb
            }
        }

        return ""
    }

    fun getReleaseNote(context: Context): String {
        return readReleaseNote(getLocalMapPath())
    }


    fun checkForUpdate(context: Context): Pair<Boolean, String> {
        if (!hasUsbStorage(context)) {
            return Pair(false, "")
        }

        val unzipMap = MapInfo("", false, "")
        // The unzipped map is examined only when one of these flags is set; otherwise unzipMap
        // stays empty and invalid.
        val wmStatus = AppSettings.MapDataFlag.hasNewMapData(context)
        val dsStatus = DownloadServiceMessenger.getInstance().isAlreadyDownloaded()

        if (wmStatus || dsStatus) {
            val tmpPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(context)
            val unzipPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(context)
            unzipMap.path = unzipPath
            unzipMap.available = LoseFileChecker.isFileListComplete(context, tmpPath)
            unzipMap.version = readReleaseNote(unzipMap.path)
        }


        val localMap = MapInfo("", false, "")
        localMap.path = getLocalMapPath()
        localMap.available = LoseFileChecker.isFileListComplete(context, localMap.path)
        localMap.version = readReleaseNote(localMap.path)

        val usbMap = MapInfo("", false, "")
        usbMap.path = getUsbMapPath(context)
        usbMap.available = LoseFileChecker.isFileListComplete(context, usbMap.path)
        usbMap.version = readReleaseNote(usbMap.path)

        // Trace: with unzipped 105 and USB 104 the result is false. With no valid local map the
        // result is true with the USB version. With USB 106 and local 105 the result is (true,
        // "106"). Two unparseable versions both become 0, so a valid unzipped map blocks the
        // update.
        if (!usbMap.isValid()) {
            return Pair(false, "")
        } else if (unzipMap.isValid() && (unzipMap.getVersionCode() >= usbMap.getVersionCode())) {
            return Pair(false, "")
        }else {
            /*
             there are two scenarios here,
             one where [local] map contains [Release Note.txt],
             another does not.
             */

            if (!localMap.isValid()) {
                return Pair(true, usbMap.version)
            } else {
                if (usbMap.getVersionCode() > localMap.getVersionCode()) {
                    return Pair(true, usbMap.version)
                }
            }
        }

        return Pair(false, "")
    }

    /**
     * True only when the local release note exists and has non-empty text.
     */
    fun hasReleaseNote(context: Context): Boolean {
        return getReleaseNote(context).isNotEmpty()
    }


    interface OnUpdating {

    }

    companion object {
    }
}
