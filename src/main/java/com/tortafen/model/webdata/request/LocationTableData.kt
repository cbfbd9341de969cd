/*
 * Carries a drive id plus latitude and longitude stored as integer strings, serialized under the
 * DriveID, Clon and Clat keys.
 */
package com.tortafen.model.webdata.request

import kotlin.math.pow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LocationTableData(
    @SerialName("DriveID")
    private var driveId: String = "",
    @SerialName("Clon")
    private var clon: String = "",
    @SerialName("Clat")
    private var clat: String = ""
) {

    constructor(deviceId: String, lat: Double, lon: Double) : this(driveId = deviceId) {
        // toLong drops the fraction toward zero. For example, lat 90 gives 90/360·2^32 =
        // 1073741824, and -45 gives -536870912.
        clat = encodeLatLon(lat).toLong().toString()
        clon = encodeLatLon(lon).toLong().toString()
    }

    // Scales degrees onto a 32-bit range
    private fun encodeLatLon(latlon: Double): Double {
        return latlon / 360 * 2.0.pow(32.0)
    }

}
