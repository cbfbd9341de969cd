/*
 * Immutable record pairing a pidx with tf_speed and tf_travel_time values.
 */
package com.tortafen.engine.struct

import androidx.annotation.Keep

@Keep
data class RG_PREDICT_SPEED_TIME_INFO(
    val pidx: Int,
    val tf_speed: Int,
    val tf_travel_time: Int,
)
