/*
 * Holds the properties object of one entry in the response results list.
 */
package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class NotionPage(
    val properties: NotionProperties,
)
