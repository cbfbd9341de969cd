/*
 * Groups route-guidance native calls: predicted traffic times for the main and detour routes,
 * detour queries, route locking, distance readings and a stop-navigation log entry.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO
import com.tortafen.engine.wrap.WrapInt

@Keep
object KwEngineRgJni {

    /**
     * The cast only changes the static type; because generics are erased, the same list object,
     * nulls included, reaches the engine, which also fills routeResultEstimatedTime.
     */
    fun RG_SetPredictTrafficTimes(
        predictSpeedTwoDimensionalArray: ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO?>?>,
        routeResultEstimatedTime: WrapInt
    ): Int = KwEngineJni.RG_SetPredictTrafficTimes(predictSpeedTwoDimensionalArray as ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO>>, routeResultEstimatedTime) // the native engine can't be had: its stand-in answers
    external fun RG_WriteStopNaviToLog()
    external fun RP_HasDetourRoute(): Boolean
    external fun RP_DetourSaveTime():Int
    external fun RG_SetDetourRoutesPredictTrafficTimes(predictSpeedTwoDimensionalArray: ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO?>?>):Boolean
    external fun RG_RouteLock()
    external fun RG_RouteUnlock()
    external fun RG_GetPastDist(): Int
    external fun RG_GetTotalDist(): Int

}
