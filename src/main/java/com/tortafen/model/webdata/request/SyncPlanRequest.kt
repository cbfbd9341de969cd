/*
 * Builds the body of a post request: a JSON object holding the plan id and the option id, produced
 * by the overridden getJSONResult.
 */
package com.tortafen.model.webdata.request

import com.tortafen.model.network.WebPostImpl
import org.json.JSONException
import org.json.JSONStringer

class SyncPlanRequest(private val syncPlanId: String, private val syncOptionId: String): WebPostImpl() {
    /**
     * Returns null if JSONStringer throws while writing. For the ids "a" and "b" it gives
     * {"syncPlanId":"a","syncOptionId":"b"}.
     */
    override fun getJSONResult(): String? {
        var result: String? = null
        try {
            val stringer = JSONStringer()
            stringer.apply {
                `object`()
                key("syncPlanId").value(syncPlanId)
                key("syncOptionId").value(syncOptionId)
                endObject()
            }
            result = stringer.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return result
    }
}
