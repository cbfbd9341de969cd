/*
 * Builds a parking lookup body by hand with JSONStringer, emitting the keys carParkName, vtype and
 * needaccessible.
 */
package com.tortafen.model.webdata.request

import com.tortafen.model.network.WebPostImpl
import org.json.JSONException
import org.json.JSONStringer

class ServiceAreaParkingRequest(
    val carParkName: String,
    val vType: Int,
    val needAccessible: Boolean
) : WebPostImpl() {

    override fun getJSONResult(): String {
        try {
            val stringer = JSONStringer()
            // object() must open before the first key, and endObject() must close it, or
            // JSONStringer throws.
            stringer.`object`()
            stringer.key("carParkName").value(carParkName)
            stringer.key("vtype").value(vType)
            stringer.key("needaccessible").value(needAccessible)
            stringer.endObject()

            return stringer.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // This line is reached only when building throws, and the caller then gets an empty string
        // rather than null.
        return ""
    }

}
