/*
 * Carries the vehicle height that KindSearch sends, in centimeters, as a height-limit annotation.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.model.navi.VehicleInfo

@Keep
data class ParkingLotsFilter(
    val carHeight: VehicleInfo.CarHeight
)
