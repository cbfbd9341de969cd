/*
 * Shows the auto-zoom setting as a Compose screen inside the preferences activity framework. When
 * the base class calls setLayout, it builds an AutoZoomViewModel from the application and its
 * navigation engine. It then hands that view model to a portrait or landscape composable wrapped
 * in ThemeProvider, and leaves the other hooks empty.
 */
package com.tortafen.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.base.BasePrefsActivity
import app.res.ResId
import androidx.compose.runtime.currentComposer
import app.res.ResLayout
import ui.login.AutoZoomScreenKt.AutoZoomScreen
import ui.login.AutoZoomScreenKt.AutoZoomScreenLand
import ui.login.AutoZoomViewModel
import theme.ThemeProvider

class UIPrefSettingNaviForAutoZoom : BasePrefsActivity() {

    private lateinit var viewModel: AutoZoomViewModel

    override fun getLayoutId(): Int {
        return ResLayout.layout_auto_zoom
    }

    override fun getScreenName(): String {
        return "自動縮放"
    }

    override fun readExtras(extras: Bundle?) {}
    override fun onPrepareLayout() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setLayout(layoutResId: Int) {
        super.setLayout(layoutResId)


        val application = app
        // Each safe call yields null if the engine service, engine or navigation engine is absent,
        // and the factory then receives null.
        val engippp = application.engineService?.engine?.navigationEngine
        val factory = AutoZoomViewModel.AutoZoomViewModelFactory(application, engippp)
        // ViewModelProvider returns the instance already scoped to this activity if there is one,
        // so the factory runs only when none exists.
        viewModel = ViewModelProvider(this, factory).get(AutoZoomViewModel::class.java)


        val composeView = findViewById<ComposeView>(ResId.compose_view)
        composeView.setContent {
            ThemeProvider {
                // Orientation is read each time the content composes, which picks between the two
                // layouts.
                if (isLandscape()) {
                    AutoZoomScreenLand(viewModel, currentComposer, 0, 0)
                } else {
                    AutoZoomScreen(viewModel, currentComposer, 0, 0)
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {}
    fun initListeners() {}
    override fun setupContent() {}

}
