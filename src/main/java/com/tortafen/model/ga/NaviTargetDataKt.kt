/*
 * Converts a NaviTargetData into a Bundle of snake_case keys; the JvmName fixes the class name
 * that Java callers see as NaviTargetDataKt.
 */
@file:JvmName("NaviTargetDataKt")

package com.tortafen.model.ga

import android.os.Bundle

fun NaviTargetData.asBundle(): Bundle {
    return Bundle().apply {
        putString("transportations", transportations)
        putInt("total_cost", totalCost)
        putInt("total_times", totalTimes)
        putInt("total_distance", totalDistance)
        putDouble("destination_lat", destinationLat)
        putDouble("destination_lon", destinationLon)
        // The destination name goes under label, the same key the other Bundle builders use.
        putString("label", destinationName)
    }
}
