/*
 * Wraps a voice model's display name string as a typed value.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
@JvmInline
value class TtsDisplayName(val displayName: String)
