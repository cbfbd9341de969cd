/*
 * Adds extension functions converting Wgs84 to Twd97 and back through CoordinateConverter.
 */
package com.tortafen.model.map

import androidx.annotation.Keep
import l4.CoordinateConverter

@Keep
fun Wgs84.toTwd97(): Twd97 = CoordinateConverter.toTwd97(this)

@Keep
fun Twd97.toWgs84(): Wgs84 = CoordinateConverter.toWgs84(this)
