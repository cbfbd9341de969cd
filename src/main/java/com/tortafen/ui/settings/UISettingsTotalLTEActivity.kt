/*
 * Shows the app's settings screen: it hides or reveals rows by device type and feature flags,
 * refreshes titles, summaries, an icon and an unread dot each time it resumes, and opens the
 * matching page when a row is tapped. `binding` is lateinit, so `setLayout` must run before
 * `onPrepareLayout`, `isGuideUnavailable` or `onResume` touch any row. `onPrepareLayout` settles
 * visibility, `isGuideUnavailable` attaches the click handlers and `onResume` re-reads stored
 * settings. The data download row runs a chain of checks that ends in the download page, a warning
 * dialog, or a retry dialog whose confirm restarts the whole app through `AlarmManager`.
 */
package com.tortafen.ui.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import app.address.TtsUtils
import app.binding.SettingsBindingBase
import app.crypto.CryptoUtil
import app.util.FavoriteHelper
import app.feature.HudAccessChecker
import app.res.R
import app.util.AccountSync
import app.util.AppSettings
import app.util.AppUtils
import app.util.DialogFactory
import app.util.FeatureGate
import app.util.MapVersionGuard
import app.util.NaviSession
import com.tortafen.widget.SettingsButtonWidget
import android.widget.ImageView
import android.widget.LinearLayout
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.navi.jni.EngineApi
import com.tortafen.service.DownloadServiceMessenger
import com.tortafen.service.EngineService
import com.tortafen.ui.carService.account.AboutAutoKingActivity
import com.tortafen.ui.download.DownloadBaseActivity
import com.tortafen.ui.guide.GuideActivity
import com.tortafen.ui.info.UIBrowser
import com.tortafen.ui.info.UIInfoHomeOrCompany
import com.tortafen.ui.info.UIInfoHomeOrCompanyInfo
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.login.UILoginMain
import com.tortafen.ui.scratchCard.UiScratchCardMainActivity
import com.tortafen.utility.PermissionManager
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UISettingsTotalLTEActivity : SettingsActivityInjectBase() {

    /**
     * Extra set to true on the intents for the driving mode, parking, float window, navi info
     * panel, GPS, default routing, map display and navi hint pages. The keyboard, voice, guide and
     * later pages are started without it.
     */
    private val parentFromSettingKey = "isParentFromSetting"

    /**
     * A `HudAccessChecker` instance, not the `FeatureGate` singleton. It is read only in
     * `updateMenuVisibility`, where it must agree with `FeatureGate.INSTANCE.isSpecialUnlocked()`
     * before the HUD settings row is shown.
     */
    private val featureGate = HudAccessChecker()
    /**
     * Assigned only in `setLayout`. Any row access before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: SettingsBindingBase
    /**
     * Null until `onCreate` fills it from `ga_category_setting`. Every row's `showMessageDialog`
     * call passes it as the first argument, while `getScreenName` returns a different string.
     */
    private var screenName: String? = null

    /**
     * Order matters. A6 rows are revealed first, then OEM vehicles hide the fan page, FAQ and
     * standard column and show the OEM column. `updateHiddenRow` can only hide the fan page, never
     * show it, so the OEM hide always holds.
     */
    override fun onPrepareLayout() {
        updateMenuVisibility()

        // 車機版本：隱藏部分項目並顯示專屬項目
        if (DeviceChecker.isOemVehicle(this)) {
            binding.itemFanPage.visibility = View.GONE
            binding.itemFaq.visibility = View.GONE
            binding.itemStandardOnly.visibility = View.GONE
            binding.itemOemOnly.visibility = View.VISIBLE
        }

        onSetupEmpty()
        updateHiddenRow()
        updateBannerVisibility()
    }

    override fun setLayout(layoutResID: Int) {
        // `setContentView` inflates the layout, installs it as the content view and returns the
        // generated binding. Setting `lifecycleOwner` lets lifecycle-aware data in the layout
        // update with this activity.
        binding = DataBindingUtil.setContentView(this, layoutResID)
        binding.lifecycleOwner = this
    }

    /**
     * Extras are not read, so nothing passed in the launching intent changes this screen.
     */
    override fun readExtras(extras: Bundle?) {
    }

    override fun getLayoutId() = R.layout.activity_settings_total

    override fun getScreenName() = getString(R.string.ga_event_setting)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Fullscreen mode is reapplied after every configuration change, such as a rotation.
        setFullscreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = getString(R.string.ga_category_setting)
    }

    /**
     * Runs each time this screen returns to the front, so values changed while another page was on
     * top are re-read here. Sync runs only when the network check passes.
     */
    override fun onResume() {
        super.onResume()
        updateUnreadDot()
        updateRightIcon()
        updateTitle()

        if (getApp().isNetworkAvailable()) {
            AccountSync.autoSync(this)
        }

        updateSummaries()
    }

    override fun setupContent() {
    }

    /**
     * Preference changes are ignored here. Summaries only refresh in `onResume`.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }

    /**
     * Despite its name, this attaches every row's click handler. Most handlers log through
     * `showMessageDialog` with `screenName` and a label, then start a page.
     */
    override fun isGuideUnavailable() {

        //行車安全提醒
        binding.itemDrivingMode.setOnClickListener {
            // While `EngineApi.RG_IsAble()` returns true, only the toast appears. Neither the log
            // call nor the page start happens.
            if (EngineApi.RG_IsAble()) {
                showToast("請先結束導航後再設定資訊面板位置")
                return@setOnClickListener
            } else {
                showMessageDialog(screenName, R.string.ga_label_driving_mode)
                val infoSetting = Intent(this, UIPrefSettingDrivingMode::class.java)
                infoSetting.putExtra(parentFromSettingKey, true)
                startActivity(infoSetting)
            }
        }
        //隨行停車資訊
        binding.itemParking.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_parking)
            val infoSetting = Intent(this, UIPrefSettingParking::class.java)
            infoSetting.putExtra(parentFromSettingKey, true)
            startActivity(infoSetting)
        }
        //資訊面板快捷鍵設定
        binding.itemFloatWindow.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_float_window)
            val hudFeatureSetting = Intent(this, UIPrefSettingFloatWin::class.java)
            hudFeatureSetting.putExtra(parentFromSettingKey, true)
            startActivity(hudFeatureSetting)
        }
        //導航資訊提示
        binding.itemNaviInfoPanel.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_navi_info_panel)
            val settingNaviInfoPanel = Intent(this, UIPrefSettingNaviInfoPanel::class.java)
            settingNaviInfoPanel.putExtra(parentFromSettingKey, true)
            startActivity(settingNaviInfoPanel)
        }
        //定位設定
        binding.itemGps.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_gps)
            val setting = Intent(this, UIPrefSettingGps::class.java)
            setting.putExtra(parentFromSettingKey, true)
            startActivity(setting)
        }
        // The GPS row gets a listener but is hidden right after, and nothing else in this class
        // makes it visible.
        binding.itemGps.visibility = View.GONE

        binding.itemDefaultRoutingMode.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_default_routing_mode)
            val dsrmi = Intent(
                this,
                UIPrefSettingDefaultRoutingMode::class.java
            )
            dsrmi.putExtra(parentFromSettingKey, true)
            startActivity(dsrmi)
        }

        //地圖顯示設定
        binding.itemMapDisplay.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_map_display)
            startActivity(Intent(this, UIPrefSettingMapDisplaySetting::class.java).putExtra(parentFromSettingKey, true))
        }
        //導航提示設定
        binding.itemNaviHint.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_navi_hint)
            startActivity(Intent(this, UIPrefSettingNaviHint::class.java).putExtra(parentFromSettingKey, true))
        }
        //鍵盤設定
        binding.itemKeyboard.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_keyboard)
            val intent = Intent(this, UIPrefSettingKeyboard::class.java)
            startActivity(intent)
        }
        //語音辨識設定
        binding.itemVoiceSetting.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_voice_setting)
            val intent = Intent(this, UIPrefSettingVoiceSetting::class.java)
            startActivity(intent)
        }
        //使用教學
        binding.itemGuide.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_guide)
            val i = Intent(this, GuideActivity::class.java)
            startActivity(i)
        }
        //產品版本資訊
        binding.itemVersionInfo.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_version_info)
            val i = Intent(this, UIAboutNaviKingVersionInfo::class.java)
            startActivity(i)
        }
        //資料下載
        binding.itemDataDownload.setOnClickListener {
            // The log call happens first. A false scratch-card check or a true hardware check
            // stops here, and only when both pass does `checkDownloadAndStart` decide what to
            // open.
            showMessageDialog(screenName, R.string.ga_label_data_download)
            if (!checkScratchCardAccess()) {
                return@setOnClickListener
            }
            if (checkHardware()) {
                return@setOnClickListener
            }
            checkDownloadAndStart()
        }
        //客戶服務
        binding.itemCustomerService.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_customer_service)
            // When `checkAppLogin` is false, the no-network dialog is shown instead of the
            // customer service page.
            if (!checkAppLogin()) {
                AutokingDialog.showNoNetworkDialog(this@UISettingsTotalLTEActivity)
            } else {
                this@UISettingsTotalLTEActivity.startActivity(
                    Intent(
                        this@UISettingsTotalLTEActivity,
                        UiSettingCustomerService::class.java
                    )
                )
            }
        }
        //AUTOKING粉絲團
        binding.itemFanPage.setOnClickListener {
            // Unlike most rows, the log call only happens when the check passes. `markPaused` runs
            // before the Facebook page is opened.
            if (this.checkAppLogin()) {
                markPaused()
                showMessageDialog(screenName, R.string.ga_label_fan_page)
                AppUtils.openFacebookPage(this)
            } else {
                AutokingDialog.showNoNetworkDialog(this)
            }
        }
        //關於
        binding.itemAbout.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_about)
            // A6 devices get `AboutAutoKingActivity`, and every other device gets
            // `UIAboutNaviKing`.
            if (DeviceChecker.isA6Device(this)) {
                this.startActivity(Intent(this, AboutAutoKingActivity::class.java))
            } else {
                this.startActivity(Intent(this, UIAboutNaviKing::class.java))
            }
        }
        //會員登入(刮刮卡)
        binding.itemMember.setOnClickListener {
            // No log call for this row. A logged-in user goes to member info. Otherwise a valid
            // license opens a login page: `createLoginIntentWithType(this, 2, 2)` on A6 version
            // 660, `UILoginMain` elsewhere. Without a valid license, the scratch card dialog is
            // shown.
            if (AccountSync.isLoggedIn(this)) {
                startActivity(Intent(this, UIMemberInfo::class.java))
                return@setOnClickListener
            } else {
                if (CryptoUtil.isLicenseValid(this)) {
                    if(DeviceChecker.isA6Version660(this)){
                        startActivity(BaseLoginActivity.createLoginIntentWithType(this, 2, 2))
                    }else{
                        Intent(this, UILoginMain::class.java).let {
                            startActivity(it)
                        }
                    }

                } else {
                    AutokingDialog
                        .createScratchCardDialog(
                            this,
                            object : AutokingDialog.OnDialogClick {
                                override fun onRightClick() {
                                    val intent = Intent()
                                    intent.setClass(this@UISettingsTotalLTEActivity, UiScratchCardMainActivity::class.java)
                                    // `NEW_TASK` together with `CLEAR_TASK` empties the existing
                                    // task, so the scratch card page starts as the root with this
                                    // screen gone. A "finish_page" broadcast follows; the left
                                    // button just finishes this activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    this@UISettingsTotalLTEActivity.startActivity(intent)

                                    this@UISettingsTotalLTEActivity.sendBroadcast(Intent("finish_page"))
                                }

                                override fun onLeftClick() {
                                    finish()
                                }
                            }).show()
                }
            }
        }
        //常見問題
        binding.itemFaq.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_faq)
            // The FAQ page opens in the in-app browser only when `checkAppLogin` passes; otherwise
            // the no-network dialog appears.
            if (checkAppLogin()) {
                val title = getString(R.string.title_faq)
                val url = "https://faq.example/report/report_contact_faq.aspx"
                startActivity(UIBrowser.createIntent(this@UISettingsTotalLTEActivity, title, url))
            } else {
                AutokingDialog.showNoNetworkDialog(
                    this@UISettingsTotalLTEActivity
                )
            }
        }
        //其它
        binding.itemOtherSettings.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_other_settings)
            startActivity(Intent(this, UISettingsOtherActivity::class.java))
        }

        binding.itemVrSetting.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_vr_setting)
            startActivity(Intent(this, UIPrefSettingVR::class.java))
        }

        binding.itemAppInfo.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_app_info)
            startActivity(Intent(this, UIAutokingAppInfo::class.java))
        }

        binding.itemHudSettings.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_hud_settings)
            startActivity(Intent(this, UIHudSettings::class.java))
        }

        // 住家
        binding.itemHome.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_home)
            navigateHome(2)
        }

        // 公司
        binding.itemCompany.setOnClickListener {
            showMessageDialog(screenName, R.string.ga_label_company)
            navigateHome(4)
        }

        binding.itemVehicleInfo.setOnClickListener {
            // The vehicle info page needs a valid license. Without one, an exit dialog is shown.
            if (CryptoUtil.isLicenseValid(this)) {
                startActivity(Intent(this@UISettingsTotalLTEActivity, UIPrefSettingVehicleInfo::class.java))
            } else {
                DialogFactory.createExitDialog(this@UISettingsTotalLTEActivity).show()
            }
        }

        // The voice language row and the banner image below run the same action. Only when
        // `runIfTtsReady` finds a privileged voice is the new-TTS notice marked viewed and the
        // language page opened.
        binding.itemVoiceLanguage.setOnClickListener {
            runIfTtsReady {
                applyFeatureState(enable = true)
                openVoiceLanguageSetting()
            }
        }

        binding.imageVoiceLanguage.setOnClickListener {
            runIfTtsReady {
                applyFeatureState(enable = true)
                openVoiceLanguageSetting()
            }
        }
    }

    /**
     * Three rows show an on or off summary from `AppSettings`. Home and company summaries are
     * filled only on OEM vehicles, where `onPrepareLayout` shows the OEM column.
     */
    private fun updateSummaries() {
        //資訊面板狀態
        if (AppSettings.isHudWindowEnabled(this))
            binding.itemFloatWindow.setSummary(getString(R.string.summary_float_window_on))
        else
            binding.itemFloatWindow.setSummary(getString(R.string.summary_float_window_off))

        //資訊面板位置
        if (AppSettings.isNaviInfoPanelShown(this))
            binding.itemNaviInfoPanel.setSummary(getString(R.string.summary_navi_info_panel_on))
        else
            binding.itemNaviInfoPanel.setSummary(getString(R.string.summary_navi_info_panel_off))

        //行車安全提醒
        if (AppSettings.isNaviDrivingMode(this))
            binding.itemDrivingMode.setSummary(getString(R.string.summary_driving_mode_on))
        else
            binding.itemDrivingMode.setSummary(getString(R.string.summary_driving_mode_off))

        if(DeviceChecker.isOemVehicle(this)){
            val home = AppSettings.getHomeLocation(this)
            val company = AppSettings.getOfficeLocation(this)
            // The fallback runs name, then description, then `tv_un_setup`. For example, an empty
            // name with description "X" shows "X", and both empty shows the not-set text.
            var homeSummary = home.name
            if(homeSummary.isEmpty()){
                homeSummary = home.description
            }
            var companySummary = company.name
            if(companySummary.isEmpty()){
                companySummary = company.description
            }
            val notSet = getString(R.string.tv_un_setup)
            binding.itemHome.setSummary(homeSummary.ifEmpty { notSet })
            binding.itemCompany.setSummary(companySummary.ifEmpty { notSet })
        }
    }

    /**
     * 開啟 "設定語音語言" 頁面。
     */
    private fun openVoiceLanguageSetting(){
        val intent = Intent(this, UiPrefSettingVoiceLanguageUVoice::class.java).apply {
            // With `CLEAR_TOP`, if the language page is already in the task, the activities above
            // it are removed instead of a second copy being stacked.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        startActivity(intent)
    }

    /**
     * Confirm action of the retry dialog built in `checkDownloadAndStart`. The query goes to the
     * download service before `restartApp` ends the process.
     */
    private val restartClickListener = DialogInterface.OnClickListener { _, _ ->
        DownloadServiceMessenger.getInstance().sendQuery()
        restartApp()
    }

    /**
     * TTS 引擎可用且具備所需語音時執行提供的動作，缺少語音時彈出提示。
     */
    private fun runIfTtsReady(action: () -> Unit) {
        // If any link in this chain is null, or the application is not a `MyApplication`, the
        // method returns quietly with no dialog and no action.
        val engine = (getApp().applicationContext as? MyApplication)
            ?.engineService
            ?.engine
            ?.ttsSoundEngine ?: return

        // The engine exists but lacks the needed voice, so the language dialog is shown and the
        // action is skipped.
        if (!TtsUtils.hasPrivilegedVoice(engine)) {
            AutokingDialog.showVoiceLanguageDialog(this)
            return
        }
        action()
    }

    /**
     * 依狀態更新右側圖示。
     */
    private fun updateRightIcon() {
        // The data download row gets the fixed-size right icon while a navigation session is
        // active, and the default icon otherwise.
        if (NaviSession.isNaviActive(this)) {
            binding.itemDataDownload.setRightFixedSizeIcon(R.drawable.ic_right_fixed_size)
        } else {
            binding.itemDataDownload.setRightIcon(R.drawable.ic_right_default)
        }
    }

    private fun updateUnreadDot() {
        // The dot appears only on devices that pass `isNotSpecialDevice`, and stays shown until
        // the new-TTS notice is marked viewed. After a tap on the voice language row, the next
        // resume hides it.
        if (FeatureGate.INSTANCE.isNotSpecialDevice(this)) {
            binding.itemVoiceLanguage.setUnreadDotVisibility(!hasUnreadMessage())
        }
    }

    /**
     * 記錄已看過新語音提示。
     */
    private fun applyFeatureState(enable: Boolean) {
        // Marks the notice viewed, and `updateUnreadDot` then hides the dot on the next
        // `onResume`.
        AppSettings.NewTtsFlag.markNewTtsViewed(this)
    }

    /**
     * 根據設備型號與功能權限調整可見的設定項目。
     */
    private fun updateMenuVisibility() {
        // Non-A6 devices return here and keep the layout's default visibility. Rows below are only
        // ever turned visible, never hidden.
        if (!DeviceChecker.isA6Device(this)) return

        if (FeatureGate.INSTANCE.isTabletLayout(this)) {
            binding.itemFloatWindow.visibility = View.VISIBLE
        }
        if (FeatureGate.INSTANCE.isTabletOnly(this)) {
            binding.itemAppInfo.visibility = View.VISIBLE
        }

        binding.itemNaviInfoPanel.visibility = View.VISIBLE
        if (DeviceChecker.isA6Version660(this)) {
            binding.itemVrSetting.visibility = View.VISIBLE
            binding.itemGuide.visibility = View.VISIBLE
        }
        // Both the singleton unlock flag and this screen's `HudAccessChecker` must pass before the
        // HUD row shows.
        if (FeatureGate.INSTANCE.isSpecialUnlocked() && featureGate.isAllowed(this)) {
            binding.itemHudSettings.visibility = View.VISIBLE
        }
    }

    private fun hasUnreadMessage(): Boolean {
        return AppSettings.NewTtsFlag.hasViewedNewTts(this)
    }

    private fun updateBannerVisibility() {
        // On non-special devices the row and banner image are shown. Otherwise the image is hidden
        // but still given a landscape or portrait picture, chosen from the orientation at the time
        // this runs.
        val isDisplayFloatingMenu = FeatureGate.INSTANCE.isNotSpecialDevice(this)
        if (isDisplayFloatingMenu) {
            binding.itemVoiceLanguage.visibility = View.VISIBLE
            binding.imageVoiceLanguage.visibility = View.VISIBLE
        } else {
            binding.imageVoiceLanguage.visibility = View.GONE
            if (isLandscape()) {
                binding.imageVoiceLanguage.setImageResource(R.drawable.banner_voice_language_land)
            } else {
                binding.imageVoiceLanguage.setImageResource(R.drawable.banner_voice_language_port)
            }
        }
    }

    private fun onSetupEmpty() {

    }

    private fun updateHiddenRow() {
        // The fan page row is hidden unless `isLimitedMode` returns true.
        if (!FeatureGate.INSTANCE.isLimitedMode(this))
            binding.itemFanPage.visibility = View.GONE

    }


    /**
     * 執行下載或重啟邏輯。
     */
    private fun checkDownloadAndStart() {
        // The overlay permission dialog appears only when no upgrade is required and overlay
        // permission is missing. The right button opens the system overlay settings and the left
        // does nothing. Either way this tap ends here without downloading.
        if (!FeatureGate.INSTANCE.isUpgradeRequired(this) && !PermissionManager.hasOverlayPermission(this)) {
            AutokingDialog.createPermissionDialog(
                this,
                object : AutokingDialog.OnDialogClick {
                    override fun onRightClick() {
                        PermissionManager.openOverlaySettings(this@UISettingsTotalLTEActivity)
                    }

                    override fun onLeftClick() {}
                }).show()
            return
        }

        // Three outcomes. Data already downloaded gives the retry dialog that can restart the app.
        // Otherwise, with network, a start event is logged under `categoryName` and the download
        // page opens; without network, a warning dialog is shown.
        if (DownloadServiceMessenger.getInstance().isAlreadyDownloaded()) {
            DialogFactory.buildRetryDialog(this, null, restartClickListener).show()
        } else if (getApp().isNetworkAvailable()) {
            showMessageDialog(categoryName, R.string.ga_label_download_start)
            startActivity(DownloadBaseActivity.createIntent(this, 4, 2))
        } else {
            DialogFactory.createWarningDialog(this).show()
        }
    }

    /**
     * 更新會員標題顯示。
     */
    private fun updateTitle() {
        // The member row is always made visible. Its title is the user name when logged in,
        // otherwise an A6-660 or a standard login label.
        binding.itemMember.visibility = View.VISIBLE
        if (AccountSync.isLoggedIn(this)) {
            binding.itemMember.setTitle(AccountSync.getUserName(this))
        } else {
            if(DeviceChecker.isA6Version660(this)){
                binding.itemMember.setTitle(getString(R.string.title_member_login_a6))
            }else{
                binding.itemMember.setTitle(getString(R.string.title_member_login))
            }
        }
    }

    /**
     * 重新啟動 App。
     */
    private fun restartApp() {
        val packageManager = baseContext.packageManager
        // With no launch intent for this package, nothing is scheduled and the app keeps running.
        val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
        if (intent == null) return

        // Both branches clear the task and keep no history. `NEW_TASK` is added only when
        // `FeatureGate.isNavigationAllowed` is false.
        if (FeatureGate.isNavigationAllowed(this)) {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        } else {
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
        // Request code taken from the current time truncated to `Int`. `FLAG_CANCEL_CURRENT` drops
        // any earlier matching pending intent, and `FLAG_IMMUTABLE` satisfies newer Android's
        // requirement to declare mutability.
        val pendingIntentId = System.currentTimeMillis().toInt()

        val pendingIntent = PendingIntent.getActivity(
            this,
            pendingIntentId,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val mgr = getSystemService(ALARM_SERVICE) as AlarmManager
        // The relaunch alarm fires 100 ms later on wall-clock time. It is set before `killApp`, so
        // it outlives the process that is about to end.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)

        // Broadcast with restart set to true. Then the engine service is unbound before it is
        // stopped, OEM vehicles have favorites cleared, and the process is killed last.
        sendBroadcast(Intent("finish_page").apply { putExtra("restart", true) })

        (application as MyApplication).unbindEngineService()
        stopService(Intent(this, EngineService::class.java))

        if (DeviceChecker.isOemVehicle(this)) {
            FavoriteHelper.clearFavorites(this)
        }

        AppUtils.killApp()
    }

    /* 記住在設置頁面時的頁面類型 */
    private fun navigateHome(type: Int) {
        // Both locations are read, but `type` picks one. `entryType` is set before either page
        // starts. For example, type 4 with an invalid company location opens the info page with
        // the company description and tag.
        val home = AppSettings.getHomeLocation(this)
        val company = AppSettings.getOfficeLocation(this)
        val description: String
        val tag: String
        val isStored: Boolean
        entryType = type
        if (type == 2) {
            description = home.description
            tag = home.tag
            isStored = home.isValid
        } else {
            description = company.description
            tag = company.tag
            isStored = company.isValid
        }
        if (isStored) {
            startActivity(
                UIInfoHomeOrCompany.createIntent(
                    this,
                    UIInfoHomeOrCompany::class.java,
                    type
                )
            )
        } else {
            startActivity(
                UIInfoHomeOrCompanyInfo.createIntent(
                    this,
                    UIInfoHomeOrCompanyInfo::class.java,
                    description,
                    tag,
                    type
                )
            )
        }
    }
}

// The settings binding names its 26 rows by number; these are the rows of this screen, in the
// order the layout titles them (res/layout/activity_settings_total.xml).
private val SettingsBindingBase.itemFanPage: SettingsButtonWidget get() = settingsButton1
private val SettingsBindingBase.itemFaq: SettingsButtonWidget get() = settingsButton2
private val SettingsBindingBase.itemDrivingMode: SettingsButtonWidget get() = settingsButton3
private val SettingsBindingBase.itemParking: SettingsButtonWidget get() = settingsButton4
private val SettingsBindingBase.itemFloatWindow: SettingsButtonWidget get() = settingsButton5
private val SettingsBindingBase.itemNaviInfoPanel: SettingsButtonWidget get() = settingsButton6
private val SettingsBindingBase.itemGps: SettingsButtonWidget get() = settingsButton7
private val SettingsBindingBase.itemDefaultRoutingMode: SettingsButtonWidget get() = settingsButton8
private val SettingsBindingBase.itemMapDisplay: SettingsButtonWidget get() = settingsButton9
private val SettingsBindingBase.itemNaviHint: SettingsButtonWidget get() = settingsButton10
private val SettingsBindingBase.itemKeyboard: SettingsButtonWidget get() = settingsButton11
private val SettingsBindingBase.itemVoiceSetting: SettingsButtonWidget get() = settingsButton12
private val SettingsBindingBase.itemGuide: SettingsButtonWidget get() = settingsButton13
private val SettingsBindingBase.itemVersionInfo: SettingsButtonWidget get() = settingsButton14
/**
 * Data download row, whose right icon `updateRightIcon` swaps on each resume.
 */
private val SettingsBindingBase.itemDataDownload: SettingsButtonWidget get() = settingsButton15
private val SettingsBindingBase.itemCustomerService: SettingsButtonWidget get() = settingsButton16
private val SettingsBindingBase.itemAbout: SettingsButtonWidget get() = settingsButton17
private val SettingsBindingBase.itemMember: SettingsButtonWidget get() = settingsButton18
private val SettingsBindingBase.itemOtherSettings: SettingsButtonWidget get() = settingsButton19
private val SettingsBindingBase.itemVrSetting: SettingsButtonWidget get() = settingsButton20
private val SettingsBindingBase.itemAppInfo: SettingsButtonWidget get() = settingsButton21
private val SettingsBindingBase.itemHudSettings: SettingsButtonWidget get() = settingsButton22
private val SettingsBindingBase.itemHome: SettingsButtonWidget get() = settingsButton23
private val SettingsBindingBase.itemCompany: SettingsButtonWidget get() = settingsButton24
private val SettingsBindingBase.itemVehicleInfo: SettingsButtonWidget get() = settingsButton25
/**
 * Voice language row. It shares its tap action with `imageVoiceLanguage`, and its unread dot is
 * driven by `updateUnreadDot`.
 */
private val SettingsBindingBase.itemVoiceLanguage: SettingsButtonWidget get() = settingsButton26
/**
 * `leftColumn` and `rightColumn` are swapped together in `onPrepareLayout` on OEM vehicles: the
 * first is hidden and the second shown.
 */
private val SettingsBindingBase.itemStandardOnly: LinearLayout get() = leftColumn
private val SettingsBindingBase.itemOemOnly: LinearLayout get() = rightColumn
/**
 * Banner image whose visibility and picture are set in `updateBannerVisibility`.
 */
private val SettingsBindingBase.imageVoiceLanguage: ImageView get() = iconView
