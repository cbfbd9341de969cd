/*
 * Shows a settings "about" screen with app, map, engine, route, screen and system details, the
 * device's hardware and registration IDs, and buttons for version records, system updates and HUD
 * updates. Views are looked up in onPrepareLayout, filled in onCreate through fillVersionInfo, and
 * given click handlers in isGuideUnavailable. setLayout builds two ViewModels: the download one's
 * event flow feeds DownloadCompleteReceiver, and its completions flow ends the progress spinner
 * with either a "newest version" message or an update dialog. Both flows are collected only while
 * the screen is STARTED. The receiver is registered when the user confirms the update dialog and
 * unregistered in onDestroy, and a flag kept in the version-info ViewModel guards both steps.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseActivity
import app.work.CameraUpdater
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.update.AppUpdateConfig
import com.tortafen.model.versionupdate.ClientUpdate
import com.tortafen.navi.NaviPrefs
import com.tortafen.ui.carService.account.VersionRecordActivity
import com.tortafen.utility.autoking.SystemVersionUpdateManager
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.dialog.AutokingDialog
import app.crypto.CryptoUtil
import app.binding.InfoBindingBase
import app.text.DeviceInfo2
import app.download2.DownloadCompleteReceiver
import app.viewmodel.DownloadViewModel
import app.report.FeatureGate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DebugLog
import app.util.DialogFactory
import app.util.MapPathManager
import app.util.MapVersionGuard
import versioninfo.VersionInfoViewModel

/**
 * Screen-level activity; BaseActivity drives the hooks it overrides (setLayout, onPrepareLayout,
 * isGuideUnavailable, readExtras).
 */
class UIAboutNaviKingVersionInfo : BaseActivity() {
    /**
     * Decides whether the camera/HUD section and HUD update button appear, and which HUD update
     * config matches the screen resolution.
     */
    private val featureGate = FeatureGate()

    private lateinit var fileDownloadReceiver: DownloadCompleteReceiver
    private lateinit var binding: InfoBindingBase

    private lateinit var fileUpdateViewModel: DownloadViewModel

    private lateinit var versionInfoViewModel: VersionInfoViewModel

    override fun getLayoutId(): Int = R.layout.info_about_naviking_version_info
    override fun getScreenName(): String = getString(R.string.ga_page_view_pref_about_version)

    /**
     * All view fields are nullable and every write goes through ?., so a layout lacking one of
     * these ids skips that field instead of crashing.
     */
    private var rootLayout: LinearLayout? = null
    private var secondLayout: LinearLayout? = null
    private var serialLayout: LinearLayout? = null
    private var fourthLayout: LinearLayout? = null
    private var fifthLayout: LinearLayout? = null
    private var versionRecordButton: SettingsButtonWidget? = null
    private var systemUpdateButton: SettingsButtonWidget? = null
    private var hudUpdateButton: SettingsButtonWidget? = null
    private var appVersionView: TextView? = null
    private var mapVersionView: TextView? = null
    private var engineDbPathView: TextView? = null
    private var engineVersionView: TextView? = null
    private var routeInfoView: TextView? = null
    private var screenInfoView: TextView? = null
    private var daysView: TextView? = null
    private var hardwareIdView: TextView? = null
    private var imsiView: TextView? = null
    private var systemInfoView: TextView? = null
    private var cameraInfoView: TextView? = null
    /**
     * Tap counter for the hidden developer screen; it lives in the activity, so it starts again at
     * zero whenever the activity is recreated.
     */
    private var devClickCount: Int = 0
    override fun readExtras(bundle: Bundle?) {}
    override fun onPrepareLayout() {
        rootLayout = findViewById(R.id.about_root_layout)
        secondLayout = findViewById(R.id.hardware_id_layout)
        fifthLayout = findViewById(R.id.hud_info_layout)
        versionRecordButton = findViewById(R.id.version_record_button)
        systemUpdateButton = findViewById(R.id.system_update_button)
        hudUpdateButton = findViewById(R.id.hud_update_button)
        fourthLayout = findViewById(R.id.camera_update_layout)
        appVersionView = findViewById(R.id.app_version_text)
        mapVersionView = findViewById(R.id.map_version_text)
        engineDbPathView = findViewById(R.id.engine_db_path_text)
        engineVersionView = findViewById(R.id.engine_version_text)
        routeInfoView = findViewById(R.id.route_info_text)
        screenInfoView = findViewById(R.id.screen_info_text)
        hardwareIdView = findViewById(R.id.hardware_id_text)
        daysView = findViewById(R.id.camera_update_days_text)
        cameraInfoView = findViewById(R.id.hud_info_text)
        serialLayout = findViewById(R.id.register_info_layout)
        imsiView = findViewById(R.id.register_info_text)
        systemInfoView = findViewById(R.id.system_info_text)
        // Camera info is considered only on A6 devices, and showCameraInfo further requires the
        // feature gate to be enabled.
        if (DeviceChecker.isA6Device(this))
            showCameraInfo()
        // On vehicle devices the register layout is hidden and its text view is reused to show the
        // VIN instead of registration data.
        if (DeviceChecker.isVehicleDevice(this)) {
            val vin: String = DeviceUtility.deviceValidator.getVinCode(this@UIAboutNaviKingVersionInfo)
            serialLayout?.visibility = View.GONE
            imsiView?.text = "VIN : $vin"
        }

        // repeatOnLifecycle cancels both collectors when the screen drops below STARTED and
        // relaunches them on return; each needs its own launch because collect never returns, so a
        // single sequential call would block the second flow.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectClientUpdates() }
                launch { collectFileUpdates() }
            }
        }
        // Only the record and system update buttons are made visible here; the HUD button is
        // revealed solely by showCameraInfo.
        showSettingButtons()
    }

    override fun setLayout(layoutResId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutResId)

        // The download ViewModel must exist before the receiver below is built, because the
        // receiver is handed its mutableEvents flow.
        fileUpdateViewModel = ViewModelProvider(
            this,
            DownloadViewModel.DownloadViewModelFactory(this.getApp())
        )[DownloadViewModel::class.java]

        binding.lifecycleOwner = this

        versionInfoViewModel = ViewModelProvider(
            this,
            VersionInfoViewModel.Factory(this.getApp())
        )[VersionInfoViewModel::class.java]

        // The receiver writes download identifiers into the same flow that collectFileUpdates
        // reads, which ties broadcasts to the cleanup step.
        fileDownloadReceiver = DownloadCompleteReceiver(
            fileUpdateViewModel.mutableEvents
        )
    }

    private suspend fun collectFileUpdates() {
        // For each identifier the receiver reports, failed downloads are purged only if the
        // ViewModel still lists that identifier as pending.
        fileUpdateViewModel.mutableEvents.collect { identifier ->
            if (fileUpdateViewModel.isPending(identifier))
                fileUpdateViewModel.removeFailedDownloads()
        }
    }

    private suspend fun collectClientUpdates() {
        // The progress spinner is dismissed first so it clears on both outcomes; a null completion
        // means no newer version, and anything else opens the update dialog.
        fileUpdateViewModel.completions.collect { clientUpdate ->
            dismissProgress()

            if (clientUpdate == null)
                showMessage(getString(R.string.download_db_now_is_new_version))
            else
                showUpdateDialog(clientUpdate)
        }
    }

    private fun checkSystemUpdate() {
        // The current app version name selects an update config; NONE returns before showProgress,
        // so no spinner is left open when there is nothing to check.
        val versionName = AppUpdateConfig
            .getValueByPackageName(DeviceInfo2.AppVersionInfo.getVersionName(this))

        if (versionName == AppUpdateConfig.NONE)
            return

        showProgress()

        // Passing lifecycleScope ties the manager's work to this activity, so it is cancelled when
        // the activity is destroyed.
        val manager = SystemVersionUpdateManager(
            this,
            this.packageName,
            versionName.app,
            versionName.versionName,
            lifecycleScope
        )
        manager.setOnUpdatingListener(UpdateResultListener(this))
        manager.start()
    }

    /**
     * Shared by the system and HUD update paths; it keeps a reference to the activity to close the
     * spinner and, on failure, shows the same "already newest version" text used for a null
     * completion.
     */
    class UpdateResultListener(private val info: UIAboutNaviKingVersionInfo) : SystemVersionUpdateManager.OnUpdating {
        override fun onStateChanged(success: Boolean) {
            info.dismissProgress()

            if (!success)
                info.showMessage(info.getString(R.string.download_db_now_is_new_version))
        }
    }

    private fun getAppVersion(): String {
        return DeviceInfo2.AppVersionInfo.getVersionName(this)
    }

    private fun getMapVersionText(): String {
        // A null map version falls back to the no_map_version string, so the field never shows
        // "null".
        return MapVersionGuard.getMapVersion(this) ?: getString(R.string.no_map_version)
    }

    private fun getEngineDbPath(): String {
        return MapPathManager.getNaviEnginePath(this)
    }

    private fun getHardwareIdInfo(): String {
        // The signed device ID is always the base; in debug-log mode a block of registration
        // details is appended.
        var info = CryptoUtil.getSignedDeviceId(this)
        if (DebugLog.isEnabled()) {
            val cid: String = DeviceUtility.getDeviceInfo().getCid(this)
            val activeCodeString: String? =
                AppSettings.RegistrationStore.getScratchCardActiveCode(this@UIAboutNaviKingVersionInfo)

            // trimIndent drops the blank first and last lines and strips the shared 16-space
            // indent, so an ID "ABC" becomes "ABC\nRegister info in preferences :\nSN : …"; a null
            // active code prints as "null".
            info += ("\n                \n" +
                    "                Register info in preferences :\n" +
                    "                SN : ${AppSettings.RegistrationStore.getScratchCardSeriesNumber(this)}\n" +
                    "                CID : $cid\n" +
                    "                SerialNumber : ${DeviceUtility.getSerialNumber()}\n" +
                    "                iCid : ${DeviceInfo2.SdCardInfo.getSdCardKey()}\n" +
                    "                FullICid : ${DeviceInfo2.SdCardInfo.getSdCardId()}\n" +
                    "                MAC : ${DeviceInfo2.getFormattedMac(this, false)}\n" +
                    "                activecode : $activeCodeString\n                ").trimIndent()
        }
        return info
    }

    private fun getScreenInfoText(): String {
        val width: Int = AppUtils.getScreenWidth(this)
        val height: Int = AppUtils.getScreenHeight(this)
        val screenSize: String = AppUtils.getScreenDiagonalInches(this)
        val density: String = getString(R.string.screen_density)
        val orientation: String = AppUtils.getScreenInfo(this)
        // Produces e.g. "1280 * 800,  10.1 inches, <density>, <orientation>"; density comes from a
        // string resource rather than being measured.
        return "$width * $height,  $screenSize inches, $density, $orientation"
    }

    private fun getEngineVersionText(): String {
        return NaviPrefs.getEngineVersion()
    }

    private fun getRouteInfoText(): String {
        val versionText = versionInfoViewModel
            .getVersionText(this)

        // The suffix is only added when this prefix is set, which it currently is not.
        val routeInfo = ""
        return if (routeInfo.isNotEmpty()) "$versionText-" else versionText
    }

    private fun showSettingButtons() {
        versionRecordButton?.visibility = View.VISIBLE
        systemUpdateButton?.visibility = View.VISIBLE
    }

    /**
     * Skips the dialog when the activity is already finishing, since a late completion could
     * otherwise try to show it on a closing window.
     */
    private fun showUpdateDialog(update: ClientUpdate) {
        if (isFinishing)
            return

        val dialog = AutokingDialog.createUpdateDialog(this, update,
            object : AutokingDialog.OnDialogClick {
                // Declining does nothing here; no receiver is registered, so no download broadcast
                // is handled.
                override fun onLeftClick() {}
                override fun onRightClick() {
                    // The flag allows the receiver to be registered at most once, and onDestroy
                    // uses it to decide whether to unregister. onDestroy clears it after unregistering.
                    if (versionInfoViewModel.flag)
                        return

                    versionInfoViewModel.flag = true
                    registerReceiver(
                        fileDownloadReceiver,
                        fileDownloadReceiver.createFilter()
                    )
                }
            })

        // Touching outside must not dismiss it, so the user has to pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Fills the register section only after every guard passes: an A6 device, a non-empty IMSI, an
     * IMSI detect status other than -1, and either a verified hardware source or a valid license
     * together with a signed-in account.
     */
    private fun showHardwareRegisterInfo() {
        if (!DeviceChecker.isA6Device(this))
            return

        val simId = CryptoUtil.getDeviceId(this)
        val imsi = DeviceUtility.getDeviceInfo().getImsi(this)
        val cid = DeviceUtility.getDeviceInfo().getCid(this)

        if (imsi.isEmpty())
            return

        if (A6HardwareDataSource.getSimStore().getImsiDetectStatus(this) == -1)
            return

        if (!A6HardwareDataSource.isVerified() &&
            (!CryptoUtil.isLicenseValid(this) || !AccountSync.isLoggedIn(this))
        )
            return

        serialLayout?.visibility = View.VISIBLE

        // When the device ID equals the IMSI, the main field shows the IMSI and the second shows
        // the CID; otherwise they swap, and the green/black match colouring always goes on
        // whichever field holds the IMSI, only once verified.
        if (simId == imsi) {
            hardwareIdView?.text = "" + CryptoUtil.appendSignature(this, imsi)
            imsiView?.text = "CID：" + CryptoUtil.appendSignature(this, cid)

            if (A6HardwareDataSource.isVerified()) {
                if (A6HardwareDataSource.getSimStore().isImsiMatched(this)) {
                    hardwareIdView?.setTextColor(resources.getColor(R.color.new_green))
                } else {
                    hardwareIdView?.setTextColor(resources.getColor(R.color.new_black))
                }
            }
        } else {
            hardwareIdView?.text = "" + CryptoUtil.appendSignature(this, cid)
            imsiView?.text = "IMSI：" + CryptoUtil.appendSignature(this, imsi)

            if (A6HardwareDataSource.isVerified()) {
                if (A6HardwareDataSource.getSimStore().isImsiMatched(this)) {
                    imsiView?.setTextColor(resources.getColor(R.color.new_green))
                } else {
                    imsiView?.setTextColor(resources.getColor(R.color.new_black))
                }
            }
        }

        // Debug mode rewrites the ID field as the shown ID followed by getHardwareIdInfo output,
        // which itself begins with the signed device ID again.
        if (DebugLog.isEnabled()) {
            val authString = getHardwareIdInfo()
            val hardwareIdString = hardwareIdView?.text.toString()
            // authString contains lines starting at column zero, so the shared indent is zero:
            // trimIndent only drops the blank first and last lines, and the ID line keeps its 16
            // leading spaces.
            hardwareIdView?.text =
                "\n                $hardwareIdString\n                $authString\n                ".trimIndent()
        }
    }

    private fun showCameraUpdateDays() {
        // The camera update row appears only when the A6 source is available and the value is
        // above zero; zero or negative leaves it hidden.
        if (A6HardwareDataSource.isAvailable(this)) {
            val days = CameraUpdater.getLastUpdateTime(this)

            if (days > 0) {
                fourthLayout?.visibility = View.VISIBLE
                daysView?.text = "" + days
            }
        }
    }

    /**
     * Runs before showHardwareRegisterInfo in fillVersionInfo, so the latter can overwrite this
     * text when its checks pass; reversing the calls would lose that override.
     */
    private fun showHardwareIdInfo() {
        val authString = getHardwareIdInfo()
        secondLayout?.visibility = View.VISIBLE
        hardwareIdView?.text = authString
    }

    /**
     * fillVersionInfo runs after super.onCreate and writes into the view fields; any view not
     * found by then is skipped through ?..
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setMenuMode(0)

        fillVersionInfo()
        showCameraUpdateDays()
    }

    /**
     * unregisterReceiver throws for a receiver that is not registered, so the flag gates the call;
     * clearing it lets a later activity that shares the retained ViewModel register again.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (versionInfoViewModel.flag) {
            unregisterReceiver(fileDownloadReceiver)
            versionInfoViewModel.flag = false
        }
    }

    private fun fillVersionInfo() {
        appVersionView?.text = getAppVersion()
        mapVersionView?.text = getMapVersionText()
        engineDbPathView?.text = getEngineDbPath()
        engineVersionView?.text = getEngineVersionText()
        routeInfoView?.text = getRouteInfoText()
        screenInfoView?.text = getScreenInfoText()
        systemInfoView?.text = AppUtils.getSystemInfo(this)

        showHardwareIdInfo()
        showHardwareRegisterInfo()
    }

    /**
     * Fills the camera section and reveals the HUD update button together, so that button appears
     * only when the gate is enabled.
     */
    private fun showCameraInfo() {
        if (featureGate.isEnabled(this)) {
            fifthLayout?.visibility = View.VISIBLE
            cameraInfoView?.text = featureGate.getLabel(this)
            hudUpdateButton?.visibility = View.VISIBLE
        }
    }

    /**
     * Attaches every click handler; each network-dependent button checks connectivity first and
     * shows a warning dialog without doing anything else when offline.
     */
    override fun isGuideUnavailable() {
        versionRecordButton?.setOnClickListener {
            if (!getApp().isNetworkAvailable) {
                DialogFactory.createWarningDialog(this)
                    .show()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClass(this, VersionRecordActivity::class.java)
            startActivity(intent)
        }

        systemUpdateButton?.setOnClickListener {
            if (!getApp().isNetworkAvailable) {
                DialogFactory.createWarningDialog(this)
                    .show()
                return@setOnClickListener
            }
            checkSystemUpdate()
        }

        hudUpdateButton?.setOnClickListener {
            if (!getApp().isNetworkAvailable) {
                DialogFactory.createWarningDialog(this)
                    .show()
                return@setOnClickListener
            }

            showProgress()

            val config: AppUpdateConfig
            val resolution = featureGate.getScreenResolution(this)
            // Only 1280x800 and 1920x720 map to a HUD config; any other resolution closes the
            // spinner just opened and does nothing.
            config = if (resolution == FeatureGate.ScreenResolution.RESOLUTION_1280_800) {
                AppUpdateConfig.A6_HUX_1280x800
            } else if (resolution == FeatureGate.ScreenResolution.RESOLUTION_1920_720) {
                AppUpdateConfig.A6_HUX_1920x720
            } else {
                dismissProgress()
                return@setOnClickListener
            }

            // Unlike the system update, this passes a fixed HUD package name rather than this
            // app's packageName.
            val manager = SystemVersionUpdateManager(
                this,
                "com.tortafen.naviking.hud",
                config.app,
                config.versionName,
                lifecycleScope
            )
            manager.setOnUpdatingListener(UpdateResultListener(this))
            manager.start()
        }

        // Ten taps on the system info open the developer screen.
        systemInfoView?.setOnClickListener {
            // Every tap increments the count; the tenth starts the developer activity and resets
            // the count so another ten taps are needed.
            devClickCount++
            if (devClickCount >= 10) {
                devClickCount = 0
                startActivity(
                    Intent(
                        this,
                        UIDevelopActivity::class.java
                    )
                )
            }
        }

        hardwareIdView?.setOnLongClickListener {
            // Signs the ViewModel's hardware ID rather than reading the field's text, so the
            // dialog content does not depend on what the field shows.
            val hardwareString = CryptoUtil
                .appendSignature(this, versionInfoViewModel.hardwareId)

            AutokingDialog
                .createImageDialog(this, "開發人員專用",
                    hardwareString, hardwareString)
                .show()
            // Returning true consumes the long press, so no regular click follows it.
            true
        }
    }
}
