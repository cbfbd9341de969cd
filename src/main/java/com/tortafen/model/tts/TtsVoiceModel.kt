package com.tortafen.model.tts

import androidx.annotation.Keep

/**
 * Model representing a TTS voice engine configuration
 */
@Keep
data class TtsVoiceModel(@get:JvmName("getModelIdentifier_P6KQlYI") val modelIdentifier: TtsModelId, @get:JvmName("getDisplayName_7YuyXQM") val displayName: TtsDisplayName, val privilege: Boolean = false, @get:JvmName("getPrivilegeApiName__Pu8Ezk") val privilegeApiName: PrivilegeApiName)
