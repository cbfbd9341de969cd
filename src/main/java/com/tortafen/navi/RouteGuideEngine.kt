/*
 * Exposes route-guidance data from the native engine as plain Kotlin calls: parts, distances,
 * times, fares, guide info and detour routes. It also guards access to the native route data with
 * a lock. Related reads can run under that lock through routeGuideMutex, or between a paired
 * routeLock and routeUnlock. The companion keeps a single instance.
 */
package com.tortafen.navi

import android.graphics.PointF
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwEngineRgJni
import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO
import com.tortafen.engine.struct.RG_ROUTE_INFO
import com.tortafen.engine.wrap.WrapInt

@Keep
class RouteGuideEngine private constructor(private val jni: KwEngineRgJni) : EngineInterface {

    fun getCurrentPart(): Int = KwEngineJni.RG_GetCurrentPart()

    fun getDetourRoutesInfo(): ArrayList<RG_ROUTE_INFO> =
        KwEngineJni.RG_GetDetourRoutesInfo()

    fun getDetourSaveTime(): Int = KwEngineJni.RP_DetourSaveTime()

    /**
     * The native call fills a fresh RG_GUIDE_INFO in place, and the Kotlin side only allocates and
     * returns it.
     */
    fun getGuideInfo(time: Int, option: Boolean, extraOption: Boolean): RG_GUIDE_INFO {
        val info = RG_GUIDE_INFO()
        KwEngineJni.RG_GetGuideInfo(time, info, option, extraOption)
        return info
    }

    /**
     * asList wraps the native array as a fixed-size list backed by that array.
     */
    fun getPartAdminList(part: Int): List<String> = KwEngineJni.RP_GetPartAdmin(part).asList()

    fun getPartLength(part: Int): Double = KwEngineJni.RG_GetPartLength(part)

    fun getPastDist(): Int = KwEngineJni.RG_GetPastDist()

    fun getReducedPathList(part: Int): List<PointF> = KwEngineJni.RG_GetReducedPoint(part)

    fun getRouteSize(): Int = KwEngineJni.RG_GetRouteSize()

    fun getSequenceNumber(): Int = KwEngineJni.RG_GetSequenceNo()

    fun getSummaryText(routePart: Int): String = KwEngineJni.RG_GetRouteSummary(routePart)

    fun getTotalDistance(routePart: Int): Int = KwEngineJni.RG_GetTotalDist(routePart)

    fun getTotalFare(routePart: Int): Int = KwEngineJni.RG_GetTotalFare(routePart)

    fun getTotalTime(routePart: Int): Int = KwEngineJni.RG_GetTotalTime(routePart)

    fun hasDetourRoute(): Boolean = KwEngineJni.RP_HasDetourRoute()

    fun isAble(): Boolean = KwEngineJni.RG_IsAble()

    /**
     * The unlock sits in finally, so an exception thrown by execute still releases the native
     * route lock.
     */
    fun routeGuideMutex(execute: () -> Unit) {
        KwEngineRgJni.RG_RouteLock()
        try {
            execute()
        } finally {
            KwEngineRgJni.RG_RouteUnlock()
        }
    }

    /**
     * Every routeLock must be followed by routeUnlock, on error paths too, or the native route
     * lock is left held.
     */
    fun routeLock() = KwEngineRgJni.RG_RouteLock()

    fun routeUnlock() = KwEngineRgJni.RG_RouteUnlock()

    /**
     * The cast only widens the element types to nullable to match the native signature. Generics
     * are erased, so nothing is checked at run time.
     */
    fun setDetourRoutesPredictTrafficTimes(rgPredictTrafficInfos: ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO>>): Boolean =
        KwEngineRgJni.RG_SetDetourRoutesPredictTrafficTimes(rgPredictTrafficInfos as ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO?>?>)

    /**
     * Returns the native Int result, and the native side writes a best index into
     * outPredictBestIndex.
     */
    fun setPredictTrafficTimes(
        rgPredictTrafficInfos: ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO>>,
        outPredictBestIndex: WrapInt
    ): Int =
        KwEngineRgJni.RG_SetPredictTrafficTimes(rgPredictTrafficInfos as ArrayList<Array<RG_PREDICT_SPEED_TIME_INFO?>?>, outPredictBestIndex)

    fun writeNaviStopToLog() = KwEngineRgJni.RG_WriteStopNaviToLog()


    companion object {
        @Volatile
        private var instance: RouteGuideEngine? = null

        // engine is not used; the instance wraps the KwEngineRgJni object. It is stored under the
        // lock, so a second caller waiting there gets the same instance.
        @Keep
        fun build(engine: Engine): RouteGuideEngine =
            instance ?: synchronized(this) {
                instance ?: RouteGuideEngine(KwEngineRgJni).also { instance = it }
            }
    }

}
