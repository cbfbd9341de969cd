/*
 * Immutable trip summary: distance, CO2 figures, and total, moving and stopped times.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
data class TripData(
    val driveDistance: Double,
    val co2: Double,
    val evCo2: Double,
    val totalTime: Int,
    val moveTime: Int,
    val stopTime: Int,
)
