/*
 * Avoidance kinds located by Twd97 map coordinates or by road ID, where Area's gap defaults to 5.
 * @Keep stops code shrinking from removing or renaming these classes.
 */
package com.tortafen.model.navi

import androidx.annotation.Keep
import com.tortafen.model.map.Twd97

@Keep
sealed class AvoidanceType {
    @Keep
    class Position(val twd97: Twd97) : AvoidanceType()

    @Keep
    class Area(val twd97: Twd97, val gap: Int = AVOIDANCE_GAP_DEFAULT_BY_M) :
        AvoidanceType()

    @Keep
    class RoadId(val roadId: Int) : AvoidanceType()

    companion object {
        // 避開模式預設範圍
        const val AVOIDANCE_GAP_DEFAULT_BY_M = 5
    }
}
