/*
 * Shows a news-settings Compose screen inside a view layout: onCreate finds the ComposeView and
 * renders NewsSettingRoute with a lazily built view model.
 */
package com.tortafen.ui.settings

import android.os.Bundle
import activation.ConfigHolder
import app.address.NewsSettingRoute
import app.base.BaseActivity
import app.res.ResId
import app.res.ResLayout
import androidx.compose.ui.platform.ComposeView
import ui.login.NewsSettingsViewModel

class UINewsSettingActivity : BaseActivity() {
    private lateinit var composeView: ComposeView
    /**
     * Built on first read, inside setContent, so each activity instance gets its own model.
     */
    private val modelHolder = lazy { NewsSettingsViewModel(ConfigHolder()) }
    private val model: NewsSettingsViewModel by modelHolder

    override fun readExtras(data: Bundle?) {}

    override fun getLayoutId(): Int = ResLayout.newsSettingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needs to stay after super.onCreate, since findViewById only finds views once a content
        // view is set.
        composeView = findViewById(ResId.composeView)
        composeView.setContent {
            NewsSettingRoute(model)
        }
    }

    override fun isGuideUnavailable() {}

    companion object
}
