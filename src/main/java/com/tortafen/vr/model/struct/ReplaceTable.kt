/*
 * Decodes versioned replacement rules from JSON and rewrites text with the first matching rule;
 * malformed JSON yields null.
 */
package com.tortafen.vr.model.struct

import androidx.annotation.Keep
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
data class ReplaceTable(
    val version: String,
    val table: List<Replace>
) {
    fun replace(data: String): String {
        val matched = table.firstOrNull {
            it.target.find { s -> data.contains(s) } != null
        }
        return matched?.let {
            // Only the first matching rule applies, using its first target found in data;
            // String.replace swaps every occurrence, so target "a" with replace "b" turns "a-a"
            // into "b-b".
            data.replace(it.target.first { s -> data.contains(s) }, it.replace)
        } ?: data
    }

    companion object {
        private val json = Json(builderAction = ReplaceTableJsonSettings)

        fun decode(jsonStr: String): ReplaceTable? {
            var result: ReplaceTable? = null
            try {
                result = json.decodeFromString(serializer(), jsonStr)
            } catch (e: SerializationException) {
            }
            return result
        }
    }
}
