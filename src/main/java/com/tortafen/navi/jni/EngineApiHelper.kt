/*
 * Static entry points onto the native navigation engine and its service: GPS input, callback
 * registration, status queries, distances, WGS84 and TWD97 conversion, route data, HSR mode and
 * admin names. Most methods forward straight to KwEngineJni, EngineApi or EngineService. GPS state
 * is shared through UiTimerService.gpsCountdown, which setGpsAndroidInfo sets to 5 and
 * hasGpsSignal reads.
 */
package com.tortafen.navi.jni

import android.content.Context
import android.graphics.Point
import android.location.Location
import app.route.planner.RoutePlanPosition
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.HSR_GUIDEINFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.KwPosition
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RoadNameProvider
import com.tortafen.service.EngineRoutingHandlerCallBack
import com.tortafen.service.EngineService
import com.tortafen.service.EngineUpdatePreSecond
import com.tortafen.service.MultiRouteCallBack
import com.tortafen.service.UiTimerService
import kotlin.jvm.JvmStatic
import l4.CoordinateConverter

object EngineApiHelper {
    @JvmStatic
    fun setGpsAndroidInfo(location: Location) {
        // While navigation is inactive the fix is dropped and the countdown is left untouched.
        if (!hasInit()) return

        // The reset value is passed to the engine as well, and hasGpsSignal treats any value above
        // zero as signal.
        UiTimerService.gpsCountdown = 5

        // Float speed, bearing and accuracy are widened to Double; longitude goes before latitude.
        KwEngineJni.GPS_Android_SetInfo(
            1,
            UiTimerService.gpsCountdown,
            location.speed.toDouble(),
            location.bearing.toDouble(),
            location.longitude,
            location.latitude,
            location.accuracy.toDouble(),
            location.altitude
        )
    }

    fun setEngineHandlerCallback(back: EngineRoutingHandlerCallBack?) {
        EngineService.setRoutingCallBack(back)
    }

    fun setMapViewInForeground(inForeground: Boolean) {
        EngineService.updateRouteSearchFlag(inForeground)
    }

    fun setTimerHandler(second: EngineUpdatePreSecond?) {
        EngineService.addUpdate(21, second)
    }

    fun setMultiRouteCallback(back: MultiRouteCallBack?) {
        EngineService.setMultiRouteCallBack(back)
    }

    val timerCount: Int
        get() = UiTimerService.getTickCount()

    fun hasEngineCreated(): Boolean {
        return EngineApi.isEngineReady
    }

    fun hasInit(): Boolean {
        return EngineService.isNavigatingActive()
    }

    fun switchEngineFastMode(mode: Int) {
        EngineService.setUpdateMode(mode)
    }

    /**
     * Every read calls EngineService.resetRouteStatus, so reading this property is not side-effect
     * free.
     */
    val viewModeFromAidl: Int
        get() = EngineService.resetRouteStatus()

    /**
     * Likewise, every read calls EngineService.resetLastNavigationStatus.
     */
    val mapZoomFromAidl: Int
        get() = EngineService.resetLastNavigationStatus()

    val currentRoadName: String
        get() = RoadNameProvider.getRoadName()

    fun getIsActive(): Int = UiTimerService.gpsCountdown

    /**
     * Needs both a ready engine and a positive countdown; before the first accepted fix the
     * countdown may still be zero.
     */
    fun hasGpsSignal(): Boolean {
        return hasEngineCreated() && getIsActive() > 0
    }

    object Distance {
        fun calcDistanceByCitusXY(x1: Int, y1: Int, x2: Int, y2: Int): Int {
            return EngineApi.SYS_CalcDistance(x1, y1, x2, y2)
        }

        fun calcDistanceByWGS84(wgs1: KwPosition, wgs2: KwPosition): Int {
            return EngineApi.SYS_CalcDistanceWithWGS84(wgs1.lon, wgs1.lat, wgs2.lon, wgs2.lat)
        }
    }

    object Converter {

        /**
         * Long divided by Double gives Double division, so lon 121500000 and lat 25000000 become
         * 121.5 and 25.0 before conversion.
         */
        fun convertWgs84LonLatIntToMap(lon: Long, lat: Long): Point =
            1000000.0.let { scaleFactor ->
                val lon1 = (lon / scaleFactor).toDouble()
                val lat1 = (lat / scaleFactor).toDouble()
                convertWgs84LonLatToMap(lon1, lat1)
            }

        fun convertWgs84LonLatToMap(kwPosition: KwPosition): Point =
            convertWgs84LonLatToMap(kwPosition.lon, kwPosition.lat)

        /**
         * Wgs84 takes latitude first; the TWD97 result is truncated toward zero into integer map
         * coordinates.
         */
        fun convertWgs84LonLatToMap(lon: Double, lat: Double): Point =
            CoordinateConverter.toTwd97(Wgs84(lat, lon))
                .let { (x, y) -> Point(x.toInt(), y.toInt()) }

        fun PROJ_MaptoWGS84(x: Int, y: Int): KwPosition {
            // The map origin (0, 0) is treated as unset and returns a zero position without
            // conversion.
            if (x == 0 && y == 0) {
                return KwPosition(0.0, 0.0)
            }
            val (lat, lon) = CoordinateConverter.toWgs84(Twd97(x, y))
            return KwPosition(lat, lon)
        }
    }

    object Route {
        fun setRoutePlanPosition(arg: RoutePlanPosition): Boolean {
            return EngineApi.Route.setRoutePlanPosition(arg)
        }

        val pastDistance: Int
            get() = KwEngineJni.RG_GetPastDist()

        fun getSummaryText(index: Int): String {
            return KwEngineJni.RG_GetRouteSummary(index)
        }

        val totalDistance: Int
            get() = EngineApi.ApiProxy_getInteger(17, 0)

        fun RG_GetRemainInfo(info: RG_REMAIN_INFO?): Boolean {
            return KwEngineJni.RG_GetRemainInfo(info)
        }

        fun isHiwayOrExpresswayOrJC(): Boolean {
            return KwEngineJni.RG_IsHiwayOrExpresswayOrJC()
        }
    }

    object HSR {
        fun SYS_SetHsrMode(context: Context, enabled: Boolean) {
            // HSR mode is forced off when A6 hardware is not available, whatever enabled says.
            KwEngineJni.SYS_SetHsrMode(if (!A6HardwareDataSource.isAvailable(context)) false else enabled)
        }

        fun GUIDE_GetCurrHSRInfo(guideinfo: HSR_GUIDEINFO?): Boolean {
            return KwEngineJni.GUIDE_GetCurrHSRInfo(guideinfo)
        }
    }

    object Admin {
        fun getAdminName(kind: Int, code: Int): String {
            // WrapString is an out-parameter that ADMIN_GetName fills.
            val wrapString = WrapString()
            EngineApi.ADMIN_GetName(kind, code, wrapString)
            // A null name yields an empty string; a non-null one is normalized by
            // NaviSearch.AdminRegions.
            return wrapString.value?.let { NaviSearch.AdminRegions.normalizeAddress(it) }.orEmpty()
        }
    }
}
