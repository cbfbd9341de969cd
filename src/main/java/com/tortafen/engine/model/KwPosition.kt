/*
 * Mutable, parcelable latitude/longitude pair with string and Location conversions, where zero in
 * either coordinate marks a position as unset.
 */
package com.tortafen.engine.model

import android.location.Location
import android.os.Parcelable

import androidx.annotation.Keep

import java.text.DecimalFormat
import java.text.NumberFormat

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
@Deprecated(message = "com.tortafen.engine.model.KwPosition is deprecated. Use com.tortafen.core.model.Coordinate in stead.")
class KwPosition(
    var lat: Double,
    var lon: Double
) : Parcelable {

    fun toLatLon(): String {
        return "$lat,$lon"
    }

    fun toLatLonEFormat(): String {
        // Six fixed decimals, longitude first: lat 25.0263831, lon 121.5217781 gives "E 121.521778
        // ,N 25.026383"; the separator follows the default locale.
        val df: NumberFormat = DecimalFormat("###.000000")
        return "E " + df.format(lon) + " ," + "N " + df.format(lat)
    }

    fun isNotEmpty(): Boolean {
        // False when either coordinate is exactly 0.0, so points on the equator or prime meridian
        // count as empty.
        return this.lat != 0.0 && this.lon != 0.0;
    }

    fun toLocation(): Location {
        val ans = Location("")
        ans.latitude = this.lat
        ans.longitude = this.lon
        return ans
    }

    override fun toString(): String {
        return "lon:$lon,lat:$lat"
    }

    companion object {
        /**
         * The getter builds a new Location on each access, so callers may modify it freely.
         */
        val defaultLocation : Location
            get() {
                val ans = Location("")
                ans.latitude = 25.026383
                ans.longitude = 121.5217781
                return ans
            }

        @JvmStatic
        fun isWgs84Available(position: KwPosition?): Boolean {
            // Same zero check as isNotEmpty, plus null handling.
            return position != null && position.lat != 0.0 && position.lon != 0.0;
        }
    }
}
