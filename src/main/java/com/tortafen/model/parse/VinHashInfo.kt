/*
 * Reads a VIN lookup reply into a hashed phone value, a vehicle number and a carbon-emissions flag
 * taken from a nested "identity" object.
 */
package com.tortafen.model.parse

import com.tortafen.model.WebAbstract
import org.json.JSONException
import org.json.JSONObject

class VinHashInfo(result: String?) : WebAbstract(result) {
    val hashPhone: String
        get() = rawHashPhone ?: ""

    val vehicleNo: String
        get() = rawVehicleNo ?: ""

    /**
     * 碳排資訊
     * */
    var carbonEmissions: Boolean = false

    private var rawHashPhone: String? = null
    private var rawVehicleNo: String? = null

    override fun parsingData(result: String?) {
        // The two strings are assigned before the identity lookup. If "identity" is present but
        // not an object, getJSONObject throws, they keep their values, and carbonEmissions stays
        // false.
        if (result == null) return
        try {
            val jsonObj = JSONObject(result)
            rawHashPhone = jsonObj.optString(JSON_KEY_HASH_PHONE)
            rawVehicleNo = jsonObj.optString(JSON_KEY_VEHICLE_NO)

            if (jsonObj.has(JSON_KEY_IDENTITY)) {
                val identityObj = jsonObj.getJSONObject(JSON_KEY_IDENTITY)
                carbonEmissions = identityObj.optBoolean(JSON_KEY_CARBON_EMISSIONS)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Valid only when hashPhone parsed to a non-empty string, so an absent key, which optString
     * turns into "", counts as invalid.
     */
    fun isValid() = rawHashPhone.isNullOrEmpty().not()

    companion object {
        private const val JSON_KEY_HASH_PHONE = "hashPhone"
        private const val JSON_KEY_VEHICLE_NO = "vehicleNo"
        private const val JSON_KEY_IDENTITY = "identity"
        private const val JSON_KEY_CARBON_EMISSIONS = "carbonEmissions"
    }
}
