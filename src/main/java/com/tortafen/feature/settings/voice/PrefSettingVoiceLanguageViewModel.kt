/*
 * A state-holder contract: the UI observes `uiState` and forwards lifecycle and user actions
 * through these methods.
 */
package com.tortafen.feature.settings.voice

import com.tortafen.model.tts.TtsVoiceModel
import kotlinx.coroutines.flow.StateFlow

interface PrefSettingVoiceLanguageViewModel {
    val uiState: StateFlow<LanguageUiState>
    fun onStart()
    fun onStop()
    fun onVoiceSelected(voice: TtsVoiceModel)
    fun onVoicePlay(voice: TtsVoiceModel)
    /**
     * Callers may omit `usePromoCode`, which defaults to false.
     */
    fun onSelect(id: String, usePromoCode: Boolean = false)
    fun onRefresh()
}
