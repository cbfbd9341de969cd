/*
 * Serializable response that bundles an EngineLicenseResponse.EngineLicenseData with an active
 * code and a serial number.
 */
package com.tortafen.model.mg

import com.tortafen.model.webdata.response.EngineLicenseResponse
import kotlinx.serialization.Serializable

@Serializable
data class CidToBinDataResponse(val binData: EngineLicenseResponse.EngineLicenseData,
                                val activeCode: String,
                                val serialNumber: String)
