/*
 * Pairs a prohibited-road flag with its ProhibitedMask, and @Keep stops code shrinking from
 * removing the class.
 */
package com.tortafen.model

import androidx.annotation.Keep

@Keep
data class MapMatchResult(
	val isOnProhibitedRoad: Boolean,
	val prohibitedRoadMask: ProhibitedMask,
)
