/*
 * Checks a version server for a newer build of a client app, offers it in a dialog, downloads the
 * APK with the system DownloadManager and opens the package installer on it. Control runs through
 * a private event flow: start or checkForUpdates emits CheckEvent, and the collector launched in
 * init calls fetchUpdates, which picks a matching update and shows the dialog. Confirming the
 * dialog enqueues the download, and the class, acting as its own broadcast receiver, hears the
 * completion. checkDownloads then emits DownloadEvent, and the collector installs the APK and
 * unregisters the receiver. Progress is reported on the public actions flow and through
 * OnUpdating.
 */
package com.tortafen.utility.autoking

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.core.content.FileProvider
import app.mg.client.VersionApi
import app.base.BaseActivity
import com.tortafen.model.versionupdate.ClientUpdate
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import app.text.DeviceInfo2
import app.text.Notifications
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import res.R
import app.util.AppUtils
import app.util.FileUtils
import app.util.MapPathManager

/**
 * Finds out whether there is a newer client version to be downloaded. If yes, downloads it
 * through DownloadManager and, after downloading, launches the installer.
 */
@Suppress(
    "MemberVisibilityCanBePrivate",
    "UNUSED_PARAMETER",
    "PropertyName",
    "FunctionName",
    "NonConstantResourceId"
)
/**
 * The activity supplies system services, dialogs and receiver registration, version is sent to the
 * server, and coroutineScope runs the event collector and every flow emission, so cancelling it
 * stops the whole flow.
 */
class SystemVersionUpdateManager(
    private val activity: BaseActivity,
    private val packageName: String,
    private val appName: String,
    private val version: String,
    private val coroutineScope: CoroutineScope
) : BroadcastReceiver() {
    /**
     * Guards registerReceiver and stopListening against double registration or unregistration; it
     * is set true even when registration threw.
     */
    private var receiverRegistered = false

    /**
     * Told true when the update dialog is shown and false when no usable update is found.
     */
    private var onUpdating: OnUpdating? = null

    interface OnUpdating {
        fun onStateChanged(isUpdating: Boolean)
    }

    /**
     * Has no replay, so an event emitted while nothing is collecting is not delivered later; the
     * collector started in init is the only consumer here.
     */
    private val eventFlow = MutableSharedFlow<Event>()
    val events = eventFlow.asSharedFlow()

    /**
     * Emits NEWEST or NO_NEWEST after a check, DOWNLOAD or CANCEL from the dialog buttons, and
     * INSTALL from installApk. Like events, it has no replay.
     */
    private val actionFlow = MutableSharedFlow<UpdateAction>()
    val actions = actionFlow.asSharedFlow()

    private val downloadManager =
        activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Ids of downloads this instance enqueued; onReceive ignores completions of any other
     * download.
     */
    private val downloadIds = HashSet<Long>()
    private val config: UpdateConfig = UpdateConfig()

    /**
     * config must be filled before cleanOldDownloads, which skips work when downloadPath is empty.
     * For package "x.y" the path becomes "Android/data/x.y/files/Download" under the external
     * storage root, which on the usual layout is where enqueueDownloadRequest saves APKs, so
     * leftovers from earlier runs are deleted.
     */
    init {
        config.apply {
            this.appName = this@SystemVersionUpdateManager.appName
            this.packageName = this@SystemVersionUpdateManager.packageName
            this.downloadPath = "Android/data/${activity.packageName}/files/Download"
        }

        cleanOldDownloads()
        registerReceiver()
        // Events are handled one at a time, in emission order, for as long as coroutineScope
        // lives.
        coroutineScope.launch {
            events.collect { event ->
                when (event) {
                    is Event.CheckEvent -> fetchUpdates()
                    is Event.DownloadEvent -> {
                        // Installs before unregistering, so one successful download ends listening
                        // for all further completions.
                        installDownloaded(event.id)
                        stopListening()
                    }
                    is Event.ErrorEvent -> showError(event.msg)
                }
            }
        }
    }

    fun setOnUpdatingListener(listener: OnUpdating?) {
        onUpdating = listener
    }

    /** Asks the server whether a newer build of this package exists; the answer goes to OnUpdating. */
    fun start() {
        // Does the same as checkForUpdates.
        coroutineScope.launch { eventFlow.emit(Event.CheckEvent()) }
    }

    /**
     * Start monitor download complete action
     */
    private fun registerReceiver() {
        if (receiverRegistered) return
        val filter = IntentFilter()
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)

        try {
            // A failed registration is only printed; the flag below is still set.
            activity.registerReceiver(this, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        receiverRegistered = true
    }

    /**
     * Stop monitor download complete action
     */
    fun stopListening() {
        if (receiverRegistered) {
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, which is caught here.
                activity.unregisterReceiver(this)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
        // Reset whether or not unregistration succeeded.
        receiverRegistered = false
    }

    /**
     * When download complete
     */
    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        val action = intent.action ?: return

        when (action) {
            DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                // A missing EXTRA_DOWNLOAD_ID reads as 0 from getLong.
                val extras = intent.extras ?: return
                val id: Long =
                    extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
                // Only reacts to its own downloads, but checkDownloads then rechecks every stored
                // id, not just this one.
                if (downloadIds.contains(id)) {
                    checkDownloads()
                }
            }

            else -> {}
        }
    }

    /**
     * Show update dialog if there is newer clientUpdate to be downloaded
     */
    private fun showUpdateDialog(clientUpdate: ClientUpdate) {
        // When the activity is finishing, no dialog is shown and the listener is not told.
        if (activity.isFinishing) return
        onUpdating?.onStateChanged(true)

        AutokingDialog.createUpdateDialog(
            activity,
            clientUpdate,
            object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    // Rechecks space with showDialog true, so a shortage now becomes an ErrorEvent
                    // and a notification instead of a download.
                    if (hasEnoughSpace(clientUpdate, true)) {
                        coroutineScope.launch {
                            actionFlow.emit(UpdateAction.DOWNLOAD)
                        }
                        enqueueDownload(clientUpdate)
                    }
                }

                // Cancelling ends the session: the receiver is dropped, so no later completion is
                // handled.
                override fun onLeftClick() {
                    stopListening()
                    coroutineScope.launch {
                        actionFlow.emit(UpdateAction.CANCEL)
                    }
                }
            }
        ).apply {
            // The dialog can only be closed through its buttons.
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Request DownloadManager to initiate download of clientUpdate
     */
    private fun enqueueDownload(clientUpdate: ClientUpdate) {
        try {
            // The DownloadManager.Request constructor throws IllegalArgumentException for a
            // non-HTTP(S) URI, which lands in the catch below and leaves no id stored.
            val id = enqueueDownloadRequest(activity, clientUpdate)
            downloadIds.add(id)
            val delim = if ("".isEmpty()) "" else ","
            val downloadIdsString = "" + delim
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronized on the instance so overlapping completion broadcasts do not scan downloadIds at
     * the same time.
     */
    @Synchronized
    private fun checkDownloads() {
        // One Query is reused; setFilterById replaces the filter on each pass.
        val query = DownloadManager.Query()
        for (id in downloadIds) {
            query.setFilterById(id)

            // If the query throws, that id is skipped and the loop continues.
            val cursor: Cursor? = try {
                downloadManager.query(query)
            } catch (e: Exception) {
                e.printStackTrace()
                continue
            }

            try {
                val statusIndex: Int = cursor!!.getColumnIndex(DownloadManager.COLUMN_STATUS)
                if (cursor.moveToFirst()) {
                    val status = cursor.getInt(statusIndex)
                    when (status) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // Installation is left to the event collector rather than done inside
                            // the receiver callback.
                            coroutineScope.launch {
                                eventFlow.emit(Event.DownloadEvent(id))
                            }
                        }

                        DownloadManager.STATUS_FAILED -> {
                            val errorIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON)
                            val reasonCode = cursor.getInt(errorIndex)
                            // Only a space failure removes the download from DownloadManager;
                            // other failures stay in its list, and the id stays in downloadIds
                            // either way.
                            if (reasonCode == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                                downloadManager.remove(id)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on both the normal and the exception path.
                cursor?.close()
            }
        }
    }

    /**
     * Filled once in init; appName selects server entries and downloadPath names the folder
     * cleaned on start.
     */
    private class UpdateConfig {
        var appName = ""
        var packageName = ""
        var downloadPath = ""
    }

    /**
     * CheckEvent starts a server check, DownloadEvent carries a finished download id, and
     * ErrorEvent carries a not-enough-space message.
     */
    sealed class Event {
        class CheckEvent : Event()
        class DownloadEvent(val id: Long) : Event()
        class ErrorEvent(val msg: String) : Event()
    }

    enum class UpdateAction {
        NO_NEWEST, NEWEST, CANCEL, DOWNLOAD, INSTALL
    }

    /**
     * Fetch update info from server
     */
    private fun fetchUpdates() {
        // The network call runs on IO, and the result is handled on Main, where the dialog and the
        // listener are touched.
        coroutineScope.launch(Dispatchers.IO) {
            val result = VersionApi.fetchClientUpdate(version)
            withContext(Dispatchers.Main) {
                // A failed call or a null list falls through to the no-update path below.
                if (result.isSuccess && result.clientUpdates != null) {
                    val matchingClientUpdate = findMatchingUpdate(result.clientUpdates)
                    if (matchingClientUpdate != null) {
                        showUpdateDialog(matchingClientUpdate)
                        actionFlow.emit(UpdateAction.NEWEST)
                        return@withContext
                    }
                }
                // No-update path: the listener hears false, the receiver is dropped, and NO_NEWEST
                // is emitted.
                onUpdating?.onStateChanged(false)
                stopListening()
                actionFlow.emit(UpdateAction.NO_NEWEST)
            }
        }
    }

    /**
     * Try to find a [ClientUpdate] in the list that is newer than the currently installed app.
     */
    private fun findMatchingUpdate(clientUpdates: List<ClientUpdate>): ClientUpdate? {
        // The first entry in list order that has the configured appName, fits in storage (checked
        // without a notification) and is newer wins.
        for (clientUpdate in clientUpdates) {
            if (clientUpdate.appName == config.appName) {
                // Checks all Available Space
                if (hasEnoughSpace(clientUpdate, false)) {
                    if (isNewerThanInstalled(clientUpdate)) {
                        return clientUpdate
                    }
                }
            }
        }
        return null
    }

    /**
     * Compare specified [ClientUpdate] vs current installed apk version.
     * @return true if the [clientUpdate] version name is newer.
     */
    private fun isNewerThanInstalled(clientUpdate: ClientUpdate): Boolean {
        var bNewer = false
        val packageManager = activity.packageManager
        try {
            // Reads the installed version of the package named by the update; if that package is
            // not installed, the catch leaves bNewer false.
            val curVer = packageManager.getPackageInfo(clientUpdate.appPackageName, 0).versionName
            val latsetVer = clientUpdate.ver
            // Example: installed "5.1.0.2301" gives 2301 and update "5.1.0.2302" gives 2302, so
            // the update counts as newer. An update version without a numeric fourth part gives
            // 9999.
            val localVersionCode = parseVersionCode(curVer)
            val updateVersionCode = parseVersionCode(latsetVer)
            bNewer = updateVersionCode > localVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return bNewer
    }

    /**
     * Compare available space vs apk memory usage.
     * If 1.8 times of [ClientUpdate.getSize] is not less than the available space, conditions
     * are not met.
     */
    private fun hasEnoughSpace(clientUpdate: ClientUpdate, showDialog: Boolean): Boolean {
        var neededSize = 0L
        // When the update is not newer, the needed size stays 0, and the check fails only when
        // available space is 0 or less.
        if (isNewerThanInstalled(clientUpdate)) {
            neededSize += clientUpdate.size
        }
        // Example: a size of 100 MB needs 180 MB; with 150 MB available, 180 >= 150 fails. An
        // exact match also fails because of >=.
        val nNeedSpace = (neededSize * 1.8).toLong()
        val availableSpace = MapPathManager.getInternalAvailableSpace(activity)
        if (nNeedSpace >= availableSpace) {
            if (showDialog) {
                val message = activity.getString(
                    R.string.not_enough_memory_message,
                    AppUtils.formatSize(availableSpace),
                    AppUtils.formatSize(nNeedSpace)
                )
                coroutineScope.launch {
                    eventFlow.emit(Event.ErrorEvent(message))
                }
            }
            return false
        }
        return true
    }

    /**
     * Returns the fourth dot-separated part of the version string as a number,
     * or 9999 if there is no such part or it is not a number.
     */
    private fun parseVersionCode(v: String): Int {
        // Splits on a literal dot and drops trailing empty parts. "5.1.0.2301" gives 2301, while
        // "5.1.0" and "5.1.0.x" give 9999.
        val vParts = v.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (vParts.size >= 4) {
            try {
                return vParts[3].toInt()
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
        return 9999
    }

    private fun apkFileName(clientUpdate: ClientUpdate): String {
        // Example: package "a.b" with versionCode 12 gives "a.b-12.apk".
        return clientUpdate.appPackageName + "-" + clientUpdate.versionCode + ".apk"
    }

    /**
     * Delete old downloads in config.downloadPath
     */
    private fun cleanOldDownloads() {
        if (config.downloadPath.isNotEmpty()) {
            val downloadPath = File(Environment.getExternalStorageDirectory().absolutePath, config.downloadPath)
            if (downloadPath.exists()) {
                FileUtils.deleteRecursively(downloadPath)
            }
        }
    }

    /**
     * Enqueue download request to DownloadManager
     */
    private fun enqueueDownloadRequest(context: Context, clientUpdate: ClientUpdate): Long {
        // The URL comes from the update's website field after normalizeSpaces.
        val uri = Uri.parse(AppUtils.normalizeSpaces(clientUpdate.website))
        val request = DownloadManager.Request(uri)
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
        )
        // Wi-Fi and mobile data are allowed, but not while roaming.
        request.setAllowedOverRoaming(false)
        request.setTitle(downloadTitle())
        // Saves into the app-specific external Downloads folder under the per-version file name.
        request.setDestinationInExternalFilesDir(
            context,
            Environment.DIRECTORY_DOWNLOADS,
            apkFileName(clientUpdate)
        )
        return downloadManager.enqueue(request)
    }

    private fun installDownloaded(id: Long) {
        // Null unless DownloadManager reports the id as successful with a local URI.
        getDownloadedFile(activity, id)?.let {
            if (it.exists()) {
                val downloadedFilePath = it.path
                // Empty when the archive cannot be parsed.
                val apkVersionName = getApkVersionName(activity, downloadedFilePath)
                val newVersion =
                    if (apkVersionName.isNotEmpty()) apkVersionName else ""
                val versionName = DeviceInfo2.AppVersionInfo.getVersionName(activity)
                // isSameVersion returns false when either side is empty, so an APK whose version
                // cannot be read is still installed.
                if (!isSameVersion(versionName, newVersion)) {
                    installApk(it)
                }
            }
        }
    }

    private fun installApk(file: File) {
        // With a destroyed activity, nothing is started and INSTALL is not emitted.
        if (activity.isDestroyed) return
        val intent = Intent(Intent.ACTION_VIEW)
        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                val contentUri: Uri =
                    FileProvider.getUriForFile(
                        activity,
                        "com.tortafen.a5i_3d.plus.fileprovider",
                        file
                    )
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.markPaused()
            activity.startActivity(intent)
        }
        // Emitted whenever the activity is alive, even if the file was missing and no installer
        // was opened.
        coroutineScope.launch {
            actionFlow.emit(UpdateAction.INSTALL)
        }
    }

    /**
     * Retrieve downloaded File from DownloadManager
     */
    private fun getDownloadedFile(context: Context, downloadId: Long): File? {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        var file: File? = null

        // An id of -1 is treated as no download, and the method returns null.
        if (downloadId != -1L) {
            val query = DownloadManager.Query()
            query.setFilterById(downloadId)
            // The status filter makes an unfinished or failed download return no row, so the
            // result is null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)

            val cursor = downloadManager.query(query)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    // COLUMN_LOCAL_URI holds a URI string; only its path part becomes the File.
                    val downloadedFilePath = cursor.getString(columnIndex)

                    if (!TextUtils.isEmpty(downloadedFilePath)) {
                        val localUri = Uri.parse(downloadedFilePath)
                        localUri.path?.let { path ->
                            file = File(path)
                        }
                    }
                }
                cursor.close()
            }
        }

        return file
    }

    private fun getApkVersionName(context: Context, path: String): String {
        val packageManager = context.packageManager
        // getPackageArchiveInfo returns null for a file it cannot parse as a package.
        packageManager.getPackageArchiveInfo(path, 0)?.let {
            return it.versionName
        }
        return ""
    }

    /**
     * Returns a different title depending on which application make this check request
     * @return title of download
     */
    private fun downloadTitle(): String {
        // The title shown in the download notification depends on the device check.
        return if (DeviceChecker.isNaviKinga6(activity)) {
            activity.getString(R.string.download_naviking_a6)
        } else {
            activity.getString(R.string.download_naviking)
        }
    }

    /**
     * Show an dialog warning the user that there is not enough memory.
     *
     * @param message Description of the failure.
     */
    private fun showError(message: String) {
        // The only source of ErrorEvent is hasEnoughSpace, so a not-enough-memory title fits every
        // message that reaches here.
        val title = activity.getString(R.string.not_enough_memory_title)
        Notifications.show(
            activity,
            3,
            title,
            message,
            R.drawable.dialog_icon,
            null,
            -1
        )
    }

    /**
     * Start checking the server for a newer version.
     */
    fun checkForUpdates() {
        coroutineScope.launch {
            eventFlow.emit(Event.CheckEvent())
        }
    }

    /**
     * Check that the specified version and current version is the same.
     *
     * @param current The current version.
     * @param target  The new version.
     * @return True if the Version number is match, otherwise false.
     */
    private fun isSameVersion(current: String, target: String): Boolean {
        // Both versions are compared only after trimVersion; when either trimmed value is empty,
        // the result is false, meaning "not the same".
        val currentVersion = DeviceInfo2.AppVersionInfo.trimVersion(current)
        val targetVersion = DeviceInfo2.AppVersionInfo.trimVersion(target)

        if (currentVersion.isEmpty()) {
            return false
        }

        return if (targetVersion.isEmpty()) {
            false
        } else currentVersion == targetVersion
    }

    companion object
}
