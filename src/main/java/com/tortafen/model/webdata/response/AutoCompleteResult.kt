/*
 * Reads an autocomplete reply. parsingData takes the first object of the result array, stores its
 * sourceId, and turns its result array into AnalyticsResult items through parseResult. It does the
 * same as the analytics response but keeps only these two values.
 */
package com.tortafen.model.webdata.response

import com.google.gson.Gson
import com.tortafen.model.network.WebResultAbstractV2
import org.json.JSONArray
import org.json.JSONException

class AutoCompleteResult(apiResult : String?) : WebResultAbstractV2(apiResult) {
    var sourceId: String ?                              = null
    var resultList: List<AnalyticsResult>?              = null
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

    override fun parsingData(resultData: JSONArray?) {
        resultData?.let {
            if (it.length() == 0) return
            try {
                // A missing sourceId becomes an empty string, not null. A missing result key
                // leaves resultList null, while an empty array gives an empty list.
                val outerJsonObject = it.getJSONObject(0) ?: return
                this.sourceId = outerJsonObject.optString("sourceId")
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
