/*
 * Holds four road-restriction flags; the companion constants give each flag its own bit so they
 * can be combined, e.g. height|weight = 0b0110.
 */
package com.tortafen.model

import androidx.annotation.Keep

@Keep
data class ProhibitedMask(
    val vehicle: Boolean, val height: Boolean, val weight: Boolean, val length: Boolean
) {
    companion object {
        const val ROAD_PROHIBITED_VEHICLE = 0b0001
        const val ROAD_PROHIBITED_HEIGHT = 0b0010
        const val ROAD_PROHIBITED_WEIGHT = 0b0100
        const val ROAD_PROHIBITED_LENGTH = 0b1000
    }
}
