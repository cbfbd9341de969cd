/*
 * Shows the map and navigation data that can be downloaded as a checkable list with one row per
 * category group, and runs the download through a download service. startDownloadTask gets the
 * service messenger, then either polls an already running service for its groups (up to five
 * tries) or starts and binds the service, builds the unzip and file callbacks, initialises
 * DownloadManager and runs a version check that fills the list. The action button keeps a state
 * number in its tag and uses it to start, pause or cancel, re-check or leave. Starting checks
 * login, device, storage and free space; buildDownloadQueue then turns the chosen groups into
 * DownloadFileInfo packages for the service. Status bundles from the service go to
 * updateProgressUi, and mResultLists, mDownloadCategoryHashMap and mSelectedItems carry the rows,
 * the selection and the group being processed between these steps.
 */
package com.tortafen.ui.download

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.SparseBooleanArray
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.BaseAdapter
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import app.download.DownloadInfo
import app.res.R
import app.text.DeviceInfo2
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.DebugLogFlags
import app.util.DialogFactory
import app.util.FeatureGate
import app.util.FileUtils
import app.util.MapPathManager
import app.util.MapVersionGuard
import app.util.AnalysisLogger
import analytics.NaviAnalytics
import android.os.Environment
import app.viewmodel.DownloadWarningViewModel
import com.tortafen.model.bundle.DownloadFileInfo
import com.tortafen.model.network.WebErrorCode
import com.tortafen.service.DownloadService
import com.tortafen.service.DownloadServiceMessenger
import com.tortafen.ui.OpeningActivity
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.download.DBFileUtils
import com.tortafen.utility.download.DownloadManager
import com.tortafen.utility.download.DownloadServiceCallBack
import com.tortafen.utility.unzip.UnZipUtils
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.widget.download.DBListViewWidget
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * UIDBDownloadActivity
 * 導航系統下載主畫面
 */
class UIDBDownloadActivity : DownloadBaseActivity() {
    /**
     * Created in initServiceMessenger. It runs the delayed retries of pollDownloadResult, and
     * onDestroy removes all of its pending callbacks and messages.
     */
    private var retryHandler: Handler? = null
    /**
     * Process-wide messenger singleton from DownloadServiceMessenger.getInstance(). Every service
     * call here goes through it, and most calls are skipped when it is null.
     */
    private var downloadMessenger: DownloadServiceMessenger? = null
    /**
     * Callback set on the messenger in registerServiceCallback. onDestroy detaches it by passing
     * null to setCallBack.
     */
    private var serviceCallBack: DownloadServiceCallBack? = null
    /**
     * Reset to false in startDownloadTask and not read anywhere else in this class.
     */
    private var isServiceReady = false
    /**
     * Counts failed pollDownloadResult attempts and is reset to 0 each time startDownloadTask
     * runs.
     */
    private var retryCount: Int = 0
    /**
     * Reset in startDownloadTask and not read anywhere else in this class.
     */
    private var isCancelPending = false
    /**
     * Dismissed in onDestroy if set. Exceptions thrown by dismiss are caught and printed there.
     */
    private var pendingDialog: Dialog? = null
    /**
     * Must be set by setLayout before updateProgressUi handles status 0, 1 or 13, because those
     * branches read the warning text from it.
     */
    private lateinit var viewModel: DownloadWarningViewModel
    /**
     * True from the start of bindDownloadService until the bind completion lambda runs. While it
     * is true, the action button only shows a please-wait toast.
     */
    private var isBinding = false
    /**
     * Non-null while the keep/discard confirm dialog is showing. cancelDownloadTask uses it to
     * avoid stacking dialogs, and the keep and discard listeners reset it to null.
     */
    private var confirmDialog: Dialog? = null
    /**
     * With the pre-increment in pollDownloadResult, this allows five polls in total (four delayed
     * retries) before the error page is shown.
     */
    private val maxRetryCount = 5
    /**
     * Delay between polls in milliseconds. Five failing polls therefore take about four seconds
     * before the error page appears.
     */
    private val retryDelayMillis = 1000

    /** 停止下載並離開 */
    private var mCancelDialogCloseListener = DialogInterface.OnClickListener { _, _ ->
        downloadMessenger?.sendPause()
        // Pauses and unbinds before leaving, so the service is not left bound to a finishing
        // activity. handleFinishAction does nothing when fromWhere is neither 1 nor 2.
        downloadMessenger?.unbind(this)
        handleFinishAction()
    }

    /** 直接離開 */
    private var mCancelDialogTaskListener = DialogInterface.OnClickListener { _, _ ->
        handleFinishAction()
    }

    /** 放棄本次下載，清除暫存資料後離開 */
    private var mDiscardDownloadListener = DialogInterface.OnClickListener { _, _ ->
        AppSettings.MapDownloadPrefs.setDownloadMode(this, AppSettings.MapDownloadPrefs.MODE_STANDARD)
        // Resets the download mode to standard before anything else, so the next session does not
        // reuse the full mode that startFullDownload sets.
        onDialogDismissed()
        // Temp folders are deleted and the pending-update flag is cleared only if some row's first
        // item is category 0. Otherwise the stored files and flag are left as they are.
        if (hasZeroTypeItem()) {
            val mapTempFolderPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(this)
            val naviTempFolderPath = MapPathManager.MapFolderPaths.getTempFolderPath(this)
            FileUtils.deleteDirectory(mapTempFolderPath)
            FileUtils.deleteDirectory(naviTempFolderPath)
            AppSettings.MapDownloadPrefs.setMapUpdatePending(this, false)
        }
        // Unlike handleFinishAction, every fromWhere other than 1 finishes the activity here,
        // including values other than 2.
        if (fromWhere == 1) {
            DeviceInfo2.killApp()
        } else {
            finish()
        }
        // Cleared so that cancelDownloadTask can show the dialog again later.
        confirmDialog = null
    }

    /** 保留本次下載，稍後繼續 */
    private var mKeepDownloadListener = DialogInterface.OnClickListener { _, _ ->
        onDialogDismissed()
        // Keeps the temp data and records that a map update is still pending, but only when the
        // list holds a category 0 row.
        if (hasZeroTypeItem()) {
            AppSettings.MapDownloadPrefs.setMapUpdatePending(this, true)
        }
        if (fromWhere == 1) {
            DeviceInfo2.killApp()
        } else {
            finish()
        }
        confirmDialog = null
    }

    /**取得下載中狀態資料 */
    fun downloadCurrentResult(info: DownloadInfo) {
        // Returns early when there is no current selection group, for example when this is called
        // before buildDownloadQueue has run.
        if (mSelectedItems == null) {
            return
        }
        val fileTag: String? = getItemTitle(info)
        // Category 7 items unzip into tempPath and all other categories unzip into mapPath. The
        // download's temp folder is always cachePath.
        val unZipPath: String? = if (isTempFolderType(info)) tempPath else mapPath
        val tempFolderPath = cachePath
        addItem(info)
        // Passes the same downloadCallBack and dbFileCallBack that initCallbacks gave to
        // DownloadManager.init.
        downloadManager.download(this, fileTag, unZipPath, tempFolderPath, downloadCallBack, dbFileCallBack, info)
        DebugLogFlags.logIf(true, "DBDownload", "download url:" + info.getWebsite())
    }

    /**在下載列表放空 item */
    fun addEmptyCategoryItem() {
        // Copied to a local so that the null check and the loop both see the same list.
        val resultLists = mResultLists
        if (resultLists != null) {
            var isEmptyNeeded = true
            var isZeroTypeContained = false
            for (i in resultLists.indices) {
                // A group whose first item has category 10 or 11 is an existing placeholder row,
                // which means another placeholder is not needed.
                if (resultLists.get(i) != null && resultLists.get(i).size > 0 && (resultLists.get(i).get(0).category == 10 || resultLists.get(i).get(0).category == 11) || resultLists.get(i) == null && resultLists.get(i).size == 0) {
                    isEmptyNeeded = false
                }
                if (!isZeroTypeContained) {
                    // Only the first item of each group is checked for category 0. Once one is
                    // found, the flag stays true.
                    isZeroTypeContained = isZeroType(resultLists.get(i).get(0))
                }
            }
            // One placeholder group is appended only when the list view exists, some group is
            // category 0, and no placeholder is present yet. Its category is 11 when downloadType
            // is 3 and 10 otherwise.
            if (mListView != null && isZeroTypeContained && isEmptyNeeded) {
                val emptyItemlist = ArrayList<DownloadInfo>()
                val emptyItem = DownloadInfo()
                if (downloadType == 3) {
                    emptyItem.category = 11
                } else {
                    emptyItem.category = 10
                }
                emptyItemlist.add(emptyItem)
                resultLists.add(emptyItemlist)
            }
        }
    }

    /**
     * Called by the keep and discard listeners before they leave. It does nothing in this class.
     */
    fun onDialogDismissed() {}

    /**接收checkedListView中被勾選的項目 */
    private fun collectSelectedCategories(checkedPositions: SparseBooleanArray) {
        // Rebuilt from scratch on every call, so an unchecked row drops out of the selection. The
        // LinkedHashMap keeps the order in which checked positions are walked.
        mDownloadCategoryHashMap = LinkedHashMap()
        for (i in 0..<checkedPositions.size()) {
            if (checkedPositions.valueAt(i)) {
                // Only entries whose value is true are copied, because the array can also hold
                // false entries. Each value is a shallow clone, so buildDownloadQueue can empty
                // its own copy without changing the displayed group.
                mDownloadCategoryHashMap.put(checkedPositions.keyAt(i), mResultLists.get(checkedPositions.keyAt(i)).clone() as ArrayList<DownloadInfo?>)
            }
        }
    }

    /**判斷 category 是否為 0 */
    private fun isZeroType(info: DownloadInfo): Boolean {
        // Category 0 is the case that triggers the login check, the space check, the full download
        // mode and the pending-update flag.
        return info.category == 0
    }

    /**判斷 category 是否為 7 */
    private fun isTempFolderType(info: DownloadInfo): Boolean {
        // Category 7 items use tempPath and the item title as their folders, instead of the map,
        // data and cache paths.
        return info.category == 7
    }

    /**
     * Screen name read from a string resource.
     */
    override fun getScreenName(): String {
        val screenName = getString(R.string.ga_category_db_map_page_status)
        return screenName
    }

    /**
     * The view model is created here with its own factory, so setLayout must run before any status
     * update reads viewModel.
     */
    override fun setLayout(layout: Int) {
        setContentView(layout)

        viewModel = ViewModelProvider(
            this,
            DownloadWarningViewModel.Factory(application)
        )[DownloadWarningViewModel::class.java]
    }

    /**統一顯示每個下載階段的UI */
    private fun updateProgressUi(status: Int, mCategoryIndex: Int, nowCountDown: Int, unzipCount: Int, progressValue: Float, mCurrentTimeIntervalSec: Int) {
        // Maps a service status code to a label, a progress value and the action button's
        // visibility. Codes 2 and 12, and any code not listed, change nothing.
        when (status) {
            0, 1 -> {
                // Statuses 0 and 1 put the button in state 2, so pressing it pauses and asks
                // whether to cancel.
                updateButton(2)
                viewModel.refreshWarningText()
                mListView.setProgressValueText(R.string.download_fontlist_state_downloading)
                // The count label uses the category of the group's first item. For example, a
                // group of 5 items at index 2 shows 3.
                mListView.updateCountText(mResultLists.get(mCategoryIndex).get(0).category, nowCountDown)
                mListView.updateProgress("\u4e0b\u8f09", progressValue)
                mActionButton.visibility = View.VISIBLE
            }

            3 -> {
                mListView.updateProgress("\u958b\u59cb\u89e3\u58d3\u7e2e:", 0f)
                mActionButton.visibility = View.INVISIBLE
            }

            4 -> {
                mListView.updateCountText(mResultLists.get(mCategoryIndex).get(0).category, unzipCount)
                mListView.updateProgress("\u89e3\u58d3\u7e2e\u4e2d", progressValue)
                mActionButton.visibility = View.INVISIBLE
            }

            5 -> {
                mListView.updateProgress("\u89e3\u58d3\u7e2e\u5b8c\u6210", 100f)
                mActionButton.visibility = View.INVISIBLE
            }

            6 -> {
                mListView.updateProgress("\u5132\u5b58\u7a7a\u9593\u4e0d\u8db3", 100f)
                mActionButton.visibility = View.VISIBLE
            }

            7 -> {
                mListView.updateProgress("\u89e3\u58d3\u7e2e\u5931\u6557", 100f)
                mActionButton.visibility = View.VISIBLE
                // On status 7, the temp folders are deleted and the download is stopped before the
                // button moves to state 11, which lets the user leave.
                clearTempFolders()
                downloadMessenger?.stopDownload()
                updateButton(11)
            }

            8 -> {
                mListView.updateProgress("\u522a\u9664\u76ee\u524d\u5716\u8cc7\u8cc7\u6599\u593e\u4e2d...", 100f)
                mActionButton.visibility = View.INVISIBLE
            }

            9 -> {
                mListView.updateProgress("\u79fb\u52d5\u4e0b\u8f09\u5716\u8cc7\u5230\u8a18\u61b6\u5361\u4e2d...", 100f)
                mActionButton.visibility = View.INVISIBLE
            }

            10 -> {
                mListView.updateProgress("\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210", 100f)
                mActionButton.visibility = View.INVISIBLE
            }

            11 -> {
                mListView.updateProgress("\u5168\u90e8\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210", 100f)
                mActionButton.visibility = View.INVISIBLE
                // Flipper child 2 is also the page shown by onServiceError and by a failed version
                // check.
                mViewFlipper!!.displayedChild = 2
            }

            13 -> {
                // Status 13 shows the view model's warning text and stops the row animation, but
                // does not change the percentage.
                val engineWarningMessage = viewModel.getWarningText()
                mListView.setProgressValueText(engineWarningMessage)
                mListView.stopRowProgress()
                mActionButton.visibility = View.VISIBLE
            }
        }
    }

    /**清除地圖與導航的暫存資料夾 */
    private fun clearTempFolders() {
        // Same two folders as in the discard listener, but deleted recursively through File
        // objects.
        val mapTempFolderPath = MapPathManager.MapFolderPaths.getUnzipMapFolderPath(this)
        val naviTempFolderPath = MapPathManager.MapFolderPaths.getTempFolderPath(this)
        FileUtils.deleteRecursively(File(mapTempFolderPath))
        FileUtils.deleteRecursively(File(naviTempFolderPath))
    }

    /**從 BaseActivity 繼承來 */
    override fun startDownloadTask() {
        // Resets the per-session flags and the retry counter before binding, so a new session gets
        // a fresh set of five polls.
        isServiceReady = false
        retryCount = 0
        isCancelPending = false
        initServiceMessenger()
        bindDownloadService()
    }

    /**
     * 顯示取消下載的確認視窗
     */
    override fun cancelDownloadTask() {
        // The dialog is shown at most once at a time. If show throws, for example on a finishing
        // activity, the error is printed and confirmDialog stays null.
        if (confirmDialog == null) {
            try {
                confirmDialog =
                    DialogFactory.buildConfirmDialog(this, mKeepDownloadListener, mDiscardDownloadListener)
                        .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**override from BaseActivity */
    public override fun onDestroy() {
        // Detaches the service callback first, so service events that arrive after destruction do
        // not touch views.
        if (downloadMessenger != null) {
            downloadMessenger!!.setCallBack(null)
        }
        // Removing every pending callback stops a queued pollDownloadResult from running on a
        // destroyed activity.
        retryHandler?.removeCallbacksAndMessages(null)

        try {
            if (pendingDialog != null) {
                pendingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

    /**override from BaseActivity */
    val isGuideUnavailableState: Boolean
        get() {
            // This getter has a side effect. While the service is downloading, it runs the
            // back-key handling and reports false; otherwise, including when there is no
            // messenger, it reports true.
            if (downloadMessenger != null && downloadMessenger!!.isDownloading()) {
                handleBackPressed()
                return false
            } else {
                return true
            }
        }

    /**畫面設定變更時重新計算列表高度 */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Recomputes the list height, which depends on the new display size.
        super.onConfigurationChanged(newConfig)
        updateListHeight()
    }

    /**override from BaseActivity */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inherited menu is built only when fromWhere is 2. Returning true still lets the
        // system show whatever menu results.
        if (fromWhere == 2) {
            super.onCreateOptionsMenu(menu)
        }

        return true
    }

    /**implemented from super */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is routed to handleBackPressed. Every key event is reported as handled,
        // whatever super returns.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPressed()
        } else {
            super.onKeyDown(keyCode, event)
        }

        return true
    }

    /**
     * Wires the action button and the list rows once the base activity has finished its setup.
     */
    override fun onInitComplete() {
        //attach listener to button
        mActionButton.setOnClickListener(View.OnClickListener { v ->
            if (isBinding) {
                // 服務綁定中，任何動作阻擋住，出現警語
                showToastRes(R.string.waring_downloading_being_cancelled_please_wait)
                // While the service is binding, every button press is blocked, whatever the button
                // state.
                return@OnClickListener
            }

            if (!FeatureGate.INSTANCE.isDisabledFeature(this@UIDBDownloadActivity)) {
                // A non-empty stored map version counts as an existing map. Null or an empty
                // string does not.
                val oldVersion = MapVersionGuard.getMapVersion(this@UIDBDownloadActivity)
                val isDownloadNew = (oldVersion != null && oldVersion.length > 0)
                val isZeroTypeContained = hasSelectedZeroType()
                val isPhoneNumberExisted = !AccountSync.isLoggedIn(this@UIDBDownloadActivity)

                // Login is required only when a map already exists, AccountSync reports not logged
                // in, and a category 0 row is checked.
                val isNeedToAlertToLogin: Boolean = isDownloadNew && isPhoneNumberExisted && isZeroTypeContained
                if (isNeedToAlertToLogin) {
                    //show alert message and then go to login page
                    showLoginRequiredDialog(this@UIDBDownloadActivity)
                    return@OnClickListener
                }
            }

            // 車機裝置且尚無圖資時不允許下載
            if (DeviceChecker.isVehicleDevice(this@UIDBDownloadActivity)) {
                // On vehicle devices without a navigation engine, a simple dialog is shown and
                // nothing is downloaded.
                if (!MapPathManager.isNaviEngineExists(this@UIDBDownloadActivity)) {
                    DialogFactory.buildSimpleDialog(
                        this@UIDBDownloadActivity,
                        DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })
                        .show()
                    return@OnClickListener
                }
            }

            // The tag is the state number last set through updateButton, and it chooses the branch
            // below.
            val currentState = mActionButton.tag as Int
            when (currentState) {
                1 -> {
                    // With no engine yet, the notice dialog comes first and storage is checked
                    // only after it is confirmed. An existing engine goes straight to the storage
                    // check.
                    if (!MapPathManager.isNaviEngineExists(this@UIDBDownloadActivity)) {
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            AnalysisLogger.ReportUploadAgent.reportExternalSdCardUnusable(this@UIDBDownloadActivity)
                        }
                        showStartDownloadDialog()
                    } else {
                        checkStorageAndDownload()
                    }
                }

                // States 2 and 5 pause the service first and then ask whether to keep or discard
                // the download.
                2, 5 -> {
                    downloadMessenger?.sendPause()
                    cancelDownloadTask()
                }

                // State 10, which is set after an unzip error, returns to the first page and
                // reruns the version check.
                10 -> {
                    mViewFlipper!!.displayedChild = 0
                    registerDownloadListener()
                }

                // State 11 leaves the screen according to fromWhere. Any other fromWhere value
                // does nothing.
                11 -> when (fromWhere) {
                    1 -> DeviceInfo2.killApp()
                    2 -> finish()
                }

                else -> {}
            }
        })

        //掛上checkedListView event listener
        mListView.setOnItemClickListener { parent, view, position, id ->
            val cb = view.findViewById<View>(R.id.download_item_check) as CheckBox
            // Clicking a row toggles its checkbox, and the button is enabled only while at least
            // one row stays checked.
            cb.toggle()
            //都沒勾選時停用按鈕
            mActionButton.isEnabled = !mListView.noneChecked()
        }
    }

    /**
     * Shows a warning whose only button stops the download service and opens the login screen.
     */
    private fun showLoginRequiredDialog(activity: Activity) {
        // Show a simple dialog saying log-in required and with OK button leading to log-in page
        val builder = AlertDialog.Builder(activity)

        // Set dialog properties
        builder.setTitle(activity.resources.getString(R.string.warning))
        builder.setMessage(activity.resources.getString(R.string.download_login_to_select_zero_web))
        // The service is stopped and unbound before navigating away, so no download keeps running
        // for a user who must log in first.
        builder.setPositiveButton(activity.resources.getString(R.string.ok)) { dialog: DialogInterface?, which: Int ->
            //stop service
            downloadMessenger?.stopService(activity)

            //disconnect service
            downloadMessenger?.unbind(activity)

            // Navigate to log-in page
            val intent = BaseLoginActivity.createLoginIntent(activity, 15)
            // The login intent is built with the value 15, as createLoginIntent expects.
            startActivity(intent)
        }

        // Show the dialog
        builder.show()
    }

    /**下載前的提示視窗，確認後開始檢查並下載 */
    private fun showStartDownloadDialog() {
        // Confirm runs checkStorageAndDownload. Cancel only closes the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.download_notice_title))
        builder.setMessage(resources.getString(R.string.download_notice_message))
        builder.setPositiveButton(resources.getString(R.string.download_notice_confirm)) { dialog: DialogInterface?, which: Int ->
            checkStorageAndDownload()
        }
        builder.setNegativeButton(resources.getString(R.string.download_notice_cancel)) { dialog: DialogInterface?, which: Int -> }
        builder.show()
    }

    /**check使用者被勾選項目 */
    private fun checkStorageAndDownload() {
        // 找出被勾選的項目
        val checkedPositions = mListView.checkedItemPositions

        // Refreshes mDownloadCategoryHashMap from the current checks before the size is summed.
        collectSelectedCategories(checkedPositions)

        // Storage info is refreshed before the space decision, so needsStorageSelection sees
        // current values.
        MapPathManager.refreshStorageInfo(this)
        // Total size of every item in the selected groups, passed through DBFileUtils.adjustSize.
        // The same total is computed again in hasEnoughSpace and showNotEnoughSpaceDialog.
        val countryCodeUpdate = DBFileUtils.adjustSize(sumItemSizes(mDownloadCategoryHashMap))
        // When storage selection is needed, or debug logging is on, the drive dialog is shown
        // first. Otherwise the download starts right away.
        onDownloadChoice(MapPathManager.needsStorageSelection(this, hasSelectedZeroType(), countryCodeUpdate) || DebugLog.isEnabled())
    }

    /**
     * 依進入來源離開下載頁面
     */
    private fun handleFinishAction() {
        // Leaves in the way that matches how the screen was opened: 1 kills the app, 2 finishes,
        // any other value does nothing.
        when (fromWhere) {
            1 -> DeviceInfo2.killApp()
            2 -> finish()
        }
    }

    /**
     * True means the user must first pick a storage drive in showDownloadOptionDialog, which then
     * calls startSelectedDownload.
     */
    private fun onDownloadChoice(canDownload: Boolean) {
        if (canDownload) {
            showDownloadOptionDialog()
        } else {
            startSelectedDownload()
        }
    }

    /**
     * 儲存空間不足警告
     */
    private fun showNotEnoughSpaceDialog() {
        // Uses the same size total as hasEnoughSpace, so the message shows the figure that failed
        // the check.
        val selectedDownloadSize = DBFileUtils.adjustSize(sumItemSizes(mDownloadCategoryHashMap))
        val currentSavingDriveSetting = AppSettings.MapDownloadPrefs.getSavingDrive(this)
        // Get available Size by different type of phones
        val internalAvailableSize = MapPathManager.getInternalAvailableSpace(this)
        val externalSdAvailableSize = MapPathManager.getExternalSdAvailableSpace(this)
        // decide which storage device to used
        val usedAvailableSize = if ((currentSavingDriveSetting == AppSettings.MapDownloadPrefs.DRIVE_INTERNAL) || (currentSavingDriveSetting != AppSettings.MapDownloadPrefs.DRIVE_EXTERNAL)) internalAvailableSize else externalSdAvailableSize
        val title = getString(R.string.db_download_size_not_enough_title)
        val alertMessage = String.format(
            getString(R.string.db_download_size_not_enough_content),
            AppUtils.formatSizeGb(usedAvailableSize),
            AppUtils.formatSizeGb(selectedDownloadSize)
        )
        // Both buttons only close the dialog. The left button has an empty label.
        val dialog = AutokingDialog.createDialogWithButtons(this, title, alertMessage, "", getString(R.string.confirm), object : AutokingDialog.OnDialogClick {
            override fun onLeftClick() {}

            override fun onRightClick() {}
        })
        dialog.build().show()
    }

    /**依勾選項目開始下載 */
    private fun startSelectedDownload() {
        // Nothing starts unless external storage is mounted. A toast is shown otherwise.
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            showToastRes(R.string.download_sdcard_error)
            return
        }

        val selectedList = mListView.checkedItemPositions
        // The selection is collected again here, because this method can also be reached from the
        // drive dialog.
        collectSelectedCategories(selectedList)

        // The space check applies only when category 0 is selected. Other selections always pass.
        if (hasEnoughSpace()) {
            if (hasSelectedZeroType()) {
                // markUnzipItems sets low-speed URLs, and startDownloadWhileAdsPlayFinish then
                // replaces them with high-speed URLs before the queue is built.
                markUnzipItems()
                startFullDownload()
            }
            else {
                val selectedPositions = mListView.checkedItemPositions
                // Without category 0, the checks are cleared and the queue is built at once in
                // standard mode, with no wait on the messenger.
                deselectCheckedItems(selectedPositions)
                (mListView.adapter as BaseAdapter).notifyDataSetChanged()
                startDownloadWithMode(AppSettings.MapDownloadPrefs.MODE_STANDARD)
            }

            // The start event is logged whenever there is enough space, even if the full-mode path
            // later skips the start.
            NaviAnalytics.logEvent(this, getString(R.string.ga_action_download_start), null)
        } else {
            showNotEnoughSpaceDialog()
            // Button state 1 lets the user press start again after freeing space or picking
            // another drive.
            updateButton(1)
        }
    }

    /** 取消選擇的項目 */
    private fun deselectCheckedItems(selectedPositions: SparseBooleanArray) {
        // Walks from the last entry down and clears only positions whose stored value is true.
        for (i in selectedPositions.size() - 1 downTo 0) {
            if (selectedPositions.valueAt(i)) {
                mListView.setItemChecked(selectedPositions.keyAt(i), false)
            }
        }
    }

    /**check是否有足夠空間下載 */
    private fun hasEnoughSpace(): Boolean {
        // Without a checked category 0 group, this returns true without looking at storage.
        val renewMap = hasSelectedZeroType()
        // Example: 5 GB free internally and 6 GB selected gives 5 - 6 < 0, so the check fails. An
        // exact fit (difference 0) also fails, because the test is strictly greater than zero.
        val countryCodeUpdate = DBFileUtils.adjustSize(sumItemSizes(mDownloadCategoryHashMap))
        val currentDrive = AppSettings.MapDownloadPrefs.getSavingDrive(this)
        val internalAvailableSize = MapPathManager.getInternalAvailableSpace(this)
        val externalAvailableSize = MapPathManager.getExternalSdAvailableSpace(this)

        // The external drive is checked only when the setting is DRIVE_EXTERNAL. Internal and any
        // other setting use internal space.
        return !renewMap || (if (currentDrive == AppSettings.MapDownloadPrefs.DRIVE_INTERNAL) (internalAvailableSize - countryCodeUpdate) > 0
        else (if (currentDrive == AppSettings.MapDownloadPrefs.DRIVE_EXTERNAL) ((externalAvailableSize - countryCodeUpdate) > 0)
        else (internalAvailableSize - countryCodeUpdate) > 0))
    }

    /**
     * The mode is stored here and stored again by selectDownloadMode with the same value.
     */
    private fun startFullDownload() {
        AppSettings.MapDownloadPrefs.setDownloadMode(this, AppSettings.MapDownloadPrefs.MODE_FULL)
        selectDownloadMode(AppSettings.MapDownloadPrefs.MODE_FULL)
    }

    private fun selectDownloadMode(mode: Int) {
        AppSettings.MapDownloadPrefs.setDownloadMode(this, mode)
        // Whether the download starts is decided by startDownloadWhileAdsPlayFinish, not here.
        startDownloadWhileAdsPlayFinish(mode)
    }

    /**
     * Stores the mode before buildDownloadQueue reads it back through getDownloadMode to pick URLs
     * and the next-download flag.
     */
    private fun startDownloadWithMode(mode: Int) {
        AppSettings.MapDownloadPrefs.setDownloadMode(this, mode)
        buildDownloadQueue()
    }

    /**廣告播放結束後才開始下載 */
    private fun startDownloadWhileAdsPlayFinish(mode: Int) {
        // With no messenger, nothing starts.
        val messenger = downloadMessenger
        if (messenger != null) {
            // The download starts only when the messenger reports no start already requested.
            // Otherwise this call does nothing.
            val isAdsFinished = !messenger.isStartRequested()
            DebugLogFlags.logIf(
                DebugLogFlags.downloadDebug, DownloadService.TAG,
                "startDownloadWhileAdsPlayFinish()"
                        + isAdsFinished
            )

            // Sets the high-speed URL on each category 0 group before the queue is built.
            if (isAdsFinished) {
                updateCategoryState()
                startDownloadWithMode(mode)
            }
        }
    }

    private fun showDownloadOptionDialog() {
        // The first listener does nothing. The second saves the drive and starts the download. The
        // third only dismisses.
        DialogFactory.showMapStorageDialog(this,
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int -> },
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                //取得使用者選擇
                val index = (dialog as AlertDialog).getListView().getCheckedItemPosition()
                // The checked row index of the dialog's list is saved directly as the saving-drive
                // setting.
                AppSettings.MapDownloadPrefs.setSavingDrive(this@UIDBDownloadActivity, index)

                //然後直接開始下載
                startSelectedDownload()

                // Dismissed after startSelectedDownload returns, so any dialog that method opens
                // is already showing.
                dialog.dismiss()
            },
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            })
    }

    /** 組裝本次下載資料並交給下載服務 */
    private fun buildDownloadQueue() {
        // One inner list per selected group. These are the packages handed to the service.
        val mergedPackageList = ArrayList<ArrayList<DownloadFileInfo>>()
        // 取得選中項目的 key
        val itemList = mDownloadCategoryHashMap.keys
        // The rows are replaced by an empty list that is refilled with only the chosen groups as
        // the loop runs.
        mResultLists = ArrayList()
        mListView.setItems(mResultLists, DBListViewWidget.initCallBack {
            mActionButton.isEnabled = !mListView.noneChecked()
            (mListView.adapter as BaseAdapter).notifyDataSetChanged()
            for (i in 0..<mListView.childCount) {
                // The list-ready callback unchecks every row except the category 10 and 11
                // placeholders.
                if (mResultLists.get(i).get(0).category != 10 && mResultLists.get(i).get(0).category != 11) {
                    mListView.setItemChecked(i, false)
                }
            }
        })

        // The list view's current check states, cleared before the loop.
        val checkedPositions = mListView.checkedItemPositions
        // 取消選擇的項目
        deselectCheckedItems(checkedPositions)
        (mListView.adapter as BaseAdapter).notifyDataSetChanged()

        // State 2 makes the button pause and cancel while the queue runs.
        updateButton(2)
        // itemList is the live key view of the map. Each pass removes one key, so the loop ends
        // when the whole selection is consumed, in the map's insertion order.
        while (!itemList.isEmpty()) {
            val sameDownloadItemList = ArrayList<DownloadFileInfo>()
            // Takes the first remaining key, which is the lowest checked position still left.
            val categotyIndexFromHasMap = itemList.iterator().next()

            mListView.showRowViews(mResultLists.size)

            // The cloned group becomes mSelectedItems and a new row. onDownloadNext later removes
            // its items one by one.
            mSelectedItems = mDownloadCategoryHashMap.get(categotyIndexFromHasMap)
            mDownloadCategoryHashMap.remove(categotyIndexFromHasMap)
            mResultLists.add(mSelectedItems)

            for (cacheDownloadQueue: DownloadInfo in mSelectedItems) {
                // Category 7 items go to a folder named by their title, unzip into the unzip
                // folder and use tempPath. Other items use dataPath, mapPath and cachePath.
                val destinationPath: String = if (isTempFolderType(cacheDownloadQueue)) getItemTitle(cacheDownloadQueue) else dataPath
                val unzipPath: String = if (isTempFolderType(cacheDownloadQueue)) MapPathManager.MapFolderPaths.getUnzipFolderPath(this) else mapPath
                val tempPath: String = if (isTempFolderType(cacheDownloadQueue)) this.tempPath else cachePath

                DebugLogFlags.logIf(
                    DebugLogFlags.downloadDebug, DownloadService.TAG, """
     
     Category: ${cacheDownloadQueue.category}
     destFolderPath: $destinationPath
     unzipFolderPath: $unzipPath
     tempFolderPath: $tempPath
     """.trimIndent()
                )

                val website = cacheDownloadQueue.getWebsite()
                val category = cacheDownloadQueue.category
                val version = cacheDownloadQueue.mVersion
                val size = cacheDownloadQueue.size
                val intro = cacheDownloadQueue.intro
                val highSpeedUrl = cacheDownloadQueue.highSpeedUrl
                val lowSpeedUrl = cacheDownloadQueue.lowSpeedUrl

                // Determine the correct web URL based on the set speed
                val selectedSpeed: Int = AppSettings.MapDownloadPrefs.getDownloadMode(this)
                // Category 0 picks its URL by mode: low speed in standard or economy, high speed
                // otherwise. For example, MODE_FULL gives the high-speed URL. Every other category
                // uses its website.
                val selectedWeb: String? =
                    if ((category == 0))
                       if ((selectedSpeed == AppSettings.MapDownloadPrefs.MODE_STANDARD || selectedSpeed == AppSettings.MapDownloadPrefs.MODE_ECONOMY)
                    ) lowSpeedUrl else highSpeedUrl
                    else website

                // Only MODE_FULL marks the package to go on to the next download.
                val isNextDowload = (selectedSpeed == AppSettings.MapDownloadPrefs.MODE_FULL)
                val aItem: DownloadFileInfo =
                    DownloadFileInfo(
                        selectedWeb,
                        tempPath,
                        destinationPath,
                        unzipPath,
                        category,
                        version,
                        size,
                        intro,
                        highSpeedUrl,
                        lowSpeedUrl,
                        isNextDowload
                    )

                // Placeholder items of category 10 and 11 never reach the service.
                if (category != 10 && category != 11) {
                    sameDownloadItemList.add(aItem)
                }
            }
            // A group made only of placeholders adds no package.
            if (sameDownloadItemList.size > 0) {
                mergedPackageList.add(sameDownloadItemList)
            }

        }
        // If there is no messenger, the queue is built and shown but nothing is sent.
        if (downloadMessenger != null) {
            downloadMessenger!!.startDownload(this, mergedPackageList, isMultiWindowActive()) // to downlaod service's messenger
        }

        //儲存記錄做雲端回報
        if (hasZeroTypeItem()) AppSettings.MapDownloadPrefs.setMapUpdatePending(this, true)
    }

    /** 返回鍵處理：下載中且未安裝過圖資時詢問是否停止，否則直接關閉 */
    private fun handleBackPressed() {
        // The stored map version decides whether leaving can lose an install in progress.
        val oldVersion = MapVersionGuard.getMapVersion(this)
        val isDownloadNew = (oldVersion != null && oldVersion.length > 0)
        // Is true only when a messenger exists and it is not downloading. A null messenger gives
        // false, which leads to the confirm dialog.
        val isServiceNotConnected = if (this.downloadMessenger != null)  (!this.downloadMessenger!!.isDownloading()) else false
        // With an existing map, or an idle messenger, the screen just closes. Otherwise the user
        // is asked whether to stop.
        if (isDownloadNew || isServiceNotConnected) {
            finish()
        } else {
            // The first listener pauses, unbinds and leaves. The second leaves without touching
            // the service.
            DialogFactory.buildConfirmDialog(this, mCancelDialogCloseListener, mCancelDialogTaskListener).show()
        }
    }

    /**初始化 DownloadManager */
    private fun startDownloadManager() {
        // The callbacks must already be built, because init receives them. initCallbacks creates
        // them before calling this.
        DownloadManager.init(
            this, MapPathManager.getNaviEnginePath(this), tempPath,
            cachePath, downloadCallBack, dbFileCallBack
        )
        // getInstance is read after init, so downloadManager refers to the instance that holds
        // these paths and callbacks.
        downloadManager = DownloadManager.getInstance()
    }

    /**初始化相關callback */
    private fun initCallbacks() {
        // The unzip callback is created only once per activity. Later calls keep the existing
        // object.
        if (unzipCallBack == null) {
            // Unzip events only update labels and progress, except onUnzipFinish, which tells
            // DownloadManager to continue.
            this.unzipCallBack = object : UnZipUtils.UnZipCallBack {
                override fun onUnzipStart() {
                    mListView.setProgressValueText("\u958b\u59cb\u89e3\u58d3\u7e2e:0%")
                }

                // The zip that failed is deleted and the button moves to state 10, whose press
                // reruns the version check.
                override fun onUnzipError(zipPath: String, message: String, errorCode: Long) {
                    AppUtils.deleteFile(zipPath)
                    mListView.setProgressValueText("\u89e3\u58d3\u7e2e\u5931\u6557")
                    mListView.stopRowProgress()
                    updateButton(10)
                }

                override fun onUnzipProgress(result: Int) {
                    updateUnzipProgress(result)
                }

                override fun onUnzipFinish(zipPath: String) {
                    mListView.setProgressValueText("\u89e3\u58d3\u7e2e\u5b8c\u6210")
                    // Hands control back to DownloadManager after each finished unzip.
                    downloadManager.startUnzip()
                }

                fun updateUnzipProgress(progress: Int) {
                    mListView.updateProgress("\u89e3\u58d3\u7e2e", progress.toFloat())
                }
            }
        }
        // Unlike the unzip callback, this is rebuilt on every call. Each stage sets the status
        // label.
        this.dbFileCallBack = object : DBFileUtils.DBFileUtilsCallBack {
            override fun onFailure() {
                // 刪除目前圖資資料夾
                mListView.setProgressValueText("\u522a\u9664\u76ee\u524d\u5716\u8cc7\u8cc7\u6599\u593e\u4e2d...")
            }

            override fun onSuccess() {
                // 刪除暫存資料
                mListView.setProgressValueText("\u66ab\u5b58\u8cc7\u6599\u522a\u9664\u4e2d...")
            }

            override fun getMode(): Int {
                // Gives DownloadManager the mPendingMode value.
                return mPendingMode
            }

            override fun onStart() {
                // 移動下載圖資到記憶卡
                mListView.setProgressValueText("\u79fb\u52d5\u4e0b\u8f09\u5716\u8cc7\u5230\u8a18\u61b6\u5361\u4e2d...")
            }

            // When moving the files finishes, the button goes to state 6 and the queue is built
            // and sent again through startDownloadManager2.
            override fun onResult(isExist: Boolean) {
                mListView.setProgressValueText("\u4e0b\u8f09\u7a0b\u5e8f\u5b8c\u6210")
                updateButton(6)
                startDownloadManager2()
            }
        }

        // Runs last, so DownloadManager.init receives the callbacks built above.
        startDownloadManager()
    }

    /** 列表高度設為螢幕高度的三分之一 */
    private fun updateListHeight() {
        // One third of the display height. For example, a 1920-pixel display gives 640.
        val height: Int = AppUtils.getDisplaySize(this).y / 3
        mListView.layoutParams.height = height
    }

    /**取得 DownloadServiceMessenger，未在下載中時先連線 */
    private fun initServiceMessenger() {
        // A new Handler is created on each session start. Retries queued on an older handler are
        // not removed here.
        retryHandler = Handler()

        downloadMessenger = DownloadServiceMessenger.getInstance()

        // A query is sent only when the messenger exists and is not downloading.
        if (downloadMessenger != null && !downloadMessenger!!.isDownloading()) {
            downloadMessenger!!.sendQuery()
        }
    }

    /**綁定下載服務 */
    private fun bindDownloadService() {
        // Without a messenger, no binding or version check happens.
        val messenger = downloadMessenger ?: return

        // 服務已在下載中
        if (messenger.isBound() && messenger.isDownloading()) {
            // A service that is already bound and downloading is followed, not restarted, so the
            // screen polls it for its groups.
            updateButton(2)
            pollDownloadResult()
        } else {
            // Set before startService so that button presses are blocked until the bind lambda
            // clears it.
            isBinding = true
            messenger.startService(this)
            // The lambda only clears isBinding. The steps below run right after bind is called,
            // without waiting for it to complete.
            messenger.bind(this) {
                isBinding = false
            }

            // Callbacks and DownloadManager must be ready before registerDownloadListener calls
            // checkVersion on downloadManager.
            initCallbacks()
            registerDownloadListener()
        }
    }

    /**
     * Asks the running service for its groups and shows them. If it has none yet, it retries after
     * retryDelayMillis until maxRetryCount is reached.
     */
    private fun pollDownloadResult() {
        val messenger = downloadMessenger ?: return

        // Groups as the service holds them. They are accepted only if there is a non-null,
        // non-empty first group.
        val resultList = messenger.getDownloadGroups() as ArrayList<ArrayList<DownloadInfo>>?
        //如果下載到的資料存在
        if (!((resultList == null) || (resultList.size <=
                    0) || (resultList.get(0) == null) || (resultList.get(
                0
            ).size <= 0))
        ) {
            // The service's groups become the rows, so row indexes match the service's downloading
            // index.
            mResultLists = resultList

            //顯示select item畫面
            mViewFlipper!!.displayedChild = 1
            mActionButton.setEnabled(true)

            // Adds the placeholder row before setItems, so the list is built with it included.
            addEmptyCategoryItem()

            // When the list is ready, it is refreshed and the service callback is attached, but
            // only while the service is still downloading.
            mListView.setItems(mResultLists, DBListViewWidget.initCallBack {
                mActionButton.isEnabled = !mListView.noneChecked()
                if (messenger.isDownloading()) {
                    refreshListView()
                    registerServiceCallback()
                }
            })
        } else {
            // Pre-increment: the first failure makes the count 1, so failures 1 to 4 retry and the
            // fifth shows the error page.
            if (++retryCount < maxRetryCount) {
                downloadMessenger?.sendUpdateRequest()
                retryHandler?.postDelayed(
                    {
                        this@UIDBDownloadActivity.pollDownloadResult()
                    },
                    retryDelayMillis.toLong()
                )
            } else {
                Log.i("DBDownload", "con not get data from download-service")
                // Flipper child 3 is also used for network timeouts and missing responses.
                mViewFlipper!!.displayedChild = 3
            }
        }
    }

    /**
     * Creates a new service callback each time and sets it on the messenger, replacing the
     * previous one.
     */
    fun registerServiceCallback() {
        serviceCallBack = object : DownloadServiceCallBack {
            override fun onServiceStarted(
                variant: Int,
                bundle: Bundle
            ) {
                // Keys read from the service's status bundle. A key that is missing reads as 0 or
                // 0f.
                val currentTimeIntervalSec = bundle.getInt("mCurrentTimeIntervalSec")
                val downloadingIndex = bundle.getInt("mDownloadingItemIndex")
                val currentUnzipIndex = bundle.getInt("mUnzipIndex")
                val categoryIndex = bundle.getInt("mCategoryIndex")
                val status = bundle.getInt("mStatus")
                val progressValue = bundle.getFloat("progressValue")

                // Rows are updated only while the service reports downloading and the row at
                // downloadingIndex has items.
                if ((bundle.getBoolean("isDownloading") && (mResultLists.size != 0) && (mResultLists.get(
                        downloadingIndex
                    ).size != 0))
                ) {
                    // Items left counted from the current item. For example, 6 items and
                    // categoryIndex 4 gives 2. unzipCount is computed the same way from the unzip
                    // index.
                    val nowCountDown =
                        mResultLists.get(downloadingIndex).size - categoryIndex
                    val unzipCount =
                        mResultLists.get(downloadingIndex).size - currentUnzipIndex
                    addItem(mResultLists.get(downloadingIndex).get(categoryIndex))
                    mListView.setCurrentItem(downloadingIndex)
                    mListView.setTotalSize(mResultLists.get(downloadingIndex).size)
                    mListView.showRowViews(downloadingIndex)

                    // downloadingIndex is passed as the row index that updateProgressUi reads the
                    // category from.
                    updateProgressUi(
                        status,
                        downloadingIndex,
                        nowCountDown,
                        unzipCount,
                        progressValue,
                        currentTimeIntervalSec
                    )
                }
            }

            // Any progress event shows the button and opens the keep/discard dialog, which is
            // shown only if it is not already open.
            override fun onServiceProgress(first: Int, bundle: Bundle) {
                mActionButton.setVisibility(View.VISIBLE)
                cancelDownloadTask()
            }

            // When the service finishes, it is stopped and unbound, this screen finishes, and
            // OpeningActivity is launched from it.
            override fun onServiceFinished(variant: Int, bundle: Bundle) {
                downloadMessenger?.stopService(this@UIDBDownloadActivity)
                downloadMessenger?.unbind(this@UIDBDownloadActivity)
                finish()
                OpeningActivity.launch(this@UIDBDownloadActivity)
            }

            // On error, the failure page is shown and the service is unbound but not stopped.
            override fun onServiceError(
                category: Int,
                bundle: Bundle
            ) {
                mViewFlipper!!.displayedChild = 2
                downloadMessenger?.unbind(this@UIDBDownloadActivity)
            }
        }

        // The messenger is fetched here if it is still missing, so the callback can still be
        // attached.
        if (downloadMessenger == null) {
            downloadMessenger = DownloadServiceMessenger.getInstance()
        }
        downloadMessenger?.setCallBack(serviceCallBack)
    }

    private fun startDownloadManager2() {
        buildDownloadQueue()
    }

    /**
     * Brings the list back in line with a running download after the rows come from the service.
     */
    private fun refreshListView() {
        (mListView.adapter as BaseAdapter).notifyDataSetChanged()
        val messenger = downloadMessenger
        if (messenger != null) {
            // The service's current row index. Despite its name, pendingMode holds a row position.
            val pendingMode = messenger.getDownloadingItemIndex()
            // Every row that is empty, null, or not a placeholder is unchecked, so only
            // placeholder rows can stay checked.
            for (i in 0..<mListView.childCount) {
                if (mResultLists.get(i) == null || mResultLists.get(i).size <= 0 || (mResultLists.get(i).get(0).category != 10 && mResultLists.get(
                        i
                    ).get(0).category != 11)
                ) {
                    mListView.setItemChecked(i, false)
                }
            }
            // A non-zero index means row 0 is already done, so it is marked complete at 100%
            // before moving on.
            if (pendingMode != 0) {
                mListView.setCurrentItem(0)
                mListView.updateProgress("\u4e0b\u8f09\u5b8c\u6210", 100f)
            }
            // The current row and its item count become the downloading row, which must exist in
            // mResultLists.
            mListView.setCurrentItem(pendingMode)
            mListView.setTotalSize(mResultLists.get(pendingMode).size)
        }
    }

    /**category 0 的項目改用 secondary url */
    private fun markUnzipItems() {
        // Changes only the first item of each group whose first item is category 0.
        for (info in mResultLists) {
            if (info.get(0).getCategory() == 0) {
                info.get(0).setWebsite(info.get(0).getLowSpeedUrl())
            }
        }
    }

    /**category 0 的項目改用 primary url */
    private fun updateCategoryState() {
        // Same scan as markUnzipItems, but sets the high-speed URL. Run after it, this replaces
        // the low-speed URL.
        for (info in mResultLists) {
            if (info.get(0).getCategory() == 0) {
                info.get(0).setWebsite(info.get(0).getHighSpeedUrl())
            }
        }
    }

    /**
     * Runs the version check for downloadType, and its result fills the list or shows a failure
     * page.
     */
    fun registerDownloadListener() {
        // downloadManager must be set by startDownloadManager before this runs.
        downloadManager.checkVersion(
            downloadType,
            object : DownloadManager.DownloadMangerInterface {
                private fun isDebugBuild(): Boolean {
                    return DebugLog.isEnabled()
                }

                // Shows the checked groups as rows, adds the placeholder, and once the list is
                // ready sets the button to state 1 and attaches the service callback.
                private fun showDownloadList(dbVersionResultQueue: ArrayList<ArrayList<DownloadInfo>>) {
                    mResultLists = dbVersionResultQueue
                    mViewFlipper!!.displayedChild = 1
                    mActionButton.setEnabled(true)

                    addEmptyCategoryItem()

                    mListView.setItems(mResultLists, DBListViewWidget.initCallBack {
                        mActionButton.isEnabled = !mListView.noneChecked()
                        updateButton(1)
                        registerServiceCallback()
                    })
                }

                // The version check hands no list when it failed or found nothing to download.
                override fun onNoUpdate() = onFailed()

                // Failure shows page 2, then stops and unbinds the service.
                fun onFailed() {
                    mViewFlipper!!.displayedChild = 2
                    downloadMessenger?.stopService(this@UIDBDownloadActivity)
                    downloadMessenger?.unbind(this@UIDBDownloadActivity)
                }

                // The list hand-off used here is onUpdateList. This override does nothing.
                override fun onDownloadList(dbVersionResultQueue: ArrayList<*>) {
                }

                // Each finished unzip hands out the next item of the selection.
                override fun onUnzipFinished() = onDownloadNext()

                // Shows the download percentage on the current row.
                override fun onProgress(progress: Int) {
                    mListView.updateProgress("\u4e0b\u8f09", progress.toFloat())
                }

                // Hands out the next item of mSelectedItems. When the list is empty, it tells
                // DownloadManager the group is complete.
                fun onDownloadNext() {
                    if (mSelectedItems == null) {
                        return
                    }

                    // An empty group ends the run through notifyComplete. A null group was already
                    // rejected above.
                    if (mSelectedItems.size <= 0) {
                        DebugLog.logIf(
                            isDebugBuild(),
                            "DBDownload",
                            "dbVersionResulQueue size:" + mSelectedItems.size
                        )
                        downloadManager.notifyComplete()
                    } else {
                        // The head item is downloaded and then removed, so each call moves one
                        // item forward.
                        val result = mSelectedItems.get(0)
                        addItem(result)
                        downloadCurrentResult(result)
                        mSelectedItems.remove(result)
                    }
                }

                // Shows the error page and the message that WebErrorCode gives for the code.
                fun onNoResponse(errorCode: Int) {
                    DebugLog.logDebug(
                        this@UIDBDownloadActivity,
                        "onNoResponse()," + "maybe socket timeout or no conection."
                    )
                    mViewFlipper!!.displayedChild = 3
                    val errorMessage: String = WebErrorCode.getErrorMessage(errorCode)
                    showMessage(errorMessage)
                }

                // Shows the error page with the network-timeout string.
                fun onTimeout() {
                    mViewFlipper!!.displayedChild = 3
                    Log.e("DBDownload", "timeout!")
                    showMessage(getString(R.string.download_fontlist_state_network_timeout))
                }

                // The check hands one flat list; each row of the screen is the group of one category,
                // in the order the categories first appear.
                override fun onUpdateList(list: ArrayList<*>) {
                    // Example: items with categories 0, 0, 7, 3, 7 become groups [0,0], [7,7],
                    // [3].
                    val groups = LinkedHashMap<Int, ArrayList<DownloadInfo>>()
                    for (item in list) {
                        val info = item as DownloadInfo
                        // getOrPut creates a group the first time a category is seen. That is what
                        // keeps the order of first appearance.
                        groups.getOrPut(info.category) { ArrayList() }.add(info)
                    }
                    // Every group made here has at least one item, so the empty-first-group check
                    // in onReceiveList never triggers through this path.
                    onReceiveList(ArrayList(groups.values))
                }

                // Fails on an empty result. Otherwise it shows the list, except that vehicle
                // devices first check the server's map version against the activation code.
                fun onReceiveList(dbVersionResultQueue: ArrayList<ArrayList<DownloadInfo>>) {
                    // An empty result means nothing to show, so the screen fails and releases the
                    // service.
                    if (dbVersionResultQueue.isEmpty()) {
                        onFailed()
                    } else if (dbVersionResultQueue[0].isEmpty()) {
                        onFailed()
                    } else if (DeviceChecker.isVehicleDevice(this@UIDBDownloadActivity)) {
                        // The version of the first item of the first group stands for the newest
                        // server map.
                        val dbVersionResultList = dbVersionResultQueue[0]
                        val dbInfo = dbVersionResultList[0]
                        val serverMapNewestDate = dbInfo.mVersion
                        val active: String = AppSettings.RegistrationStore.getScratchCardActiveCode(
                            this@UIDBDownloadActivity
                        )
                        // With a null version, neither the list nor a failure is shown.
                        if (serverMapNewestDate != null) {
                            try {
                                val serverMapNewestDateInt: Int = serverMapNewestDate.toInt()
                                // The first four characters of the activation code are used as the
                                // year and month of the threshold.
                                val currentMapYearMM: String = active.substring(0, 4)

                                // 伺服器圖資日期不可晚於授權年月的最後一天
                                val expiredDeadDate: String = "20" + currentMapYearMM + "31"
                                // Example: a code starting "2406" gives "20240631", so a server
                                // version of 20240615 is allowed and 20240701 fails.
                                val allowUpdateThreashold: Int = expiredDeadDate.toInt()
                                // Equal values pass. Only a server version above the threshold
                                // fails.
                                if (allowUpdateThreashold >= serverMapNewestDateInt) {
                                    showDownloadList(dbVersionResultQueue)
                                } else {
                                    onFailed()
                                }
                            } catch (e: NumberFormatException) {
                                onFailed()
                            }
                        }
                    } else {
                        // Devices that are not vehicles skip the date check.
                        showDownloadList(dbVersionResultQueue)
                    }
                }

                // This callback does nothing here.
                override fun onVersionChecked() {
                }

                // Completion is handled through notifyComplete and the service callbacks, so this
                // does nothing.
                override fun onDownloadFinished() {
                }
            })
    }

    /**下載列表中是否有 category 0 的項目 */
    fun hasZeroTypeItem(): Boolean {
        // Copied to a local so that the null check and the loop read the same list.
        val resultLists = mResultLists
        var isZeroTypeContained = false
        if (resultLists != null) {
            // Looks only at the first item of each group and stops changing the flag once it is
            // true.
            for (i in resultLists.indices) {
                if (!isZeroTypeContained) {
                    isZeroTypeContained = isZeroType(resultLists.get(i).get(0))
                }
            }
        }
        return isZeroTypeContained
    }

    /**被勾選的項目中是否有 category 0 的項目 */
    fun hasSelectedZeroType(): Boolean {
        // Reads the list view's check states and the adapter rows, not mDownloadCategoryHashMap,
        // so the result follows what is checked now.
        val checkedPositions = mListView.checkedItemPositions
        val count = mListView.adapter.count
        var isZeroTypeContained = false
        for (i in 0..<count) {
            val group = mListView.adapter.getItem(i) as ArrayList<DownloadInfo>
            // Only checked rows can set the flag, and the first checked category 0 group ends the
            // loop.
            if (checkedPositions.get(i)) {
                isZeroTypeContained = isZeroType(group[0])
            }
            if (isZeroTypeContained) {
                break
            }
        }
        return isZeroTypeContained
    }
}
