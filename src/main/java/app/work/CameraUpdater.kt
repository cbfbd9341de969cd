/*
 * Downloads a daily speed-camera data file, installs it as the plug-in camera file, loads it into
 * the navigation engine and posts a notification with its version. startUpdate runs runUpdate on
 * an IO coroutine; runUpdate downloads into a cache file through downloadFile, deletes the
 * existing plug-in file, copies the cache over it, reads its version and loads it through
 * EngineApi, then switches to the Main dispatcher to notify. The companion helpers use the same
 * plug-in file path from MapPathManager to report its version and age and to load it at startup.
 * Each failed step ends the update silently.
 */
package app.work

import android.app.NotificationManager
import android.content.Context
import app.util.FileUtils
import app.util.MapPathManager
import app.util.NotificationHelper
import com.tortafen.model.ClientUpdateResult
import com.tortafen.navi.jni.EngineApi
import java.io.File
import java.io.FileOutputStream
import java.net.SocketException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

class CameraUpdater {

    /**
     * Returns at once; the scope is built per call and not kept, so callers cannot cancel or await
     * the update.
     */
    fun startUpdate(context: Context, cameraDailyUpdate: ClientUpdateResult.CameraDailyUpdate) {
        CoroutineScope(Dispatchers.IO).launch {
            runUpdate(context, cameraDailyUpdate)
        }
    }

    /**
     * Returns true only when the whole response body was written to the file; an HTTP error, a
     * missing body, a network error or a write error all print the stack trace and give false. The
     * body is read fully into memory before being written.
     */
    private fun downloadFile(url: String, file: File): Boolean {
        try {
            val request = Request.Builder()
                .url(url)
                .build()

            val response = OkHttpClient().newCall(request).execute()
            return if (!response.isSuccessful) {
                false
            } else {
                val body = response.body ?: return false
                // Opening the stream truncates any earlier cache file of the same name.
                val outputStream = FileOutputStream(file)
                try {
                    outputStream.write(body.bytes())
                } catch (e: Exception) {
                    e.printStackTrace()
                    outputStream.close()
                    return false
                }
                outputStream.close()
                true
            }
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            return false
        } catch (e: SocketException) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun runUpdate(context: Context, cameraDailyUpdate: ClientUpdateResult.CameraDailyUpdate) {
        val cameraDailyFileName = MapPathManager.getCameraPlugInCacheFile(context).absolutePath
        val plugInCameraFileName = MapPathManager.getPlugInCameraFile(context).absolutePath

        val downloadUrl = cameraDailyUpdate.url ?: return
        val tmpDailyFile = File(cameraDailyFileName)
        if (downloadFile(downloadUrl, tmpDailyFile)) {
            if (tmpDailyFile.exists()) {
                val plugInCameraFile = File(plugInCameraFileName)
                // The old plug-in file is removed before the copy, so if the copy fails no plug-in
                // file remains until a later update succeeds.
                if (plugInCameraFile.exists()) {
                    plugInCameraFile.delete()
                }
                if (FileUtils.copyFile(cameraDailyFileName, plugInCameraFileName)) {
                    if (!plugInCameraFile.exists()) {
                        return
                    }
                    val plugInCameraFilePath = plugInCameraFile.absolutePath
                    // The version is read before loading; a version of zero or less still loads
                    // the data but posts no notification.
                    val version: Long = EngineApi.PlugInCamera.getPlugInCameraVersion(plugInCameraFilePath).toLong()
                    val loaded: Boolean = EngineApi.PlugInCamera.loadPlugInCamera(plugInCameraFilePath)
                    if (!loaded) {
                        return
                    }
                    if (version > 0) {
                        // The notification is posted on the main thread, while the download and
                        // load stay on IO.
                        CoroutineScope(Dispatchers.Main).launch {
                            notifyVersion(context, version)
                        }
                        return
                    }
                    return
                }
                return
            }
            return
        }
    }

    companion object {

        /**
         * Returns 0 when no plug-in file exists, so "no data" and a file reporting version 0 look
         * the same to callers.
         */
        fun getPlugInCameraVersion(context: Context): Long {
            val plugInCameraFile = getPlugInCameraFile(context)
            if (plugInCameraFile.exists()) {
                return EngineApi.PlugInCamera.getPlugInCameraVersion(plugInCameraFile.absolutePath).toLong()
            } else {
                return 0
            }
        }

        /** Whole days since the plug-in camera data was last written; 0 when there is none. */
        fun getLastUpdateTime(context: Context): Long {
            val plugInCameraFile = getPlugInCameraFile(context)
            if (!plugInCameraFile.exists()) return 0
            // For example, a file written 36 hours ago gives 129600000 / 86400000 = 1 day, since
            // integer division drops the remainder.
            return (System.currentTimeMillis() - plugInCameraFile.lastModified()) / 86400000L
        }

        /**
         * Does nothing without a plug-in file; the engine's load result is not checked.
         */
        fun loadPlugInCamera(application: Context) {
            val plugInCameraFile = getPlugInCameraFile(application)

            if (plugInCameraFile.exists()) {
                //There is plug-in camera data existing. To load it into the engine.
                EngineApi.PlugInCamera.loadPlugInCamera(plugInCameraFile.absolutePath)
            }
        }

        private fun getPlugInCameraFile(context: Context): File {
            return MapPathManager.getPlugInCameraFile(context)
        }

        fun notifyVersion(context: Context, cameraVersion: Long) {
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notification =
                NotificationHelper.createSpeedCameraNotification(context, cameraVersion.toString())
            // A fixed id means each new version notification replaces the previous one instead of
            // adding another.
            nm.notify(100, notification.build())
        }
    }
}
