/*
 * Previews map themes on a live map view. One select button is built per theme name from
 * ThemeViewModel, and the chosen index is written back through setThemeIndex. An options menu item
 * flips the preview between day and night through setMapColorMode, and the current mode survives
 * configuration changes through the non-configuration instance. Leaving by back or the home arrow
 * calls resetMapColorMode. setLayout must run before onCreate's body, because it creates the
 * binding, the view model and the buttons that onCreate and setupListeners use as lateinit fields.
 */
package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BasePrefsActivity
import app.binding.MapBaseBinding
import app.report.MapColorModeRepository
import app.report.ThemeRepository
import app.res.R
import app.route.planner.MapColorMode
import app.route.planner.MapColorMode.MAP_COLOR_MODE_DAY
import app.route.planner.MapColorMode.MAP_COLOR_MODE_NIGHT
import com.tortafen.model.KwPosition
import com.tortafen.widget.SettingsSelectButtonWidget
import ui.login.ThemeViewModel

class UIPrefSettingMapTheme : BasePrefsActivity() {
    companion object {
        /**
         * Fixed start position for the preview; setupMapView always moves the map here.
         */
        private val defaultLocation = KwPosition(25.0270143,121.5223725)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with onRetainCustomNonConfigurationInstance, which hands back colorMode. No
        // retained result means day, and a retained value of another type makes the cast throw.
        colorMode = lastCustomNonConfigurationInstance as MapColorMode?
            ?: MapColorMode.MAP_COLOR_MODE_DAY

        viewModel.setMapColorMode(colorMode)

        setupMapView()
        applySavedSelection()
    }

    private fun setupMapView() {
        binding.mapView.apply {
            setup()
            setStandardView()
            moveTo(defaultLocation)
            resetToCenter()
        }
    }

    private fun applySavedSelection() {
        selectThemeButton(viewModel.getThemeIndex())
    }

    override fun readExtras(extras: Bundle?) {
    }

    override fun getScreenName(): String = "地圖配色設定頁"


    private fun createThemeButtons() {
        // Each theme entry is cast to String, and any other type throws ClassCastException.
        // Buttons are added to mapContainer in list order, so a button's list index is its theme
        // index.
        selectableButtonList = viewModel.getThemes().map { title ->
            createThemeButton(title as String)
        }

        selectableButtonList.forEach {
            binding.mapContainer.addView(it)
        }
    }

    private fun createThemeButton(title: String): SettingsSelectButtonWidget {
        return SettingsSelectButtonWidget(this).apply {
            // All buttons share this one LayoutParams instance: full width, height wrapping the
            // content.
            layoutParams = buttonLayoutParams
            setTitle(title)
        }

    }

    private val buttonLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

    override fun getLayoutId(): Int = R.layout.activity_map_theme


    override fun onBackPressed() {
        super.onBackPressed()
        // super runs first, so the reset happens while the activity is already finishing.
        viewModel.resetMapColorMode()
    }

    override fun onRetainCustomNonConfigurationInstance(): Any? = colorMode

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The id 33333 only links this item to the check in onOptionsItemSelected.
        menu.add(0, 33333, 0, R.string.menu_toggle_color_mode).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            saveAndFinish()
            return true
        }

        // After toggling, the item still falls through to super, and its return value is what the
        // caller gets.
        if(item.itemId == 33333) {
            toggleColorMode()
        }

        return super.onOptionsItemSelected(item)
    }

    private var colorMode = MAP_COLOR_MODE_DAY

    private fun saveAndFinish() {
        viewModel.resetMapColorMode()
        finish()
    }

    private fun toggleColorMode() {
        // Any mode other than day goes to day, so repeated taps alternate day and night.
        val targetColorMode = when (colorMode) {
            MAP_COLOR_MODE_DAY -> MAP_COLOR_MODE_NIGHT
            else -> MAP_COLOR_MODE_DAY
        }
        colorMode = targetColorMode
        viewModel.setMapColorMode(targetColorMode)
    }

    private fun onThemeButtonClicked(index: Int) {
        selectThemeButton(index)
    }
    override fun onPrepareLayout() {
    }


    private lateinit var selectableButtonList: List<SettingsSelectButtonWidget>
    /**
     * An index at or beyond the list size falls back to 0. With three buttons, index 5 checks the
     * first button and stores 0. A negative index matches no button, so nothing is checked and
     * nothing is stored. An empty list does nothing.
     */
    private fun selectThemeButton(buttonIndex: Int) {
        selectableButtonList.forEachIndexed { index, settingsSelectButtonWidget ->
            val newIndex = if(buttonIndex < selectableButtonList.size) {
                buttonIndex
            } else {
                0
            }

            settingsSelectButtonWidget.setChecked(index == newIndex)

            if(settingsSelectButtonWidget.isChecked()) {
                viewModel.setThemeIndex(index)
            }
        }
    }

    override fun setupListeners() {
        // Each listener captures its own index, which selectThemeButton uses both for the check
        // and for setThemeIndex.
        selectableButtonList.forEachIndexed {index, it ->
            it.setOnClickListener { onThemeButtonClicked(index) }
        }
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.resumeRendering()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.pauseRendering()
    }
    override fun setupContent() = Unit

    private lateinit var viewModel: ThemeViewModel
    private lateinit var binding: MapBaseBinding


    override fun setLayout(layoutID: Int) {
        // The binding is built here rather than in onCreate, so the map view and container exist
        // before the buttons are created.
        binding = DataBindingUtil.setContentView(this, layoutID)
        binding.lifecycleOwner = this

        val reportRepository = MapColorModeRepository()
        val themeRepository = ThemeRepository()
        viewModel =
            ViewModelProvider(
                this,
                ThemeViewModel.ThemeViewModelFactory(application, themeRepository, reportRepository)
            )[ThemeViewModel::class.java]

        createThemeButtons()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
    }
}
