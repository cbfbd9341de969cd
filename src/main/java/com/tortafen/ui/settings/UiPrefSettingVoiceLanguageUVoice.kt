/*
 * Hosts the voice language settings screen as Compose content inside a view-based activity, with
 * one activity-scoped view model shared by the Compose route and the event collector. The
 * ComposeView is filled once the base class has set up the layout. Default events from the view
 * model open the login screen, and a new intent disposes the view model.
 */
package com.tortafen.ui.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tortafen.feature.settings.voice.PrefSettingVoiceRoute
import com.tortafen.ui.login.BaseLoginActivity
import com.tortafen.ui.settings.viewmodel.PrefSettingVoiceLanguageViewModelImpl
import dagger.hilt.android.AndroidEntryPoint
import dialog.UnscaledFontProvider
import kotlinx.coroutines.launch
import app.util.MapVersionGuard
import resources.AppIds
import resources.AppLayouts
import resources.AppStrings
import theme.AppTheme
import app.settings.voice.VoiceSettingsState

@AndroidEntryPoint
class UiPrefSettingVoiceLanguageUVoice : UiPrefSettingVoiceLanguageBase() {

    /**
     * Created lazily on first access and scoped to this activity, so the route and the onCreate
     * collector use the same instance.
     */
    private val viewModel by viewModels<PrefSettingVoiceLanguageViewModelImpl>()

    override fun getLayoutId(): Int = AppLayouts.prefSettingVoiceLanguage

    override fun getScreenName(): String = getString(AppStrings.voiceLanguageTitle)

    override fun readExtras(bundle: Bundle?) {}

    override fun isGuideUnavailable() {}

    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)
        // Runs after super.setLayout so the lookup finds the ComposeView in the base class layout.
        findViewById<ComposeView>(AppIds.voiceLanguageContent).setContent {
            UnscaledFontProvider {
                AppTheme {
                    // Passed as a lambda, so each call by the route runs the map version check
                    // again.
                    PrefSettingVoiceRoute(viewModel = viewModel, isVoiceAvailable = { isVoiceAvailable() })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val events = viewModel.sharedEvents
        // While started, opens the login screen whenever the view model emits Default.
        lifecycleScope.launch {
            // Collection stops whenever the activity falls below STARTED and resumes when it
            // starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { event ->
                    if (event == VoiceSettingsState.Default.INSTANCE)
                        openLoginScreen()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Disposes the view model each time the existing activity receives a new intent.
        viewModel.dispose()
    }

    private fun isVoiceAvailable(): Boolean = MapVersionGuard.INSTANCE.isMapVersionSupported(application)

    private fun openLoginScreen() {
        startActivity(BaseLoginActivity.createLoginIntent(this, 36))
    }
}
