/*
 * Lets the user pick one of two HUD display modes, 0 or 1, with a pair of radio buttons. onCreate
 * checks the button that matches the value stored through AppSettings. The listeners set up in
 * isGuideUnavailable send every change through applyDisplayMode. That method keeps exactly one
 * button checked, saves the new index and sends a HUD refresh broadcast through HudBridge. Events
 * for a button being unchecked are ignored, so the paired updates never loop.
 */
package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import app.base.BasePrefsActivity
import app.binding.SettingsRadioBinding
import app.res.R
import app.text.isValid
import app.util.AppSettings
import com.tortafen.service.HudBridge

class UIHudSettings : BasePrefsActivity() {

    private lateinit var binding: SettingsRadioBinding

    override fun getLayoutId(): Int {
        return R.layout.info_setting_hud_mode
    }

    override fun setLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView<SettingsRadioBinding>(this, layoutId).apply {
            lifecycleOwner = this@UIHudSettings
        }
    }

    override fun isGuideUnavailable() {
        // Both buttons share applyDisplayMode and differ only in the index they pass, 0 for
        // radioFirst and 1 for radioSecond.
        binding.radioFirst.setOnCheckedChangeListener(::onModeZeroChanged)
        binding.radioSecond.setOnCheckedChangeListener(::onModeOneChanged)
    }

    override fun isDeviceCheckEnabled(): Boolean {
        return false
    }

    override fun readExtras(extras: Bundle?) {
    }

    override fun getScreenName(): String {
        return getString(R.string.ui_hud_settings)
    }

    private var title: String? = null
    private var subtitle: String? = null
    override fun setupContent() {
    }
    override fun onSharedPreferenceChanged(sp: SharedPreferences?, key: String?) {
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleIfNotBlank(title)
        subtitle = getString(R.string.setting_hud_description)

        // Shows the stored mode when the screen opens.
        syncCheckedState()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun syncCheckedState() {
        // Only a stored 1 checks radioSecond. Any other value, whether 0 or something out of
        // range, falls back to radioFirst.
        when (AppSettings.getSpHudSettings(this)) {
            1 -> binding.radioSecond.isChecked = true
            else -> binding.radioFirst.isChecked = true
        }
    }

    private fun onModeZeroChanged(buttonView: CompoundButton, isChecked: Boolean) =
        applyDisplayMode(0, isChecked)

    private fun onModeOneChanged(buttonView: CompoundButton, isChecked: Boolean) =
        applyDisplayMode(1, isChecked)

    private fun applyDisplayMode(index: Int, isChecked: Boolean) {
        // Unchecking the other button fires its listener with false, which stops here. For
        // example, tapping radioSecond calls applyDisplayMode(1, true), and clearing radioFirst
        // then calls applyDisplayMode(0, false), which returns at once.
        if (!isChecked) return
        // The checked state of both buttons is set explicitly, so the index just chosen is the
        // only checked one.
        binding.radioFirst.isChecked = index == 0
        binding.radioSecond.isChecked = index == 1
        AppSettings.setSpHudSettings(baseContext, index)
        // Sent after the index is saved, so anything reacting to the broadcast can read the new
        // mode.
        HudBridge.helper.sendHudRefreshBroadcast(this)
    }

    private fun setTitleIfNotBlank(title: String?) {
        // A title that fails isValid, null included, leaves the current activity title unchanged.
        if (title.isValid())
            setTitle(title)
    }

    companion object
}
