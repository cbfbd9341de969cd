package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields are required; a missing content or type key fails decoding.
 */
@Serializable
@Keep
data class NotionProperties(
    @SerialName("content")
    val content: NotionRichTextProperty,
    // Stored under the "type" key in the JSON
    @SerialName("type")
    val category: NotionTitleProperty
)
