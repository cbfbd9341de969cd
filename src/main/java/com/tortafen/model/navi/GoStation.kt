/*
 * Holds a station's uid together with its latitude and longitude.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep

@Keep
data class GoStation(
    val uid: String,
    val lat: Double,
    val lon: Double
)
