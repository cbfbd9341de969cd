/*
 * Thin wrapper over KwEngineJni range-polygon calls, and add returns the engine's Int result
 * unchanged.
 */
package com.tortafen.api.map

import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni

@Keep
object RangePolygonManager {
    fun add(id: Int): Int = KwEngineJni.UI_ShowRangePolygon(id)

    fun clear(){
        KwEngineJni.MD3D_ClearRangePolygon()
    }
    fun zoomAll(){
        KwEngineJni.MV3D_ZoomFitRangePolygon()
    }
}
