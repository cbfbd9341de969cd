/*
 * Keeps the raw result array so it can be handed on as-is, or re-serialized through Gson.
 */
package com.tortafen.model.webdata.response

import com.google.gson.Gson
import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray

class RoadClosedEventResponse(result: String?) : WebResultAbstractV2(result) {

    var data: JSONArray? = null

    fun getJSONResult(): String? {
        // Gson writes out this object's fields, including the stored data array.
        return Gson().toJson(this)
    }

    public override fun parsingData(data: JSONArray?) {
        if (data == null || data.length() == 0){
            return
        }
        this.data = data
    }
}
