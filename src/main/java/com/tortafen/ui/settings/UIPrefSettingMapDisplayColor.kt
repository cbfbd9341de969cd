/*
 * Lets the user pick an automatic, day or night map colour mode through three radio widgets built
 * in code and placed in a group widget. Every selection goes through MapModeViewModel, which
 * onResume reads back to restore the check and show the current theme name. A button opens the
 * theme picker, and a change to the "naviColorType" preference makes the view model reset its
 * mode. Radios are created in onPrepareLayout, added to the group in onCreate, and wired in
 * setupListeners.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.BasePrefsActivity
import app.report.MapColorModeRepository
import app.report.ThemeRepository
import app.res.R
import app.route.planner.MapColorMode
import app.route.planner.MapColorMode.MAP_COLOR_MODE_AUTO
import app.route.planner.MapColorMode.MAP_COLOR_MODE_DAY
import app.route.planner.MapColorMode.MAP_COLOR_MODE_NIGHT
import com.tortafen.widget.SettingsButtonWidget
import com.tortafen.widget.SettingsRadioButtonWidget
import com.tortafen.widget.SettingsRadioGroupWidget
import ui.login.MapModeViewModel

class UIPrefSettingMapDisplayColor : BasePrefsActivity() {


    private fun onDayRadioChanged(checked: Boolean) {
        applyColorMode(checked, 1, MAP_COLOR_MODE_DAY)
    }

    private fun onNightRadioChanged(checked: Boolean) {
        applyColorMode(checked, 2, MAP_COLOR_MODE_NIGHT)
    }

    private fun onAutoRadioChanged(checked: Boolean) {
        applyColorMode(checked, 0, MAP_COLOR_MODE_AUTO)
    }

    private fun onMapThemeButtonClicked() {
        val intent = Intent(this, UIPrefSettingMapTheme::class.java)
        startActivity(intent)
    }

    /**
     * Acts only on the newly checked radio. Unchecking reports false and is ignored, so the
     * group's own unchecking does not trigger further writes. The index is the radio's position in
     * radioList: auto 0, day 1, night 2. For example, tapping night passes 2, so the group
     * unchecks positions 0 and 1, and their listeners fire with false and return.
     */
    private fun applyColorMode(checked: Boolean, index: Int, mode: MapColorMode) {
        if (checked) {
            mRadioGroup.setOtherRadioButtonUncheck(index)
            viewModel.setMode(mode)
        }
    }

    private fun isThemeButtonVisible(): Boolean {
        // Always true, so updateMapThemeButton always makes the button visible.
        return true
    }

    // region Views Setup Steps
    override fun onPrepareLayout() {
        mRadioGroup = findViewById<SettingsRadioGroupWidget>(R.id.mapColor_radio_group_widget)
        btnMapTheme = findViewById<SettingsButtonWidget>(R.id.btn_map_theme)

        mRadioColorAuto = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.setting_radio_color_auto))
        }

        mRadioColorSun = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.setting_radio_color_sun_day))
        }

        mRadioColorNight = SettingsRadioButtonWidget(this).apply {
            setTitle(getString(R.string.setting_radio_color_moon_night))
        }

        // The order here fixes the indexes passed to applyColorMode and the order the radios
        // appear in the group.
        radioList = listOf(mRadioColorAuto, mRadioColorSun, mRadioColorNight)
    }

    private fun addRadiosToGroup() {
        // radioList is lateinit, so this throws UninitializedPropertyAccessException unless
        // onPrepareLayout has already run.
        radioList.forEach { radioButton ->
            mRadioGroup.addWidget(radioButton)
        }
    }

    // endregion

    // region Public Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val themeRepository = ThemeRepository()
        val reportRepository = MapColorModeRepository()
        // The factory receives both repositories, so this view model serves the colour mode and
        // the theme name read in updateMapThemeButton.
        viewModel = ViewModelProvider(this, MapModeViewModel.MapModeViewModelFactory(application, reportRepository, themeRepository))[MapModeViewModel::class.java]

        addRadiosToGroup()
    }




    override fun onResume() {
        super.onResume()

        // Refreshing on every resume picks up a theme chosen in UIPrefSettingMapTheme and any mode
        // changed elsewhere.
        updateRadioChecks()
        updateMapThemeButton()
    }

    // endregion

    // region Inherited Methods

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With CLEAR_TOP, if the display settings screen is already in the task it is brought
            // forward and the activities above it, this one included, are finished.
            val intent = Intent(this, UIPrefSettingMapDisplaySetting::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences,
        key: String?
    ) {
        // Only this key triggers a reset. Other preference changes, and a null key, are ignored.
        if (key == "naviColorType") {
            viewModel.resetMode()
        }
    }

    override fun setupContent() = Unit
    override fun setupListeners() {
        mRadioColorAuto.setOnCheckedChangeListener { buttonView, isChecked -> onAutoRadioChanged(isChecked) }
        mRadioColorSun.setOnCheckedChangeListener { buttonView, isChecked -> onDayRadioChanged(isChecked) }
        mRadioColorNight.setOnCheckedChangeListener { buttonView, isChecked -> onNightRadioChanged(isChecked) }

        btnMapTheme.setOnClickListener { onMapThemeButtonClicked() }
    }


    override fun getLayoutId() = R.layout.activity_pref_setting_map_display_color

    override fun getScreenName(): String {
        return "地圖配色設定頁"
    }

    override fun readExtras(extras: Bundle?) = Unit

    // endregion

    // region Variables

    private lateinit var viewModel: MapModeViewModel
    private lateinit var mRadioGroup: SettingsRadioGroupWidget

    private lateinit var mRadioColorAuto: SettingsRadioButtonWidget
    private lateinit var mRadioColorSun: SettingsRadioButtonWidget
    private lateinit var mRadioColorNight: SettingsRadioButtonWidget
    private lateinit var btnMapTheme: SettingsButtonWidget

    private lateinit var radioList: List<SettingsRadioButtonWidget>


    private fun updateMapThemeButton() {
        btnMapTheme.setVisibility(if(isThemeButtonVisible()) View.VISIBLE else View.GONE)
        btnMapTheme.setSubTitle(viewModel.getThemeName())
    }

    private fun updateRadioChecks() {
        // Only one radio is set to checked here. The unchecking of the others is left to the group
        // through the checked listener.
        with(viewModel.getMode()) {
            when (this) {
                MAP_COLOR_MODE_AUTO -> mRadioColorAuto.setChecked(true)
                MAP_COLOR_MODE_NIGHT -> mRadioColorNight.setChecked(true)
                MAP_COLOR_MODE_DAY -> mRadioColorSun.setChecked(true)
            }
        }
    }
    // endregion
}
