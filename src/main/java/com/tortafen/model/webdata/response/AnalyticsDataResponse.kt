/*
 * Reads an analytics reply. parsingData takes only the first object of the result array, copies
 * its scalar fields into the properties, and turns its nested result array into AnalyticsResult
 * items with Gson. The properties stay null until parsingData fills them.
 */
package com.tortafen.model.webdata.response

import com.google.gson.Gson
import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray
import org.json.JSONException

class AnalyticsDataResponse(apiResult : String?) : WebResultAbstractV2(apiResult) {
    var action : String?    = null
        private set
    var actionId : Int ?    = null
        private set
    var stringValue : String? = null
        private set
    var intValue : Int ?    = null
        private set
    var floatValue: Double ? = null
        private set
    var sourceId: String? = null
    var resultList: List<AnalyticsResult>? = null
        private set

    // Items that fail to deserialize are skipped.
    private fun parseResult(result: JSONArray): List<AnalyticsResult> {
        val list = mutableListOf<AnalyticsResult>()
        val gson = Gson()
        for (i in 0 until result.length()) {
            try {
                val js = gson.fromJson(result[i]?.toString(), AnalyticsResult::class.java)
                list.add(js)
            } catch (e :Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Does nothing for a null or empty array, so every property keeps its earlier value.
     */
    override fun parsingData(resultData: JSONArray?) {
        resultData?.let {
            if (resultData.length() == 0) return
            try {
                val outerJsonObject = it.getJSONObject(0) ?: return
                action = outerJsonObject.optString("action")
                // The opt getters return defaults for absent keys. A missing actionId or intValue
                // becomes 0, a missing string becomes empty, and a missing floatValue becomes NaN,
                // never null.
                actionId = outerJsonObject.optInt("actionId")
                stringValue = outerJsonObject.optString("stringValue")
                intValue = outerJsonObject.optInt("intValue")
                floatValue = outerJsonObject.optDouble("floatValue")
                sourceId = outerJsonObject.optString("sourceId")
                // resultList is set only when this key exists. A value that is not an array makes
                // getJSONArray throw, and the fields already copied are kept.
                if (outerJsonObject.has("result")) {
                    val result = outerJsonObject.getJSONArray("result")
                    this.resultList = parseResult(result)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
