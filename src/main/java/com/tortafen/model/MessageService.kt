/*
 * Reads the connectstring field from the first object in the JSON array of a web response.
 */
package com.tortafen.model

import com.tortafen.model.network.WebResultAbstractV2

import org.json.JSONArray
import org.json.JSONException

class MessageService(jsonStr: String?) :
	WebResultAbstractV2(jsonStr) {

	var connectstring: String? = null

	override fun parsingData(sltn: JSONArray?) {
		try {

			if (sltn.isNullOrEmpty()) {
				return
			}

			// If the first element is not a JSON object, parsing stops and connectstring stays
			// null.
			val jsonObject = sltn?.optJSONObject(0) ?: return

			connectstring = jsonObject.optString("connectstring")
		} catch (e: JSONException) {
			e.printStackTrace()
		}
	}
}
