/*
 * Describes one thing for route planning to avoid: either a road by its ID or an area centred on
 * x/y. The constructor chosen sets avoidanceType, and any fields it does not set stay 0.
 */
package com.tortafen.model.navi

class Avoidance {
    // 避開種類
    var avoidanceType = 0

    /**
     * AvoidType ID
     */
    var roadID = 0

    /**
     * AvoidType Position
     */
    var x = 0
    var y = 0
    var gap = 0

    constructor(roadID: Int) {
        this.roadID = roadID
        avoidanceType = AVOID_BY_ROAD_ID
    }

    constructor(x: Int, y: Int) {
        this.x = x
        this.y = y
        // Without an explicit gap, the area takes the default gap of 5.
        gap = AVOIDANCE_GAP_DEFAULT_BY_M
        avoidanceType = AVOID_BY_AREA
    }

    constructor(x: Int, y: Int, gap: Int) {
        this.x = x
        this.y = y
        this.gap = gap
        avoidanceType = AVOID_BY_AREA
    }

    companion object {
        // 避開模式預設範圍
        const val AVOIDANCE_GAP_DEFAULT_BY_M = 5

        // 不同避開模式代號
        const val AVOID_BY_ROAD_ID = 0
        const val AVOID_BY_POSITION = 1
        const val AVOID_BY_AREA = 2
    }
}
