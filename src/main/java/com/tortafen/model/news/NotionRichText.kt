/*
 * Holds one text fragment's plain_text string, which kotlinx.serialization reads from a matching
 * key.
 */
package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NotionRichText(
    val plain_text:String
)
