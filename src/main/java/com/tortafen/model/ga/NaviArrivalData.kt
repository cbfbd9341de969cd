/*
 * Holds whether an arrival notice fired and the remaining distance, and copies both into a Bundle
 * under snake_case keys.
 */
package com.tortafen.model.ga

import android.os.Bundle

data class NaviArrivalData (
    val arrivalNotice: Boolean,
    val remainingDistance: Int
) {
    fun asBundle(): Bundle {
        return Bundle().apply {
            putBoolean("arrival_notice", arrivalNotice)
            putInt("remaining_distance", remainingDistance)
        }
    }
}
