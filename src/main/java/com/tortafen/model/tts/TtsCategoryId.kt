/*
 * Wraps the category identifier string that the category enum constants use.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
@JvmInline
value class TtsCategoryId(val categoryIdentifier: String)
