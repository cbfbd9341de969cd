/*
 * Holds one reservation record that can be passed in a Parcel, written to JSON by kotlinx
 * serialization or by Gson, with every field defaulting to empty or zero.
 */
package com.tortafen.model.reservednavi

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
@Parcelize
data class Reservation(
    var id: String = "",
    var name: String = "",
    var address: String = "",
    var ukcode: String = "",
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var status: Int = 0,
    var updateTime: Long = 0L
) : Parcelable {
    companion object

    fun encodeToString(): String? {
        // Returns null if serialization fails; encodeDefaults keeps empty and zero-valued fields
        // in the output.
        return try { Json {
            encodeDefaults = true
            ignoreUnknownKeys = true
        }.encodeToString(serializer(), this) } catch (d: SerializationException) { null }
    }

    /**
     * Gson builds its JSON by reflection, so it does not use the kotlinx settings above.
     */
    fun toJson(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
