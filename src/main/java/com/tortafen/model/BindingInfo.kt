/*
 * Holds five optional binding fields, which can be passed between Android components as a
 * Parcelable and turned into JSON either through Gson or through kotlinx.serialization, where a
 * SerializationException yields null instead of propagating.
 */
package com.tortafen.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Keep
@Parcelize
@Serializable
data class BindingInfo(
    var cId: String? = null,
    var imsi: String? = null,
    var createTime: String? = null,
    var appId: String? = null,
    var softVer: Int? = null,
) : Parcelable {

    fun toJson(): String {
        return Gson().toJson(this)
    }

    fun encodeToString(): String? {
        return try {
            val jsonSerializer = Json {
                ignoreUnknownKeys = true
                // Writes fields still at their null defaults into the output instead of leaving
                // them out.
                encodeDefaults = true
            }
            jsonSerializer.encodeToString(serializer(), this)
        } catch (e: SerializationException) {
            null
        }
    }
}
