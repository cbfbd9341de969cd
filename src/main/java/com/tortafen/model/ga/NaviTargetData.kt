/*
 * Immutable route summary for a chosen destination; the asBundle extension turns it into a Bundle.
 */
package com.tortafen.model.ga

data class NaviTargetData(
    val transportations: String,
    val totalCost: Int,
    val totalTimes: Int,
    val totalDistance: Int,
    val destinationLat: Double,
    val destinationLon: Double,
    val destinationName: String
)
