/*
 * Wraps a hash id and its data as a WebPostImpl body, serialized as a flat two-field JSON object
 * by kotlinx.serialization.
 */
package com.tortafen.model.webdata.request

import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class BinDataRequest(
    @SerializedName("hashId")
    private val hashId: String,
    @SerializedName("hashData")
    private val hashData: String
) : WebPostImpl() {

    override fun getJSONResult(): String {
        // The keys come from the property names, because kotlinx.serialization does not read the
        // Gson annotations.
        return Json { encodeDefaults = true }.encodeToString(this)
    }

}
