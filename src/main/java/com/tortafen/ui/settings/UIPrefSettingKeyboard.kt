/*
 * Shows a two-way choice between the app's own keyboard and the system keyboard, plus shortcuts to
 * a store listing and to the system input-method settings. onPrepareLayout binds the four widgets
 * into nullable fields, and every later use goes through safe calls, so a widget that was never
 * bound is silently skipped. Each select button's click handler writes a keyboard type to
 * NaviPrefs.KeyboardSettings and sets both check marks. On creation, the initial check state is
 * read from AppSettings.InputMethodStore.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.res.R
import app.util.AppSettings
import app.util.AppUtils
import app.util.DeviceUtils
import app.util.FeatureGate
import com.tortafen.navi.NaviPrefs
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsSelectButtonWidget

class UIPrefSettingKeyboard : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateKeyboardChecks()
    }


    override fun readExtras(extras: Bundle?) = Unit

    override fun getScreenName(): String = getString(R.string.ga_page_view_pref_keyboard)
    override fun getLayoutId(): Int = R.layout.activity_pref_setting_keyboard_type


    override fun onPrepareLayout() {
        super.onPrepareLayout()
        // The explicit `as` casts throw ClassCastException if the layout ids point to a different
        // widget type; the next two lines let the field type drive findViewById's generic instead.
        smartKeyboardButton = findViewById<View>(R.id.layout_smart_keyboard) as SettingsSelectButtonWidget
        systemKeyboardButton = findViewById<View>(R.id.layout_system_keyboard) as SettingsSelectButtonWidget
        googleKeyboardButton = findViewById(R.id.layout_google_keyboard)
        keyboardSettingsButton = findViewById(R.id.layout_keyboard_setting)

        // The spacer is shown only when tryLockDevice returns true; otherwise it keeps its
        // layout-defined visibility.
        if (FeatureGate.INSTANCE.tryLockDevice(this)) {
            findViewById<View>(R.id.space_for_green).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setupListeners() {
        // The two select buttons behave as a pair: each handler checks itself and unchecks the
        // other, so exactly one stays checked after any tap.
        smartKeyboardButton?.setOnClickListener {
            showInfoDialog(R.string.title_keyboard_setting, R.string.keyboard_msg_smart)
            smartKeyboardButton?.setChecked(true)
            systemKeyboardButton?.setChecked(false)
            NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeDefault)
        }

        systemKeyboardButton?.setOnClickListener {
            showInfoDialog(R.string.title_keyboard_setting, R.string.keyboard_msg_system)
            smartKeyboardButton?.setChecked(false)
            systemKeyboardButton?.setChecked(true)
            NaviPrefs.KeyboardSettings.setKeyboardType(this, NaviPrefs.KeyboardSettings.typeSecond)
        }

        googleKeyboardButton?.setOnClickListener {
            // Opens the store page for this fixed package id rather than installing anything
            // directly.
            AppUtils.openPlayStore(this, "com.google.android.inputmethod.latin")
        }

        keyboardSettingsButton?.setOnClickListener {
            DeviceUtils.openInputMethodSettings(this)
        }

    }

    /**
     * Titles are set in code, overriding any titles from the layout. Only the boolean from
     * isSearchInputSystem decides the check state: true checks the system button, and false
     * (including any unset state the store reports as false) checks the smart one.
     */
    private fun updateKeyboardChecks() {
        smartKeyboardButton?.setTitle("範例鍵盤（支援快拼）")
        systemKeyboardButton?.setTitle("系統內建鍵盤")

        if (AppSettings.InputMethodStore.isSearchInputSystem(this)) {
            smartKeyboardButton?.setChecked(false)
            systemKeyboardButton?.setChecked(true)
        } else {
            smartKeyboardButton?.setChecked(true)
            systemKeyboardButton?.setChecked(false)
        }
    }

    // region Views

    private var smartKeyboardButton: SettingsSelectButtonWidget? = null
    private var systemKeyboardButton: SettingsSelectButtonWidget? = null
    private var googleKeyboardButton: SettingsButtonWidget? = null
    private var keyboardSettingsButton: SettingsButtonWidget? = null

    // endregion
}
