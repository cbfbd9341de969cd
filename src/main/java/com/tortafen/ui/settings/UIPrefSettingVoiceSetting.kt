/*
 * Shows and stores voice and audio settings, with each row sized for the current orientation and
 * some widgets hidden by device checks. onCreate caches the AudioManager, sizes the rows and hides
 * widgets that do not apply. onPrepareLayout sets up the gain bar and the music-volume bar, and
 * fills the install summaries. isGuideUnavailable wires every switch and button to its own setter
 * or screen. setupContent reloads the stored values on each resume, while volume keys and the
 * music bar share the cached AudioManager.
 */
package com.tortafen.ui.settings

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import media.audio.SoundPlayer
import app.base.BasePrefsActivity
import com.tortafen.model.LanguageName
import com.tortafen.navi.NaviPrefs
import com.tortafen.utility.device.DeviceChecker
import app.binding.VoiceSettingBindingBase
import res.R
import app.util.AppSettings
import app.util.AppUtils
import app.util.FeatureGate

/** 一般聲音設定。 */
class UIPrefSettingVoiceSetting : BasePrefsActivity() {

    /**
     * Looks up the AudioManager once and caches it in mAudioManager. The nullable type lets every
     * caller skip volume work when no manager is held.
     */
    private val audioManager: AudioManager?
        get() {
            if (mAudioManager == null) {
                mAudioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            return mAudioManager
        }


    /**
     * Summary text for resetButton, built from the stored voice language and TTS tone, with true
     * passed as the first argument.
     */
    private val languageName: String
        get() = LanguageName.getDisplayName(
            true,
            NaviPrefs.VoiceLanguageSettings.getVoiceLanguage(this),
            NaviPrefs.TtsToneSettings.getTtsTonic(this)
        )

    /**
     * A value of 1 selects the landscape layout in updateLayout; any other value selects portrait.
     */
    private val layoutMode: Int
        get() = AppUtils.getOrientation(this)

    /**
     * Window size is read again on every access, so after a rotation the row heights follow the
     * new size.
     */
    private val screenHeight: Int
        get() = AppUtils.getWindowSize(this).y

    private val screenWidth: Int
        get() = AppUtils.getWindowSize(this).x

    /** 如果具備相關資格限制則不顯示部分物件 */
    private fun hideUnsupportedWidgets() {
        // speedCameraSwitch is hidden on every device; hideVoiceSwitch hides it again.
        binding.speedCameraSwitch.visibility = View.GONE
        if (FeatureGate.INSTANCE.isProFeatureLocked(this)) {
            binding.voiceSwitch.visibility = View.GONE
        }
        // Note the negation: these four widgets stay visible only on restricted devices, the same
        // check under which onPrepareLayout fills the soundButton and languageButton summaries.
        if (!FeatureGate.INSTANCE.isRestrictedDevice(this)) {
            binding.soundButton.visibility = View.GONE
            binding.languageButton.visibility = View.GONE
            binding.autoRouteSwitch.visibility = View.GONE
            binding.backButton.visibility = View.GONE
        }

        if (DeviceChecker.isVehicleDevice(this)) {
            binding.fontSizeSeekBar.visibility = View.GONE
        }
    }

    private fun setupNavVolumeSeekBar() {
        // Gain range is 0..12; setMin exists only from API 26, so older devices keep a minimum of
        // 0.
        binding.volumeSeekBar.max = 12

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.volumeSeekBar.min = 1
        }

        binding.volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            // Gain is saved only when the drag ends, not on each step. A release at 0, possible
            // only below API 26, stores 1.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                val nonZeroProgress = if (progress == 0) 1 else progress
                AppSettings.setGain(baseContext, nonZeroProgress)
            }
        })

        // Set after the listener, but only onStopTrackingTouch writes, so this programmatic load
        // does not store anything.
        binding.volumeSeekBar.progress = AppSettings.getGain(this)

        FeatureGate.INSTANCE.isExtendedFeature(this)
    }

    private fun updateLayout() {
        if (layoutMode == 1) {
            applyLandscapeLayout()
        } else {
            applyPortraitLayout()
        }
    }

    private fun applyPortraitLayout() {
        // Portrait rows are one sixth of the screen height, e.g. 1920 / 6 = 320 px. All six
        // widgets share one params object.
        val layoutHeight = screenHeight / 6
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            layoutHeight
        )

        binding.fontSizeSeekBar.setWidgetLayoutParams(lp)
        binding.resetButton.setWidgetLayoutParams(lp)
        binding.speedCameraSwitch.setWidgetLayoutParams(lp)
        binding.voiceSwitch.setWidgetLayoutParams(lp)
        binding.trafficSwitch.setWidgetLayoutParams(lp)
        binding.nightModeSwitch.setWidgetLayoutParams(lp)

        // Newlines are stripped in portrait so the titles run on one line; landscape keeps them.
        binding.voiceSwitch.setTitle(
            getString(R.string.pref_set_other_media_volume_low)
                .replace("\n", "")
        )
        binding.trafficSwitch.setTitle(
            getString(R.string.pref_set_reouting_voice)
                .replace("\n", "")
        )
    }

    private fun applyLandscapeLayout() {
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Landscape bases rows on the width, e.g. 1920 / 6 = 320 px. Switch rows get 1.2 times
        // that (384 px), and speedCameraSwitch wraps its content.
        val layoutHeight = screenWidth / 6
        val rowLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            layoutHeight
        )
        binding.fontSizeSeekBar.setWidgetLayoutParams(rowLp)
        binding.resetButton.setWidgetLayoutParams(rowLp)

        binding.speedCameraSwitch.setWidgetLayoutParams(lp)

        val switchLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            (layoutHeight * 1.2).toInt()
        )
        binding.voiceSwitch.setWidgetLayoutParams(switchLp)
        binding.trafficSwitch.setWidgetLayoutParams(switchLp)
        binding.nightModeSwitch.setWidgetLayoutParams(switchLp)

        binding.voiceSwitch.setTitle(getString(R.string.pref_set_other_media_volume_low))
        binding.trafficSwitch.setTitle(getString(R.string.pref_set_reouting_voice))
    }

    /**
     * Hides speedCameraSwitch; called from onPrepareLayout.
     */
    private fun hideVoiceSwitch() {
        binding.speedCameraSwitch.visibility = View.GONE
    }

    /**
     * Copies the current music stream volume into brightnessSeekBar after a volume key press; does
     * nothing without an AudioManager.
     */
    private fun updateVolumeProgress() {
        val am = audioManager
        if (am != null) {
            val currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            binding.brightnessSeekBar.progress = currentVolume
        }
    }

    override fun onPrepareLayout() {
        val am = audioManager
        val maxVolume: Int
        val currentVolume: Int

        if (am != null) {
            // The bar's max equals the stream's max index, so each progress step is one volume
            // step.
            maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            binding.brightnessSeekBar.max = maxVolume
            binding.brightnessSeekBar.progress = currentVolume
        }

        setupNavVolumeSeekBar()

        hideVoiceSwitch()

        binding.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The volume is set on release with flags 0, so no flag such as showing the system
            // volume UI is passed.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val progress = seekBar.progress
                val am = audioManager
                if (am != null) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0)
                }
            }
        })

        // Hidden right after wiring, yet setupContent and the key handler still keep its progress
        // current.
        binding.brightnessSeekBar.visibility = View.GONE

        // getPackageInfo returning non-null counts as installed for each of the two packages.
        // Whether recognition is available tints the soundButton summary on its own, apart from
        // that package check.
        if (FeatureGate.INSTANCE.isRestrictedDevice(this)) {
            val isVoiceRecognitionFeatureInstalled = AppUtils.getPackageInfo(
                this, "com.google.android.googlequicksearchbox"
            ) != null
            val isVoiceRecognitionSdkInstalled = AppUtils.getPackageInfo(
                this, "com.google.android.tts"
            ) != null
            if (!SpeechRecognizer.isRecognitionAvailable(this)) {
                binding.soundButton.setSummaryColor(R.color.summary_unavailable)
            }

            val msgInstalled = getString(R.string.installed)
            val msgNotInstalled = getString(R.string.not_install)

            if (isVoiceRecognitionFeatureInstalled) {
                binding.soundButton.summary = msgInstalled
            } else {
                binding.soundButton.summary = msgNotInstalled
            }
            if (isVoiceRecognitionSdkInstalled) {
                binding.languageButton.summary = msgInstalled
            } else {
                binding.languageButton.summary = msgNotInstalled
            }
        }

        // resetButton stays visible only when isNotSpecialDevice returns true.
        if (!FeatureGate.INSTANCE.isNotSpecialDevice(this)) {
            binding.resetButton.visibility = View.GONE
        }
    }

    override fun setLayout(layout: Int) {
        // Every other method reads the lateinit binding, so this must run first or access throws
        // UninitializedPropertyAccessException.
        binding = DataBindingUtil.setContentView(this, layout)
        // Lets LiveData in the layout follow this activity's lifecycle.
        binding.lifecycleOwner = this
    }

    override fun isGuideUnavailable() {
        // Opens the language screen; on return, onResume refreshes the resetButton summary with
        // the new languageName.
        binding.resetButton.setOnClickListener {
            val intent = Intent(this@UIPrefSettingVoiceSetting,
                UiPrefSettingVoiceLanguage::class.java)

            startActivity(intent)
        }

        // Each switch writes its own setting as soon as it is toggled; setupContent reads the same
        // settings back.
        binding.speedCameraSwitch.setOnCheckedChangeListener { _, isChecked -> AppSettings.setOfflineMapFlag(baseContext, isChecked)
        }

        binding.voiceSwitch.setOnCheckedChangeListener { _, isChecked -> AppSettings.setNavigationAccess(
            this, isChecked)
        }

        binding.trafficSwitch.setOnCheckedChangeListener { _, isChecked -> NaviPrefs.RerouteVoiceSettings.setRerouteVoiceEnabled(this, isChecked)
        }

        binding.nightModeSwitch.setOnCheckedChangeListener { _, isChecked -> AppSettings.setBluetoothReceiver(
            this, isChecked)
        }

        // Unlike the other setters, this one takes no context.
        binding.autoRouteSwitch.setOnCheckedChangeListener { _, isChecked -> AppSettings.setUseGoogleAsrDialog(isChecked)
        }

        binding.backButton.setOnClickListener {
            val intent = Intent(this@UIPrefSettingVoiceSetting,
                UiPrefSettingVoiceN5::class.java)

            startActivity(intent)
        }


        // soundButton and languageButton open the store page for the same two packages whose
        // presence onPrepareLayout reports.
        binding.soundButton.setOnClickListener {
            AppUtils.openPlayStore(this,
                "com.google.android.googlequicksearchbox")
        }
        binding.languageButton.setOnClickListener {
            AppUtils.openPlayStore(this, "com.google.android.tts")
        }
    }

    override fun setupContent() {


        // navVolume and the range of fontSizeSeekBar both come from SoundPlayer, apart from the
        // gain and music stream bars.
        navVolume = SoundPlayer.getStreamVolume(this)



        binding.fontSizeSeekBar.setProgressMax(SoundPlayer.getMaxVolume(this))
        binding.fontSizeSeekBar.setProgress(navVolume)

        val am = audioManager
        if (am != null) {
            val currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
            binding.brightnessSeekBar.progress = currentVolume
        }
        // Every control is reloaded from storage on each resume, so changes made on other screens
        // show on return.
        binding.resetButton.summary = languageName
        binding.speedCameraSwitch.isChecked = AppSettings.isOfflineMapFlagSet(this)
        binding.voiceSwitch.isChecked = AppSettings.hasNavigationAccess(this)
        binding.trafficSwitch.isChecked = NaviPrefs.RerouteVoiceSettings.isRerouteVoiceEnabled()
        binding.nightModeSwitch.isChecked = AppSettings.isBluetoothReceiverSet(this)
        binding.autoRouteSwitch.isChecked = AppSettings.isGoogleAsrDialogEnabled(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_settings_voice_setting
    }

    override fun getScreenName(): String {
        return getString(R.string.ga_page_view_pref_voice)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rows are resized using the window size after the change.
        updateLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the getter here forces the AudioManager lookup at creation.
        mAudioManager = audioManager
        // Both calls touch binding, so setLayout must have assigned it by this point.
        updateLayout()
        hideUnsupportedWidgets()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Volume keys adjust the volume with flags 0, refresh the bar and return true to
            // consume the event; other keys go to super.
            KeyEvent.KEYCODE_VOLUME_UP -> {
                val am = audioManager
                am?.adjustVolume(AudioManager.ADJUST_RAISE, 0)
                updateVolumeProgress()
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                val am = audioManager
                am?.adjustVolume(AudioManager.ADJUST_LOWER, 0)
                updateVolumeProgress()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home or up button closes this screen.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // The sound pool is released on pause and created again in onResume, so the two always
        // come in pairs.
        binding.fontSizeSeekBar.releaseSoundPool()
    }

    override fun onResume() {
        super.onResume()
        setupContent()
        binding.fontSizeSeekBar.initSoundPool()
    }

    /**
     * No-op: preference changes made elsewhere show only after the next resume.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {}

    override fun readExtras(extras: Bundle?) {

    }

    lateinit var binding: VoiceSettingBindingBase

    /**
     * Last volume read from SoundPlayer in setupContent and used as the fontSizeSeekBar progress.
     */
    private var navVolume: Int = 0

    /**
     * Backing field for the audioManager getter, filled on first access.
     */
    private var mAudioManager: AudioManager? = null
}
