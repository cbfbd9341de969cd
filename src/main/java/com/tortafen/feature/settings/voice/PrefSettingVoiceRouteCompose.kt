package com.tortafen.feature.settings.voice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * PrefSettingVoiceRoute for Kotlin callers: hands the view model, the new-voice-version check and
 * the current composer to the compiled PrefSettingVoiceRouteKt.PrefSettingVoiceRoute.
 */
@Composable
fun PrefSettingVoiceRoute(viewModel: PrefSettingVoiceLanguageViewModel, isVoiceAvailable: () -> Boolean) {
    PrefSettingVoiceRouteKt.PrefSettingVoiceRoute(viewModel, isVoiceAvailable, currentComposer, 0)
}
