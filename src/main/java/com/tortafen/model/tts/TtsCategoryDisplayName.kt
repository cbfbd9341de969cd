/*
 * Wraps a category display name so it cannot be mixed with other strings.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
@JvmInline
value class TtsCategoryDisplayName(val displayName: String)
