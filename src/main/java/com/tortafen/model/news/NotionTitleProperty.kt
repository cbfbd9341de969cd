/*
 * Wraps a list of NotionRichText fragments read from a title key rather than rich_text.
 */
package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NotionTitleProperty(
    val title:List<NotionRichText>
)
