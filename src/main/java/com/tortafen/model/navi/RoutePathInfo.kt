package com.tortafen.model.navi

import androidx.annotation.Keep

/**
 * A point along the route with lat/lon.
 *
 * KW_ROADID - id of the road point resides on
 *
 * */
@Keep
data class RoutePathInfo(
    val lat: Double,
    val lon: Double,
    val kwRoadId: Int = 0
)
