package com.tortafen.model.tts

import androidx.annotation.Keep

/**
 * Model representing a TTS voice engine configuration
 */
@Keep
data class TtsVoiceModel(val modelIdentifier: TtsModelId, val displayName: TtsDisplayName, val privilege: Boolean = false, val privilegeApiName: PrivilegeApiName)
