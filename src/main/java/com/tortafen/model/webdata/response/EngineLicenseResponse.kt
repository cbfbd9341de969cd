/*
 * Decodes the first object of the result array into a typed license record with
 * kotlinx.serialization; engineLicenseData stays null when the array is missing or empty.
 */
package com.tortafen.model.webdata.response

import com.tortafen.model.network.WebResultAbstractV2
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EngineLicenseResponse(result: String?) : WebResultAbstractV2(result) {

    @Serializable
    data class EngineLicenseData(
        val data: String,
        val expiryTimeSeconds: Long,
        val iv: String,
    )

    var engineLicenseData: EngineLicenseData? = null

    public override fun parsingData(data: JSONArray?) {
        if (data == null || data.length() == 0) {
            return
        }
        try {
            // optJSONObject yields null when element zero is not an object, so parsing stops
            // there.
            val jsonObject: JSONObject = data.optJSONObject(0) ?: return
            // Keys other than data, expiryTimeSeconds and iv are skipped instead of failing the
            // decode.
            val json = Json { ignoreUnknownKeys = true }
            engineLicenseData = json.decodeFromString(
                EngineLicenseData.serializer(), jsonObject.toString()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
