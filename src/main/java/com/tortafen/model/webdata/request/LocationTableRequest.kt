/*
 * Wraps a LocationTableData as a WebPostImpl body and encodes it with kotlinx.serialization.
 */
package com.tortafen.model.webdata.request

import com.tortafen.model.network.WebPostImpl
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class LocationTableRequest(
    private val locationTable: LocationTableData
) : WebPostImpl() {

    private fun getObjectResult(): String {
        // encodeDefaults keeps fields still at their empty-string default in the output.
        return Json { encodeDefaults = true }.encodeToString(locationTable)
    }

    override fun getJSONResult(): String? {
        return getObjectResult()
    }

}
