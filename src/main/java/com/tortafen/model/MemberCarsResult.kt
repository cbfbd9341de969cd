/*
 * Turns the JSON array of a web response into a list of OwnerVehicle entries by handing its text
 * to OwnerVehicleDecoder.
 */
package com.tortafen.model

import com.tortafen.model.network.WebResultAbstractV2

import org.json.JSONArray

//會員車子
class MemberCarsResult : WebResultAbstractV2 {

	var ownerVehicleList: List<OwnerVehicle>? = null

	constructor(jsonStr: String?) : super(jsonStr)

	override fun parsingData(jsonResult: JSONArray?) {
		try {
			// A missing or empty array leaves ownerVehicleList null, not an empty list, and any
			// decoding exception is only printed.
			if (!jsonResult.isNullOrEmpty()) {
				ownerVehicleList = jsonResult?.toString()
					?.let { OwnerVehicleDecoder.getListOwnerVehicleFromString(it) }
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}
}

/**
 * Null and zero-length arrays count alike, so both null and [] give true.
 */
fun JSONArray?.isNullOrEmpty(): Boolean {
	return this == null || this.length() == 0
}
