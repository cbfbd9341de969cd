package com.tortafen.model.map

import androidx.annotation.Keep

/** A WGS84 position in degrees, latitude first. */
@Keep
data class Wgs84(val lat: Double, val lon: Double)
