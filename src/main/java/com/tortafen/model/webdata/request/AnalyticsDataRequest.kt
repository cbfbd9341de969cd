/*
 * Encodes rdata, lat and lon as one JSON object through the serializer generated for this
 * @Serializable class; the property names already match the SerializedName tags.
 */
package com.tortafen.model.webdata.request

import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
class AnalyticsDataRequest(
    @SerializedName("rdata")
    private val rdata: String,
    @SerializedName("lat")
    private val lat: Double,
    @SerializedName("lon")
    private val lon: Double
) : WebPostImpl() {

    override fun getJSONResult(): String {
        // No property has a default value, so encodeDefaults changes nothing and all three fields
        // are written on every call.
        val json = Json { encodeDefaults = true }
        return json.encodeToString(serializer(), this)
    }
}
