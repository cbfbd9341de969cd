/*
 * Pulls the "data" string from the first element of the result array for later decoding elsewhere.
 */
package com.tortafen.model.webdata.response

import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray
import org.json.JSONException

class VdSpeedFusionResponse(result: String?) : WebResultAbstractV2(result) {

    var byteDataString: String? = null

    @Throws(JSONException::class)
    public override fun parsingData(data: JSONArray?) {
        if (data == null || data.length() == 0){
            return
        }
        // getJSONObject throws when element zero isn't an object, and a missing "data" key gives
        // an empty string.
        byteDataString = data.getJSONObject(0).optString("data")
    }
}
