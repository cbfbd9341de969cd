/*
 * Holds the imsi, cid, token and account values and renders them as one flat JSON object. Unlike
 * the other request types here, it does not extend WebPostImpl.
 */
package com.tortafen.model.webdata.request

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
class ImsiDetect(
    @SerializedName("imsi")
    private val imsi: String,
    @SerializedName("cid")
    private val cid: String,
    @SerializedName("token")
    private val token: String,
    @SerializedName("account")
    private val account: String
) {

    fun getJSONResult(): String {
        return Json { encodeDefaults = true }.encodeToString(this)
    }

}
