/*
 * Wraps a rich_text list of NotionRichText fragments for kotlinx.serialization decoding.
 */
package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NotionRichTextProperty(
    val rich_text:List<NotionRichText>
)
