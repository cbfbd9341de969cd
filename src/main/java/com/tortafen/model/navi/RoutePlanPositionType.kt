/*
 * Route plan position kinds (end, start and middle variants) with integer codes.
 */
package com.tortafen.model.navi

enum class RoutePlanPositionType(val value: Int) {
    RPP_END(0),
    RPP_START(1),
    RPP_MID_ALL(2),
    RPP_MID(3),
    RPP_MID2(4),
}
