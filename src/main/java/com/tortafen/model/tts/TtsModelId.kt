package com.tortafen.model.tts

import androidx.annotation.Keep

/**
 * Wraps a String so model ids cannot be mixed with other strings.
 */
@Keep
@JvmInline
value class TtsModelId(val modelIdentifier: String)
