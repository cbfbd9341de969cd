/*
 * Miscellaneous settings screen: it binds four switches and four buttons, shows or hides some of
 * them by device type and feature gates, loads stored values into the switches, and connects each
 * control to a setter or a confirmation dialog. onPrepareLayout looks up the views, setupContent
 * copies stored flags into them, and isGuideUnavailable attaches the listeners; the widget fields
 * start null and are only used through safe calls, so any of these running before the lookup does
 * nothing. A full reset goes from the dialog to confirmAndReset, which uploads settings when
 * online, and then to resetAllSettings. The clear-cache and delete-map paths both end by starting
 * a CloseActivity intent, broadcasting a finish and closing this screen.
 */
package com.tortafen.ui.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import app.base.BasePrefsActivity
import com.tortafen.MyApplication
import com.tortafen.navi.NaviPrefs
import com.tortafen.ui.CloseActivity
import com.tortafen.utility.autoking.CheckBindingHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSwitchWidget
import com.tortafen.widget.dialog.AutokingDialog
import app.util.FavoriteHelper
import app.navi.ui2.GpsLogHelper
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network3.ConnectivityMonitor
import app.report.RegisterNetworkHelper
import res.R
import tbox.TboxNetworkChecker
import app.util.AccountSync
import app.util.AppSettings
import app.util.ConstantValues
import app.util.FeatureGate
import app.util.NaviBroadcaster
import app.util.SecureSettingManager
import app.navi.ui.VehicleViewModel

class UISettingsOtherActivity : BasePrefsActivity() {

    /**
     * The widget fields stay null until onPrepareLayout binds them, so a missing view only makes
     * the matching step a no-op.
     */
    private var pingLogButton: SettingsButtonWidget? = null

    private var recoveryButton: SettingsButtonWidget? = null

    private var networkCheckSwitch: SettingsSwitchWidget? = null

    private var statusSwitch: SettingsSwitchWidget? = null

    private var storageSwitch: SettingsSwitchWidget? = null

    private var deleteMapButton: SettingsButtonWidget? = null

    private var clearAllButton: SettingsButtonWidget? = null

    private var extraSwitch: SettingsSwitchWidget? = null
    
    /**
     * Created on first access through the factory with the app object; the lazy delegate builds it
     * at most once per activity instance.
     */
    private val viewModel by lazy {
        VehicleViewModel.VehicleViewModelFactory(app).create(VehicleViewModel::class.java)
    }
    
    /**
     * Title shared by the recovery and GPS log message dialogs; assigned in onCreate after
     * super.onCreate returns.
     */
    private var resetTitle: String? = null

    override fun getLayoutId(): Int = R.layout.activity_settings_other

    override fun getScreenName(): String = getString(R.string.pref_screen_title_other_setting)

    override fun readExtras(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetTitle = getString(R.string.settings_other_title)
        // This only has an effect if networkCheckSwitch is already bound at this point; otherwise
        // the safe call does nothing.
        showNetworkCheckSwitch()
    }

    private fun showNetworkCheckSwitch() {
        networkCheckSwitch?.visibility = View.VISIBLE
    }

    /**
     * The visibility checks run in order, so on a device matching both isNaviKinga6 and
     * isLegacyMode the later check wins and extraSwitch ends VISIBLE. Any view that no check
     * touches keeps the visibility set by the layout.
     */
    override fun onPrepareLayout() {
        deleteMapButton = findViewById(R.id.btn_delete_map)
        // These two lookups cast explicitly, so a view of another type under these ids throws
        // ClassCastException.
        recoveryButton = findViewById<View>(R.id.btn_recovery) as SettingsButtonWidget
        networkCheckSwitch = findViewById<View>(R.id.switch_gps_log) as SettingsSwitchWidget
        statusSwitch = findViewById<View>(R.id.switch_background_btn) as SettingsSwitchWidget
        storageSwitch = findViewById(R.id.switch_dest_weather)
        clearAllButton = findViewById(R.id.btn_reset_cache)
        pingLogButton = findViewById(R.id.btn_ping_log)
        extraSwitch = findViewById(R.id.switch_pip)

        if (DeviceChecker.isNaviKinga6(this)){
            storageSwitch?.visibility = View.VISIBLE
            extraSwitch?.visibility = View.GONE
        }

        // The ping log button is shown only when the special unlock flag and the device check are
        // both true.
        if (FeatureGate.INSTANCE.isSpecialUnlocked && DeviceChecker.isLuxgenMotor(this)){
            pingLogButton?.visibility = View.VISIBLE
        }

        // statusSwitch is hidden on standard hardware.
        if (!FeatureGate.INSTANCE.isNotStandardHardware(this)){
            statusSwitch?.visibility = View.GONE
        }

        if (FeatureGate.INSTANCE.isLegacyMode(this)){
            extraSwitch?.visibility = View.VISIBLE
        }
    }

    override fun setupContent() {
        // GPS 記錄
        networkCheckSwitch?.isChecked = GpsLogHelper.isGpsLogEnabled(this)

        // 支援狀態列為背景按鈕
        statusSwitch?.isChecked = AppSettings.isMapGoBackgroundBtnEnabled(this)

        // 目的地天氣特報
        storageSwitch?.isChecked = AppSettings.isDestWeatherAlarm(this)

        // 額外功能-浮動視窗
        extraSwitch?.isChecked = AppSettings.isPipEnabled(this)
    }

    /**
     * Attaches every click and check listener. Each switch writes its new state straight to
     * storage. The destructive buttons first open an AutokingDialog, whose right button confirms
     * and whose left button does nothing.
     */
    override fun isGuideUnavailable() {

        // 還原所有設定
        recoveryButton?.setOnClickListener { 
            
            val activity = this@UISettingsOtherActivity
            AutokingDialog.createDialogWithButtons(
                activity,
                getString(R.string.dlg_recovery_check_reset_value),
                getString(R.string.dlg_recovery_value_msg),
                getString(R.string.dlg_recovery_btn_cancel),
                getString(R.string.dlg_recovery_btn_recovery),
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        // The message dialog and the progress overlay are shown before the reset
                        // starts, and resetAllSettings dismisses that overlay when it runs.
                        activity.showMessageDialog(resetTitle, R.string.settings_recovery_confirm)

                        activity.showProgressWithText(
                            "",
                            activity.getString(R.string.recovery_progress_msg)
                        )

                        // Runs the reset at once when offline, or after the settings upload ends
                        // when online.
                        confirmAndReset()
                    }

                    override fun onLeftClick() {
                    }
                }).create().show()
        }

        // GPS Log 偵測
        networkCheckSwitch?.setOnCheckedChangeListener { _, isChecked ->
            this@UISettingsOtherActivity.showMessageDialog(
                resetTitle,
                R.string.settings_gps_log_toggle
            )

            // In both branches the stored flag is written before logging is started or stopped.
            if (isChecked) {
                GpsLogHelper.setGpsLogEnabled(this, true)
                GpsLogHelper.startGpsLog(this)

            } else {
                GpsLogHelper.setGpsLogEnabled(this, false)
                GpsLogHelper.stopGpsLog(this)
            }
        }

        // 支援狀態列為背景按鈕
        statusSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setMapGoBackgroundBtn(this, isChecked)
        }

        // 目的地天氣特報
        storageSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setDestWeatherAlarm(this, isChecked)
        }

        // 清除暫存資料
        clearAllButton?.setOnClickListener { 
            
            val activity = this@UISettingsOtherActivity
            val naviDialog = AutokingDialog.createDialogWithButtons(
                activity,
                "重置導航王所有暫存值",
                "重置後需重新開通及登入使用",
                getString(R.string.cancel),
                getString(R.string.tag_ok),
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        // Passes this activity as the context, so the tablet check inside uses the
                        // same activity as the rest of the sequence.
                        clearCacheAndRestart(activity)
                    }

                    override fun onLeftClick() {
                    }
                })
            naviDialog.create().show()

        }

        // 產生 Ping Log
        pingLogButton?.setOnClickListener {
            showPingStatus()
        }

        // 刪除地圖
        deleteMapButton?.setOnClickListener { showDeleteImagesDialog() }
        
        // 額外功能-浮動視窗
        extraSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.setPipEnabledPref(this,isChecked)
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showPingStatus() {
        // Collects reachability and T-box state on the IO dispatcher, then switches to Main to
        // build the dialog, because views must be created on the UI thread.
        CoroutineScope(Dispatchers.IO).launch {
            val mContext = this@UISettingsOtherActivity

            val time = System.currentTimeMillis()
            // The pattern gives a 24-hour stamp with a four-digit year, in the default locale and
            // time zone.
            val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            val strTime = sdf.format(time)

            val tBoxChecker = TboxNetworkChecker()

            val monitor = ConnectivityMonitor(mContext)

            val mPingGoogleStatus: Boolean = monitor.checkReachability(mContext)

            monitor.reset()

            // trimIndent strips the common indentation, so each bracketed label starts its own
            // line. Each value follows its label with no separator, for example
            // "[isNetworkNormal]true".
            val content = """
                [checkPingGoogleStatus]$mPingGoogleStatus
                [tBoxContent status]${tBoxChecker.queryTboxStatus(mContext)}
                [tBoxContent isWifi]${tBoxChecker.isWifi(mContext)}
                [tBoxContent isNetworking]${tBoxChecker.isConnected(mContext)}
                [isNetworkNormal]${app.isNetworkAvailable}
                [Date]$strTime
                """.trimIndent()

            withContext(Dispatchers.Main) {
                // The left label is empty and both handlers are empty, so this dialog only
                // displays the report.
                val naviDialog = AutokingDialog.createDialogWithButtons(
                    mContext,
                    "",
                    content,
                    "", "確定",
                    object : AutokingDialog.OnDialogClick {
                        override fun onRightClick() {
                        }

                        override fun onLeftClick() {

                        }
                    })
                naviDialog.create().show()
            }
        }
    }

    /**
     * The progress text is shown on the calling thread. The coroutine then runs these steps in
     * order: unregister the device, stop the timer and broadcast the state code, start the
     * shutdown activity, set RESULT_OK, clear registration on restricted tablets, dismiss
     * progress, broadcast finish, and finish.
     */
    private fun clearCacheAndRestart(context: Context) {
        showProgressWithText("重置導航王", "清除暫存資料中...")

        CoroutineScope(Dispatchers.IO).launch {

            RegisterNetworkHelper().unregisterDevice(this@UISettingsOtherActivity)

            NaviBroadcaster.stopTimer()
            NaviBroadcaster.sendStateBroadcast(this@UISettingsOtherActivity, ConstantValues.codeC)

            startActivity(CloseActivity.createShutdownIntent(this@UISettingsOtherActivity))

            setResult(Activity.RESULT_OK)
            
            // 清除開通狀態
            if (FeatureGate.INSTANCE.isTabletRestricted(context)){
                RegisterNetworkHelper().reset(context)
            }

            dismissProgress()

            sendFinishBroadcast()
            finish()
        }
    }

    /**
     * Sets both the package and the component, so stopService addresses that one service class
     * explicitly.
     */
    private fun stopTouchService(){
        val intent = Intent()
        intent.setPackage("com.tortafen.navikinga6")
        intent.action = "com.tortafen.service.TouchService"
        intent.component = ComponentName("com.tortafen.navikinga6", "com.tortafen.service.TouchService")
        stopService(intent)
    }
    
    /**
     * When no network is available the reset runs immediately and no upload is attempted.
     */
    private fun confirmAndReset(){

        if (!app.isNetworkAvailable) {
            resetAllSettings()
            return
        }
        
        AccountSync.uploadSettingsIfAllowed(this,object : Observer<Void> {
            
            override fun onSubscribe(d: Disposable) {
                // nothing do here
            }

            override fun onNext(aVoid: Void) {
                // nothing do here
            }

            override fun onError(e: Throwable) {
                resetAllSettings()
            }

            // The reset runs once the upload has ended, from onError or onComplete.
            override fun onComplete() {
                resetAllSettings()
            }
        })
    }

    /**
     * runOnUiThread runs the update at once on the UI thread and posts it otherwise, so
     * resetAllSettings can call this from whichever thread delivers the upload callbacks.
     */
    private fun refreshSwitchStates() {
        runOnUiThread(Runnable { this.updateSwitchStates() })
    }

    /**
     * Only the GPS log and status switches are read again; the weather and floating-window
     * switches keep the state they were showing before the reset.
     */
    private fun updateSwitchStates() {
        networkCheckSwitch?.isChecked = GpsLogHelper.isGpsLogEnabled(this)
        statusSwitch?.isChecked = AppSettings.isMapGoBackgroundBtnEnabled(this)
    }

    /**
     * The pass code value and its update time are read before any clearing and written back only
     * after every clear step, including clearBindingPrefs. Moving the save earlier would let a
     * later clear wipe it. Everything else returns to defaults: both preference stores, engine
     * state, engine settings, login and navi flags.
     */
    private fun resetAllSettings() {

        dismissProgress()

        // Keep the pass code result across the reset
        val getPassCodeResult =
            SecureSettingManager.getInstance(this).getPassCodeResult2(this)
        val getUpdateTime =
            SecureSettingManager.getInstance(this).getLastUpdateTime(this)

        NaviPrefs.clearPreferences(this)
        
        AppSettings.clearAllSettings(this)

        // Reset Navi related settings
        NaviPrefs.resetEngineState()

        // Reset Engine Settings
        NaviPrefs.initEngineSettings(this, true)

        // Clear user login status
        AccountSync.logout(this)

        // Init navi flags
        NaviPrefs.setNaviFlags()

        // Reset setting file
        if (DeviceChecker.isNaviKinga6(this)) {
            CheckBindingHelper.clearBindingPrefs(this)
        }

        SecureSettingManager.getInstance(this).savePassCodeResultAt(
            this, getPassCodeResult,
            getUpdateTime
        )

        // These flags are set after the engine defaults are initialised, so on this device version
        // both traffic layers end hidden.
        if (DeviceChecker.isNaviKinga6Version660(this)) {
            NaviPrefs.TrafficDisplaySettings.setTmcShown(this, false)
            NaviPrefs.TrafficDisplaySettings.setCctvShown(this, false)
        }

        // Only runs on the path that reaches this point; the toast then confirms completion.
        refreshSwitchStates()

        showToastRes(R.string.settings_recovery_done)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Fullscreen mode is applied again after each configuration change this activity handles.
        setFullscreen(this)
    }

    private fun showDeleteImagesDialog() {
        val naviDialog = AutokingDialog.createDialogWithButtons(
            this, "刪除圖資檔案",
            "刪除後需重新下載圖資，是否確定刪除 ?",
            getString(R.string.cancel),
            getString(R.string.tag_ok),
            object : AutokingDialog.OnDialogClick {
                override fun onRightClick() {
                    // On this device version the floating window is cancelled and the touch
                    // service is stopped before the close activity starts.
                    if (DeviceChecker.isNaviKinga6Version660(this@UISettingsOtherActivity)){
                        app.floatWindow.cancel()
                        stopTouchService()
                    }

                    // Trip data is saved only when the application is a MyApplication and every
                    // link of the engine chain is non-null; otherwise this step is silently
                    // skipped.
                    if (application is MyApplication) {
                        ((application as MyApplication).engineService)
                            ?.engine
                            ?.systemEngine?.saveTripData()
                    }

                    // Favorites are cleared only on this device type.
                    if (DeviceChecker.isLuxgenMotor(this@UISettingsOtherActivity)) {
                        FavoriteHelper.clearAllFavorites(this@UISettingsOtherActivity)
                    }

                    // This is the same closing sequence as the clear-cache path, but it runs here
                    // on the UI thread, uses the delete-map intent, and does not unregister the
                    // device.
                    setResult(Activity.RESULT_OK)
                    NaviBroadcaster.stopTimer()
                    NaviBroadcaster.sendStateBroadcast(this@UISettingsOtherActivity, ConstantValues.codeC)
                    val dummy = CloseActivity.createDeleteMapIntent(this@UISettingsOtherActivity)
                    startActivity(dummy)

                    sendFinishBroadcast()

                    finish()
                }

                override fun onLeftClick() {}
            }
        )
        naviDialog.create().show()
    }
}
