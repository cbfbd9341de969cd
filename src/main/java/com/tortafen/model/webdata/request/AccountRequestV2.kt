/*
 * Writes the three constructor strings as one JSON object, with keys name, graphPath and email in
 * that order, and returns it as the getJSONResult body for WebPostImpl.
 */
package com.tortafen.model.webdata.request

import com.tortafen.model.network.WebPostImpl
import org.json.JSONException
import org.json.JSONStringer

class AccountRequestV2(
    private val name: String,
    private val graphPath: String,
    private val email: String
) : WebPostImpl() {

    /**
     * @return JSON字串
     */
    override fun getJSONResult(): String? {
        return try {
            val jsonStringer = JSONStringer()
            jsonStringer.`object`()
            jsonStringer.key("name").value(name)
            jsonStringer.key("graphPath").value(graphPath)
            jsonStringer.key("email").value(email)
            jsonStringer.endObject()
            jsonStringer.toString()
        } catch (e: JSONException) {
            // A JSONException is not rethrown: its trace is printed and the method returns null
            // instead of a partial string.
            e.printStackTrace()
            null
        }
    }
}
