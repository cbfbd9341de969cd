package app.map.options

import android.content.Context
import android.graphics.Point
import app.util.FormatUtils
import app.util.GeoUtil
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.engine.wrap.WrapDouble
import com.tortafen.model.KwPosition
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.jni.EngineApi

/**
 * The engine queries that the engine service answers its bound clients with: route state,
 * distances and the conversions between WGS84 and the engine's map coordinates.
 */
class EngineHelper {

    /** Ends route guidance, if any runs. */
    fun finishNavigation(context: Context) {
        if (EngineApi.RG_IsAble()) {
            EngineApi.UI_RouteCancel(false)
        }
    }

    /** Distance in whole meters between two WGS84 points, each given latitude first. */
    fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int =
        EngineApi.SYS_CalcDistanceWithWGS84(lon1, lat1, lon2, lat2)

    /** The engine's map point of a WGS84 position. */
    fun toScreenPoint(lat: Double, lon: Double): Point {
        val p = EngineApi.PROJ_WGS84toMAP(lon, lat)
        return Point(p.x, p.y)
    }

    /** The WGS84 position of an engine map point. */
    fun getPosition(x: Int, y: Int): KwPosition {
        val lon = WrapDouble()
        val lat = WrapDouble()
        EngineApi.PROJ_MAPtoWGS84(x, y, lon, lat)
        return KwPosition(lat.value, lon.value)
    }

    /** Redraws the map. */
    fun refresh(context: Context) {
        EngineApi.UI_Invalidate(0)
    }

    /** 1 while a route is guided, else 0. */
    fun getState(context: Context): Int = if (EngineApi.RG_IsAble()) 1 else 0

    fun isReady(context: Context): Boolean = EngineApi.isEngineReady

    /** Engine sounds are not played while the volume setting is 0. */
    fun isAudioMuted(context: Context): Boolean = NaviPrefs.VolumeSettings.getVolume() <= 0

    /** The remaining distance and time of the guided route, as spoken text; "" without a route. */
    fun getDestinationInfo(): String {
        if (!EngineApi.RG_IsAble()) return ""
        val info = RG_REMAIN_INFO()
        if (!EngineApi.RG_GetRemainInfo(info)) return ""
        return "，剩餘" + FormatUtils.formatDistance(info.dist) + "，約" + (info.time + 59) / 60 + "分鐘"
    }

    /** A route count is valid when the engine holds that many routes or more. */
    fun isRouteItemValid(count: Int): Boolean = count > 0 && count <= EngineApi.RG_GetRouteSize()

    /** A route index is available when guidance runs and the engine holds that route. */
    fun isRouteAvailable(index: Int): Boolean =
        EngineApi.RG_IsAble() && index >= 0 && index < EngineApi.RG_GetRouteSize()

    fun isRouteReady(): Boolean = EngineApi.RG_IsAble()

    /** Whether an engine map point lies in the map's range. */
    fun isInRange(context: Context, x: Int, y: Int): Boolean {
        val p = getPosition(x, y)
        return GeoUtil.isInTaiwanRange(p.lat, p.lon)
    }
}
