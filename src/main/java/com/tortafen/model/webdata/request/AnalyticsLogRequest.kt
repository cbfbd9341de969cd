/*
 * Encodes source, sourceId and index as one JSON object with the generated kotlinx serializer;
 * @Keep stops code shrinking from removing or renaming the class and its members.
 */
package com.tortafen.model.webdata.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
@Keep
class AnalyticsLogRequest(
    @SerializedName("source")
    private val source: String,
    @SerializedName("sourceId")
    private val sourceId: String,
    @SerializedName("index")
    private val index: Int
) : WebPostImpl() {

    override fun getJSONResult(): String {
        // A new Json instance is built on every call; encodeDefaults has no effect because no
        // property declares a default.
        val json = Json { encodeDefaults = true }
        return json.encodeToString(serializer(), this)
    }
}
