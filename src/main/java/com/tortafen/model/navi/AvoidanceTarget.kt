/*
 * Avoidance targets whose fixed type codes (RoadId 0, Position 1, Area 2) match Avoidance's
 * constants.
 */
package com.tortafen.model.navi

sealed class AvoidanceTarget(val type: Int) {
    class Position(val x: Int, val y: Int) : AvoidanceTarget(1)
    class Area(val x: Int, val y: Int, val gap: Int = 5) : AvoidanceTarget(2)
    class RoadId(val roadId: Int) : AvoidanceTarget(0)
}
