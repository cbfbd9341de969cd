/*
 * Decodes a JSON response into a list of pages, returning null rather than throwing when decoding
 * fails.
 */
package com.tortafen.model.news

import androidx.annotation.Keep
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class NotionApiResponse(
    val results: List<NotionPage> = emptyList(),
) {
    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        fun fromJson(json: String): NotionApiResponse? = try {
            Json {
                // Extra keys are ignored, and a missing results field becomes an empty list
                // through the default.
                ignoreUnknownKeys = true
                isLenient = true
            }.decodeFromString(serializer(), json)
        } catch (e: SerializationException) {
            null
        }
    }
}
