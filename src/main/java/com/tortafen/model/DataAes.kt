/*
 * Pairs a data string with an iv string, parcelable between Android components and convertible to
 * JSON by kotlinx.serialization or Gson.
 */
package com.tortafen.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Parcelize
@Serializable
data class DataAes(
    var data: String? = null,
    var iv: String? = null
) : Parcelable {

    fun encodeToString(): String? {
        return try {
            // Writes both properties even when null or default; a SerializationException returns
            // null instead of propagating.
            Json {
                encodeDefaults = true
                explicitNulls = true
            }.encodeToString(DataAes.serializer(), this)
        } catch (e: SerializationException) {
            null
        }
    }

    fun toJson(): String = Gson().toJson(this)
}
