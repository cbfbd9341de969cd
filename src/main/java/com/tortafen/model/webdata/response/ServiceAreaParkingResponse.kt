/*
 * Reads a service area's parking fullness and its display, voice and link texts from the first
 * object of the result array. Callers should check hasResponseData before using the texts.
 */
package com.tortafen.model.webdata.response

import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ServiceAreaParkingResponse(result: String?) : WebResultAbstractV2(result) {

    /**
     * Holds one of the FULL_STATUS constants and defaults to empty when the key is missing.
     */
    var fullStatus = FULL_STATUS_EMPTY

    var voiceText: String? = null
        private set
    var showText: String? = null
        private set
    var replaceText: String? = null
        private set
    var url: String? = null
        private set

    /**
     * Only status 2 counts as full, so a partly full area with status 1 gives false.
     */
    val isFull: Boolean
        get() = fullStatus == FULL_STATUS_FULL

    fun hasResponseData(): Boolean {
        // Stays false until a parse succeeds, because every text starts as null.
        return showText != null && voiceText != null
    }

    public override fun parsingData(data: JSONArray?) {
        if (data == null || data.length() == 0) {
            return
        }
        try {
            // getJSONObject throws when element zero is not an object, and the catch below leaves
            // the fields unchanged.
            val jsonObject: JSONObject = data.getJSONObject(0) ?: return

            fullStatus = jsonObject.optInt("fullStatus", FULL_STATUS_EMPTY)
            // A missing key gives an empty string rather than null, so any parse that gets this
            // far makes hasResponseData true.
            voiceText = jsonObject.optString("voiceText", "")
            showText = jsonObject.optString("showText", "")
            replaceText = jsonObject.optString("replaceText", "")
            url = jsonObject.optString("url", "")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    companion object {

        const val FULL_STATUS_EMPTY = 0
        const val FULL_STATUS_SOME = 1
        const val FULL_STATUS_FULL = 2
    }
}
