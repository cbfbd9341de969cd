/*
 * Shows the voice-recognition settings screen: a four-way mode choice, a three-level wake-word
 * sensitivity picker, install status for two packages and a button that checks and starts the
 * voice service. onPrepareLayout looks up the views and paints the current state through
 * refreshStatus, isGuideUnavailable attaches the listeners, and setupContent checks the radio for
 * the stored mode. Every change is written straight to AppSettings, and the sensitivity picker
 * re-reads it to repaint. Speech results come back through onActivityResult, and onPause starts or
 * stops the service from the stored mode when the feature gate applies.
 */
package com.tortafen.ui.settings

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BasePrefsActivity
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsRadioButtonWidget
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import res.R
import app.util.AppSettings
import app.util.AppUtils
import app.util.FeatureGate
import app.navi.ui.VehicleViewModel
import app.voice.VoiceRecognizer

class UIPrefSettingVR : BasePrefsActivity() {

    private var ttsWidget: SettingsButtonWidget ?= null
    private var googleSearchWidget: SettingsButtonWidget ?= null
    private var voiceCheckWidget: SettingsButtonWidget? = null

    private var modeZeroRadio: SettingsRadioButtonWidget?= null
    private var modeOneRadio: SettingsRadioButtonWidget?= null
    private var modeThreeRadio: SettingsRadioButtonWidget?= null
    private var modeTwoRadio: SettingsRadioButtonWidget?= null

    private var option80View: TextView?= null
    private var option40View: TextView?= null
    private var option30View: TextView?= null

    /**
     * Sensitivity values written to and compared against AppSettings; each pairs with the TextView
     * of the same number.
     */
    private val option80 = 80
    private val option40 = 40
    private val option30 = 30

    private val voiceHelper = VoiceRecognizer()

    /**
     * Built directly from the factory on first access rather than through a ViewModelProvider, so
     * each activity instance creates its own; only onPause uses it.
     */
    private val viewModel by lazy {
        VehicleViewModel.VehicleViewModelFactory(getApp())
            .create(
                VehicleViewModel::class.java
            )
    }

    override fun onPrepareLayout() {
        modeZeroRadio = findViewById(R.id.BTN_VRMode0)
        modeOneRadio = findViewById(R.id.BTN_VRMode1)
        modeThreeRadio = findViewById(R.id.BTN_VRMode3)
        modeTwoRadio = findViewById(R.id.BTN_VRMode2)


        //喚醒詞靈敏度
        option80View = findViewById(R.id.priority_1)
        option40View = findViewById(R.id.priority_2)
        option30View = findViewById(R.id.priority_3)


        googleSearchWidget = findViewById(R.id.BTN_GoogleSearch)
        ttsWidget = findViewById(R.id.BTN_TTS)
        voiceCheckWidget = findViewById(R.id.BTN_VoiceService)

        // Runs after all lookups because it paints the sensitivity views and install summaries; a
        // view that is still null is skipped by the safe calls.
        refreshStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.ui_setting_vr
    }

    override fun getScreenName(): String {
        return getString(R.string.pref_vr_setting)
    }

    override fun readExtras(bundle: Bundle?) {
    }

    override fun isGuideUnavailable() {
        // Each radio passes its own mode number; the unchecked events fired when setupVrModeStatus
        // clears the other radios are dropped there, so they save nothing.
        modeZeroRadio?.setOnCheckedChangeListener{_: CompoundButton?, isChecked: Boolean ->
            setupVrModeStatus(0, isChecked)
        }
        modeOneRadio?.setOnCheckedChangeListener{_: CompoundButton?, isChecked: Boolean ->
            setupVrModeStatus(1, isChecked)
        }
        modeThreeRadio?.setOnCheckedChangeListener{_: CompoundButton?, isChecked: Boolean ->
            setupVrModeStatus(3, isChecked)
        }
        modeTwoRadio?.setOnCheckedChangeListener{_: CompoundButton?, isChecked: Boolean ->
            setupVrModeStatus(2, isChecked)
        }


        //喚醒詞靈敏度
        option80View?.setOnClickListener {
            // Saving first and then refreshing makes the highlight follow the stored value rather
            // than the tapped view.
            AppSettings.setVrWakeupSens(this, option80)
            refreshStatus()
        }

        option40View?.setOnClickListener {
            AppSettings.setVrWakeupSens(this, option40)
            refreshStatus()
        }

        option30View?.setOnClickListener {
            AppSettings.setVrWakeupSens(this, option30)
            refreshStatus()
        }


        googleSearchWidget?.setOnClickListener {
            val PKG_TO_OPEN_GOOGLE = "com.google.android.googlequicksearchbox"
            AppUtils.openPlayStore(this, PKG_TO_OPEN_GOOGLE)
        }
        ttsWidget?.setOnClickListener {
            val PKG_TO_OPEN_TTS = "com.google.android.tts"
            AppUtils.openPlayStore(this, PKG_TO_OPEN_TTS)
        }
        voiceCheckWidget?.setOnClickListener {
            // The service starts only when the recognizer reports it is available; otherwise a
            // toast asks the user to check the speech app.
            if(voiceHelper.isAvailable(this)) {
                launchVoiceService()
            } else {
                showToast("Google語音啟動異常，請檢查Google App是否安裝或更新至最新版本，或是Google語音服務是否啟用。")
            }
        }
    }

    override fun setupContent() {
        // Re-checks the stored mode, which also writes it back; a stored value outside 0–3 leaves
        // all four radios unchecked.
        setupVrModeStatus(
            AppSettings.getVrEnable(this),
            true
        )
    }

    override fun onSharedPreferenceChanged(arg0: SharedPreferences, arg1: String?) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setFullscreen(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeLifecycleState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries an Intent is parsed; a cancellation (0) or any
        // other code is ignored.
        if(resultCode == 0) return
        if(resultCode != Activity.RESULT_OK) return
        if(data == null) return

        val text = voiceHelper.parseResult(requestCode, data)
        // An empty parse result shows no toast.
        if(text.isNotEmpty()) {
            showToast(text)
        }
    }

    override fun onPause() {
        super.onPause()

        // When the gate applies, leaving the screen brings the service in line with the stored
        // mode: 0 stops it, and any other value starts it.
        if(FeatureGate.INSTANCE.isTabletRestricted(this))
            if (AppSettings.getVrEnable(this) == 0) {
                viewModel.stopVrService()
            } else {
                viewModel.startVrService()
            }
    }

    private fun observeLifecycleState() {
        lifecycleScope.launch {
            // Only update UI when lifecycle state is STARTED
            // 當Lifecycle狀態更新時只有從其他狀態『切換至』STARTED時會去發出觀察
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /**
     * Acts only on check events: it checks the radio for mode, clears the other three and saves
     * mode. For example, mode 3 leaves only modeThreeRadio checked and stores 3; the unchecked
     * callbacks from the cleared radios return at the first line, so they neither recurse nor
     * overwrite the setting.
     */
    private fun setupVrModeStatus(mode: Int, isChecked: Boolean) {
        if (!isChecked) return

        val isModeZero = mode == 0
        val isModeOne = mode == 1
        val isModeThree = mode == 3
        val isModeTwo = mode == 2

        modeZeroRadio?.isChecked = isModeZero
        modeOneRadio?.isChecked = isModeOne
        modeThreeRadio?.isChecked = isModeThree
        modeTwoRadio?.isChecked = isModeTwo

        AppSettings.setVrEnable(this, mode)
    }

    /**
     * Resets all three sensitivity views to their plain backgrounds, then gives the highlighted
     * drawable to the one matching the stored value. A stored 40 highlights only option40View, and
     * a value other than 30, 40 or 80 highlights none. Each package counts as installed when
     * getPackageInfo returns non-null.
     */
    private fun refreshStatus() {
        //喚醒詞靈敏度

        option30View?.setBackgroundResource(R.drawable.p30)
        option40View?.setBackgroundResource(R.drawable.p40)
        option80View?.setBackgroundResource(R.drawable.p80)
        var temp = AppSettings.getVrWakeupSens(this.baseContext)
        if(temp == option30)
            option30View?.setBackgroundResource(R.drawable.p30_)
        else if(temp == option40)
            option40View?.setBackgroundResource(R.drawable.p40_)
        else if(temp == option80)
            option80View?.setBackgroundResource(R.drawable.p80_)

        val TEXT_INSTALLED = getString(R.string.installed)
        val TEXT_NOT_INSTALLED = getString(R.string.not_install)

        val GOOGLE_SEARCH_PKG = "com.google.android.googlequicksearchbox"
        val TTS_PKG = "com.google.android.tts"
        val googleInstallStatus = AppUtils.getPackageInfo(this, GOOGLE_SEARCH_PKG)
        val ttsInstallStatus = AppUtils.getPackageInfo(this, TTS_PKG)

        // Colours the search summary as a warning when no speech recognizer is available, even if
        // the package is installed.
        if(!SpeechRecognizer.isRecognitionAvailable(this)) googleSearchWidget?.setSummaryColor(
            R.color.summary_warning
        )

        googleSearchWidget?.setSummary(if (googleInstallStatus != null) TEXT_INSTALLED else TEXT_NOT_INSTALLED)
        ttsWidget?.setSummary(if (ttsInstallStatus != null) TEXT_INSTALLED else TEXT_NOT_INSTALLED)
    }


    private fun launchVoiceService() {
        // Runs the initialisation on the IO dispatcher within the lifecycle scope, so it is
        // cancelled if the activity is destroyed.
        lifecycleScope.launch(IO) {
            voiceHelper.initializeFromActivity(this@UIPrefSettingVR)
        }
    }
}
