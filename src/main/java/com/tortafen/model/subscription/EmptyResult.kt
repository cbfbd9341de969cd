/*
 * Web result whose parsingData step ignores the array it is given, for replies whose data is not
 * kept.
 */
package com.tortafen.model.subscription

import com.tortafen.model.network.WebResultAbstractV2

import org.json.JSONArray

class EmptyResult(jsonString: String?) : WebResultAbstractV2(jsonString) {

    override fun parsingData(array: JSONArray?) {
    }

}
