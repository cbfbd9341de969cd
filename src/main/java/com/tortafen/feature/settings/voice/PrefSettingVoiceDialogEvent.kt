/*
 * Callbacks through which a voice dialog reports previews, selections, confirmation, cancellation
 * and dismissal to its owner.
 */
package com.tortafen.feature.settings.voice

import com.tortafen.model.tts.TtsVoiceModel

interface PrefSettingVoiceDialogEvent {
    fun onDismiss()
    fun onVoicePlay(voice: TtsVoiceModel)
    fun onVoiceSelected(voice: TtsVoiceModel)
    fun onConfirm()
    fun onCancel()
}
