/*
 * Forwards route-avoidance requests to the native engine. Area avoidances are first turned into a
 * square bounding box, while node positions and road ids pass straight through. One shared
 * instance comes from getInstance.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.BOUND_BOX
import com.tortafen.model.navi.AvoidanceType

@Keep
class AvoidanceApi private constructor(engine: Engine? = null) {

    /**
     * Truncates x and y toward zero, then widens the box by gap on each side; for example,
     * x=1000.7, y=2000.2 and gap=50 give a box from 950,1950 to 1050,2050.
     */
    @Keep
    private fun toBoundBox(area: AvoidanceType.Area): BOUND_BOX =
        BOUND_BOX(
            area.twd97.x.toInt() - area.gap, area.twd97.y.toInt() - area.gap,
            area.twd97.x.toInt() + area.gap, area.twd97.y.toInt() + area.gap
        )

    fun addWithArea(area: AvoidanceType.Area) {
        val bound = toBoundBox(area)
        KwEngineJni.RP_AddAvoidanceWithArea(bound.xmin, bound.ymin, bound.xmax, bound.ymax)
    }


    fun addWithNodePosition(nodePosition: Int, subPosition: Int) {
        KwEngineJni.RP_AddAvoidanceWithNodePosition(nodePosition, subPosition)
    }

    fun addWithRoadId(roadId: Int) {
        KwEngineJni.RP_AddAvoidanceWithRoadId(roadId)
    }

    fun reset() {}


    companion object {
        @Volatile
        private var INSTANCE: AvoidanceApi? = null

        /**
         * Once the instance exists, the engine argument of later calls is ignored, and the result
         * is never null despite the nullable type.
         */
        @Keep
        fun getInstance(engine: Engine? = null): AvoidanceApi? =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: AvoidanceApi(engine).also { INSTANCE = it }
            }

    }
}
