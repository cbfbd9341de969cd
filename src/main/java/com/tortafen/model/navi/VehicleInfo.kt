/*
 * Bundles a vehicle's width, height, length and weight, each in its own wrapper type so values
 * cannot be swapped.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep
import com.tortafen.model.measurement.Measurement

@Keep
class VehicleInfo private constructor(
    val carWidth: CarWidth,
    val carHeight: CarHeight,
    val carDimension: CarLength,
    val carWeight: CarWeight
) {
    /**
     * Inline wrappers usually compile down to the bare Measurement, adding no object.
     */
    @[Keep JvmInline] value class CarWidth(val value: Measurement.Dimension)
    @[Keep JvmInline] value class CarHeight(val value: Measurement.Dimension)
    @[Keep JvmInline] value class CarLength(val value: Measurement.Dimension)
    @[Keep JvmInline] value class CarWeight(val value: Measurement.Weight)
}
