/*
 * Runs the app's startup sequence: a map-data check that always ends in starting the engine, then
 * setup and routing once the engine reports ready. runStartupCheck either asks about new map data
 * or goes straight to checkDbUpdate, and both paths end in viewModel.startEngine. The engine
 * status flow then delivers Ready, which leads to onEngineReady and then routeStartup, or Failed,
 * which leads to handleEngineFailure. The shared state is the lateinit viewModel, which only
 * setLayout assigns, so it must have run before any other member touches it, and the
 * startupCheckDone flag. The app-update result comes back through updateFlow rather than as a
 * return value.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.crypto.CryptoUtil
import app.download.MapDataUpdater
import app.util.FavoriteHelper
import app.carservice2.EngineStatusMonitor.EngineEvent
import res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.DeviceUtils
import app.util.DialogFactory
import app.util.FeatureGate
import app.util.FileUtils
import app.viewmodel.MainLauncherViewModel
import com.tortafen.MyApplication
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.route.RoutePlanVehicle
import com.tortafen.navi.jni.EngineApi
import com.tortafen.service.DownloadServiceMessenger
import com.tortafen.service.HudBridge
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.login.UIInfoRegisterMemberRemind
import com.tortafen.ui.navi.PipMapViewActivity
import com.tortafen.utility.autoking.SystemVersionUpdateManager
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import com.tortafen.worker.RoadClosureWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navi.ui.NaviDialogHelper
import trip.TripManager
import java.io.File

/**
 * Entry activity whose flow collectors live only while it is STARTED. Routing and dialogs
 * therefore react only to events emitted in that window.
 */
class NaviKing : BaseActivity() {

    /**
     * Scoped to this activity through ViewModelProvider. Reading it before setLayout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainLauncherViewModel

    /**
     * Set once in onEngineReady and never reset. It stops later starts from repeating the map-data
     * check and engine start.
     */
    private var startupCheckDone = false

    /**
     * Builds the view model here rather than in onCreate, so every later step depends on the
     * layout having been set first.
     */
    override fun setLayout(layoutResID: Int) {
        super.setLayout(layoutResID)
        hideActionBar(this)
        val factory = MainLauncherViewModel.Factory2(application)
        viewModel = ViewModelProvider(this, factory)[MainLauncherViewModel::class.java]
    }

    /**
     * The launch bundle is ignored; the startup path depends only on device, account and settings
     * checks.
     */
    override fun readExtras(data: Bundle?) {}
    override fun getLayoutId(): Int {
        return R.layout.navi_king
    }

    override fun isGuideUnavailable() {
    }

    // ---------------------------------------------------------------------------------------------
    // 流程控制
    // ---------------------------------------------------------------------------------------------

    private fun openDeclareScreen(context: Context) {
        // REQ_DECLARE ties the result to onActivityResult, where only RESULT_OK resumes routing.
        startActivityForResult(Intent(context, UIDeclareActivity::class.java), REQ_DECLARE)
    }

    /**
     * When online, the progress dialog stays up until updateFlow reports an action that dismisses
     * it. When offline, the error dialog uses whatever viewModel.state the caller set just before.
     */
    private fun startUpdateCheck() {
        if (app.isNetworkAvailable) {
            this.showProgressWithText(
                getString(R.string.loading_title),
                getString(R.string.loading_message)
            )
            viewModel.checkAppUpdate(this)
        } else {
            showUpdateError(viewModel.state)
        }
    }

    private fun runStartupCheck() {
        // Only standard devices get the optional map-data prompt; all other devices check and
        // update without asking.
        if (FeatureGate.INSTANCE.isStandardDevice(this)) showDbUpdateDialog() else checkDbUpdate()
    }

    // ---------------------------------------------------------------------------------------------
    // 啟動路由設計
    // ---------------------------------------------------------------------------------------------

    private fun routeStartup(context: Context) {
        // Checks run in a fixed order and the first one that fails decides the screen. For
        // example, a logged-in user who has not seen the declaration goes to UIDeclareActivity,
        // and after RESULT_OK this method runs again from the license check.
        if (!CryptoUtil.isLicenseValid(context)) {
            openMapScreen(context)
            return
        }

        if (DeviceChecker.isCarDevice(context)) {
            openMapScreen(context)
            return
        }

        // 登入檢查
        if (!AccountSync.isLoggedIn(context)) {
            openLoginOrRegister(context)
            return
        }

        // 聲明確認
        if (!AppSettings.isDeclareScreenShown(context)) {
            openDeclareScreen(context)
            return
        }

        // 啟動器
        checkLauncherRequired(context)
    }

    private fun checkLauncherRequired(context: Context) {
        // A null target means no launcher is required, so the map opens directly.
        val intent = LauncherRequiredTarget.getLauncherRequired()
        if (intent == null){
            openMapScreen(context)
        } else {
            // Runs in lifecycleScope on Main, so the launch is dropped if the activity is
            // destroyed before the intent is built.
            lifecycleScope.launch(Dispatchers.Main) {
                val launchIntent = viewModel.createLauncherIntent(this@NaviKing, intent)
                startActivity(launchIntent)
            }
        }
    }

    private fun openMapScreen(context: Context) {
        // Only unlocked devices go through launchMapActivity, where the picture-in-picture map can
        // be chosen.
        if (FeatureGate.INSTANCE.isUnlockedDevice(context)) {
            launchMapActivity(context)
        } else {
            startActivity(NaviDialogHelper.createMapViewIntent(context))
        }
    }

    private fun launchMapActivity(context: Context) {
        DebugLog.logDebug(
            this@NaviKing,
            "[NaviKing/gotoMapViewActivity : isPictureInPictureMode]" + isInPip()
        )

        if (isInPip()) {
            DebugLog.logDebug(
                this@NaviKing,
                "[NaviKing : goto PipMapViewActivity]" + isInPip()
            )
        } else {
            DebugLog.logDebug(
                this@NaviKing,
                "[NaviKing : goto MapViewActivity]" + isInPip()
            )
        }

        // The PiP map is chosen only when the activity is in PiP mode and the device is unlocked;
        // otherwise the normal map intent is used. The chosen intent replaces this activity's own
        // intent before it is started.
        this.intent = if (isInPip() && FeatureGate.INSTANCE.isUnlockedDevice(this)) {
            Intent(
                context,
                PipMapViewActivity::class.java
            )
        } else {
            NaviDialogHelper.createMapViewIntent(context)
        }

        startActivity(this.intent)
    }

    private fun openLoginOrRegister(context: Context) {
        // On this device variant the login screen opens directly; every other device gets the
        // member-registration reminder instead.
        if (DeviceChecker.isNaviKinga6Version660(context)) {
            startActivity(
                BaseLoginActivity.createLoginIntentWithType(
                    context, 2, 0
                )
            )
        } else {
            startActivity(
                Intent(
                    context,
                    UIInfoRegisterMemberRemind::class.java
                )
            )
        }
    }

    // ---------------------------------------------------------------------------------------------
    // 引擎生命週期
    // ---------------------------------------------------------------------------------------------

    private fun onEngineReady() {
        // A Ready event emitted while the activity was stopped is dropped, so the check reruns on
        // each start until one arrives here.
        startupCheckDone = true
        // Engine-dependent setup runs first, then account and HUD work, and routeStartup runs last
        // so the next screen finds the engine configured.
        app.startLocationTableTask()
        applyRoadClosureIcon(RoadClosureWorker.decodeRoadIcon(application))
        RoadClosureWorker.enqueueRefresh(application, true)
        applyCarDisplayMode()

        // Trip plans are synced only on non-carrier devices, and syncTripPlans also requires
        // network.
        if (FeatureGate.INSTANCE.isNotCarrierDevice(this)) syncTripPlans()
        AppSettings.setRegisterEveryStart(this, true)
        AppUtils.refreshData(this)

        if (DeviceChecker.isNaviKinga6Version660(this)) {
            HudBridge.helper.sendNaviStartBroadcast(this)
        }

        // The same routing is re-entered from onActivityResult after the declaration screen
        // returns RESULT_OK.
        routeStartup(this)
    }

    private fun handleEngineFailure(failed: EngineEvent.Failed) {
        // The state is written before startUpdateCheck because, when offline, showUpdateError
        // picks its dialog from it. For example, code -1 offline sets ERROR_NO_DATA and shows the
        // login prompt dialog, while -2 shows the login dialog. Any other code shows the
        // invalid-limit dialog unless the activity is finishing.
        when (failed.code) {
            // -2: data failure, -1: no data
            -2 -> {
                viewModel.state = MainLauncherViewModel.UpdateStatus.ERROR_DATA_FAIL
                startUpdateCheck()
            }

            -1 -> {
                viewModel.state = MainLauncherViewModel.UpdateStatus.ERROR_NO_DATA
                startUpdateCheck()
            }

            else -> if (!isFinishing) showInvalidLimitDialog()
        }
    }

    private fun syncTripPlans() {
        if (app.isNetworkAvailable) {
            TripManager.TripRemoteSync.syncPlanList(this, null, false)
        }
    }

    /**
     * If the application is not MyApplication or any link in the chain is null, no icon is
     * registered and nothing reports it.
     */
    private fun applyRoadClosureIcon(icon: Bitmap) {
        (application as? MyApplication)
            ?.engineService?.engine
            ?.mapEngine?.registerRoadClosureIcon(icon)
    }

    private fun applyCarDisplayMode() {
        // Returns before the device check when no engine exists, and on non-car devices the
        // display mode is left unchanged.
        val engine =
            (application as? MyApplication)?.engineService?.engine
                ?: return

        if (!DeviceChecker.isCarDevice(this)) return
        engine.systemEngine.setDisplayCarMode(
            RoutePlanVehicle.RP_VEHICLE_CAR
        )
    }

    private fun showInvalidLimitDialog() {
        // The left button has no action here. The right button clears favorites on car devices,
        // opens the shutdown screen and finishes this activity.
        AutokingDialog.createInvalidLimitDialog(
            this,
            object : AutokingDialog.OnDialogClick {
                override fun onLeftClick() {}

                override fun onRightClick() {
                    if (DeviceChecker.isCarDevice(this@NaviKing)) {
                        FavoriteHelper.clearFavorites(
                            this@NaviKing
                        )
                    }
                    startActivity(CloseActivity.createShutdownIntent(this@NaviKing))
                    finish()
                }
            })
            .show()
    }

    // ---------------------------------------------------------------------------------------------
    // 地圖資料更新
    // ---------------------------------------------------------------------------------------------

    private fun prepareDbData() {
        showProgressWithText(
            getString(R.string.loading_title),
            getString(R.string.loading_message)
        )

        // The copy runs on IO: any existing destination is deleted, the directory is recreated,
        // and the update source is copied into it. Back on Main, checkDbUpdate runs, which either
        // applies a pending update or starts the engine.
        lifecycleScope.launch(Dispatchers.IO) {
            val destPath = viewModel.getLatestVersion()
            val destDir = File(destPath)

            if (destDir.exists()) FileUtils.deleteFile(destPath)
            destDir.mkdir()
            FileUtils.copyRecursive(viewModel.getUpdateUrl(), destPath)

            withContext(Dispatchers.Main) {
                dismissProgress()
                showToast(getString(R.string.db_ready_msg))
                checkDbUpdate()
            }
        }
    }

    private fun checkDbUpdate() {
        // Both branches end in viewModel.startEngine. When an update is needed, it runs on IO
        // first, and the engine is started only after returning to Main.
        if (MapDataUpdater.needsUpdate(this)) {
            DebugLog.logDebug(this, "[UpdateNewDBData]")
            showProgressWithText(
                getString(R.string.loading_title),
                getString(R.string.loading_message)
            )
            showToast("圖資資料更新")

            lifecycleScope.launch(Dispatchers.IO) {
                DebugLog.logDebug(this@NaviKing, "[runUpdateNewDBData]")
                MapDataUpdater.runUpdate(this@NaviKing)
                DebugLog.logDebug(this@NaviKing, "[runUpdateNewDBData complete]")

                withContext(Dispatchers.Main) {
                    dismissProgress()
                    DebugLog.logDebug(
                        this@NaviKing,
                        "[runUpdateNewDBData complete startEngine]"
                    )
                    viewModel.startEngine()
                }
            }
        } else {
            viewModel.startEngine()
        }
    }

    private fun showDbUpdateDialog() {
        // The pair's first value says whether new data exists and its second fills the dialog
        // message. The prompt is skipped when there is nothing new or the engine is already ready.
        val hasNew = viewModel.getUpdateDetail()

        if (!hasNew.first || EngineApi.isEngineReady) {
            checkDbUpdate()
            return
        }

        AutokingDialog
            .createDialogWithButtons(
                this,
                getString(R.string.ui_db_new_map_data),
                getString(R.string.db_update_msg, hasNew.second),
                getString(R.string.db_next_time_button),
                getString(R.string.acton_bar_item_install),
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        // Choosing install marks the update finished and then copies the data, and
                        // prepareDbData continues into checkDbUpdate.
                        MapDataUpdater.finishUpdate(this@NaviKing)
                        prepareDbData()
                    }

                    override fun onLeftClick() {
                        // Postponing continues startup only while the view model still reports an
                        // update; otherwise favorites are cleared on car devices and the app
                        // closes.
                        if (viewModel.hasUpdate()) {
                            checkDbUpdate()
                        } else {
                            if (DeviceChecker.isCarDevice(this@NaviKing)) {
                                FavoriteHelper.clearFavoritesOnClose(
                                    this@NaviKing
                                )
                            }
                            startActivity(CloseActivity.createShutdownIntent(this@NaviKing))
                            finish()
                        }
                    }
                })
            .dialog
            .show()
    }

    private fun showUpdateError(status: MainLauncherViewModel.UpdateStatus) {
        // Nothing is shown once finishing. An active download sends the user to the main screen
        // instead of a dialog, and any exception while building or showing a dialog is printed and
        // swallowed.
        if (isFinishing) return
        try {
            if (DownloadServiceMessenger.getInstance().isDownloading) {
                startActivity(DialogFactory.createMainIntent(this))
                return
            }
            if (status == MainLauncherViewModel.UpdateStatus.ERROR_NO_DATA) {
                DialogFactory.buildLoginPromptDialog(this, app.isNetworkAvailable).show()
            } else {
                DialogFactory.buildLoginDialog(this, app.isNetworkAvailable).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun goToCloseActivity() {
        startActivity(CloseActivity.createShutdownIntent(this))
        // The result is set before finish so that an activity waiting on this one receives
        // RESULT_OK.
        this.setResult(RESULT_OK)
        finish()
    }

    // ---------------------------------------------------------------------------------------------
    // Flow 收集器
    // ---------------------------------------------------------------------------------------------

    private fun startFlowObservers() {
        lifecycleScope.launch {
            // The block is cancelled when the activity drops below STARTED and runs again on each
            // return to it, so the collectors resubscribe on every start, while runStartupCheck
            // runs again only until the engine has been ready and startup routing has run.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModel.loginMessageFlow
                        .collect { msg -> showToast(msg) }
                }

                launch {
                    viewModel.updateFlow.collect { action ->
                        when (action) {
                            // CANCEL and INSTALL both close the app, and INSTALL also dismisses
                            // the progress shown for DOWNLOAD. NEWEST only dismisses it, NO_NEWEST
                            // also shows the update error for the current state, and any other
                            // action is ignored.
                            SystemVersionUpdateManager.UpdateAction.CANCEL -> goToCloseActivity()
                            SystemVersionUpdateManager.UpdateAction.DOWNLOAD -> showProgressWithText(
                                getString(R.string.loading_title),
                                getString(R.string.loading_message)
                            )

                            SystemVersionUpdateManager.UpdateAction.INSTALL -> {
                                dismissProgress()
                                goToCloseActivity()
                            }

                            SystemVersionUpdateManager.UpdateAction.NEWEST -> dismissProgress()
                            SystemVersionUpdateManager.UpdateAction.NO_NEWEST -> {
                                dismissProgress()
                                showUpdateError(viewModel.state)
                            }

                            else -> {}
                        }
                    }
                }

                launch {
                    // Progress and Failed are ignored while finishing, but Ready is not. On Ready,
                    // an invalid license first triggers the scratch card and then onEngineReady
                    // runs.
                    viewModel.getEngineStatusFlow().collect { event ->
                        when (event) {
                            is EngineEvent.Progress -> {
                                if (isFinishing) return@collect
                                showToast(event.msg)
                            }

                            is EngineEvent.Ready -> {
                                if (!CryptoUtil.isLicenseValid(this@NaviKing)) {
                                    this@NaviKing.app.showScratchCardIfNeeded()
                                }
                                onEngineReady()
                            }

                            is EngineEvent.Failed -> {
                                if (isFinishing) return@collect
                                handleEngineFailure(event)
                            }
                        }
                    }
                }

                launch {
                    // Runs in its own child coroutine so a long check does not delay the
                    // collectors launched alongside it.
                    if (!startupCheckDone) runStartupCheck()
                }
            }
        }
    }


    /**
     * onCreate only wires the observers; the map-data check and engine start begin when the
     * activity first reaches STARTED.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.logDebug(
            this@NaviKing,
            "[NaviKing : isPictureInPictureMode]" + isInPip() + "," + DeviceUtils.getLaunchModeName(
                this
            )
        )
        startFlowObservers()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result leaves routing where it stopped, with this activity
        // still showing.
        if (requestCode == REQ_DECLARE && resultCode == RESULT_OK) routeStartup(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The engine is tied to this activity's lifetime and is stopped whenever it is destroyed.
        viewModel.stopEngine()
    }

    companion object {
        /**
         * Only its identity matters: it links openDeclareScreen to the check in onActivityResult.
         */
        private const val REQ_DECLARE = 1994
    }
}
