package com.tortafen.model

/**
 * A mutable holder for a tracked target's place, coordinates, category and codes.
 */
class TargetTrackingInfo(
    var city: String,
    var town: String,
    var lon: Double,
    var lat: Double,
    var name: String,
    var catg: String,
    var ukCode: String,
    var kindCode: Int
)
