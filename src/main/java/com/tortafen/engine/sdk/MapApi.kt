/*
 * Forwards map-view settings, screen anchor points, route drawing and surface lifecycle events to
 * the native engine through KwEngineJni and KwProxyJni. Each map-matching read fills a fresh
 * MAP_MATCH_RESULT_INFO from MM_GetResult. Each car-position read converts the engine's TWD97
 * point to WGS84 with CoordConverter. One shared instance comes from the companion create method,
 * and the class keeps no state of its own.
 */
package com.tortafen.engine.sdk

import android.location.Location
import android.view.SurfaceHolder
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.model.KwPosition
import com.tortafen.engine.struct.MAP_MATCH_RESULT_INFO
import com.tortafen.engine.wrap.WrapDouble
import com.tortafen.model.map.Twd97
import com.tortafen.model.map.Wgs84
import coord.CoordConverter

@Keep
class MapApi private constructor(engine: Engine) {

    @Keep
    object MapViewMode {
        const val VIEW_MODE_3D = 0
        const val VIEW_MODE_DRIVE = 1
        const val VIEW_MODE_NORTHUP = 2
        const val VIEW_MODE_HEADUP = 3
    }

    @Deprecated("Deprecated")
    fun setMapViewMode(viewMode: Int) {
        // A value outside the four MapViewMode constants matches no branch and makes no engine
        // call.
        when (viewMode) {
            MapViewMode.VIEW_MODE_3D -> KwEngineJni.MV3D_SetStandardView()
            MapViewMode.VIEW_MODE_DRIVE -> KwEngineJni.MV3D_SetDriveView()
            MapViewMode.VIEW_MODE_NORTHUP -> {
                // North-up and heading-up first set proxy float slot 8 to 0 before switching,
                // while the standard and drive views skip that write.
                KwProxyJni.setFloat(8, 0f)
                KwEngineJni.MV3D_SetNorthup()
            }
            MapViewMode.VIEW_MODE_HEADUP -> {
                KwProxyJni.setFloat(8, 0f)
                KwEngineJni.MV3D_SetHeadingup()
            }
        }
    }

    fun setPixelResolution(mapResolution: Int, screenDensityDpi: Int) {
        KwEngineJni.SYS_SetResolution(mapResolution)
        // 0.39 approximates 1/2.54 and turns dots per inch into pixels per centimetre; for
        // example, 480 dpi becomes 187.2.
        KwEngineJni.MV3D_SetPixelPerCentimeter(screenDensityDpi * 0.39f)
    }

    @Deprecated("Deprecated")
    fun goCurrent() {
        KwEngineJni.UI_GoCurrent()
    }

    fun setStartPosition(xPercent: Float, yPercent: Float, visible: Boolean) {
        KwEngineJni.MV3D_SetStartPos(xPercent, yPercent, visible)
    }

    fun setEndPosition(xPercent: Float, yPercent: Float, visible: Boolean) {
        KwEngineJni.MV3D_SetEndPos(xPercent, yPercent, visible)
    }

    fun setMidPosition(xPercent: Float, yPercent: Float, visible: Boolean) {
        // The mid position is always sent with index 0, so only that slot is set from here.
        KwEngineJni.MV3D_SetMidPos(0, xPercent, yPercent, visible)
    }

    @Deprecated("Deprecated")
    fun shiftScreenCenterByPercent(xPercent: Float, yPercent: Float) {
        KwEngineJni.MV3D_SetScreenCenter(xPercent, yPercent)
    }

    fun resetMapToCenter() {
        // Makes the same native call as shiftScreenCenterByPercent, with both offsets at 0.
        KwEngineJni.MV3D_SetScreenCenter(0f, 0f)
    }

    @Deprecated("Deprecated")
    fun zoomIn() {
        KwEngineJni.UI_ZoomIn()
    }

    @Deprecated("Deprecated")
    fun zoomOut() {
        KwEngineJni.UI_ZoomOut()
    }

    fun drawRouteAll() {
        KwEngineJni.MV3D_DrawRouteAll()
    }

    fun getCurrentMapInfo(): MAP_MATCH_RESULT_INFO {
        val info = MAP_MATCH_RESULT_INFO()
        // Each call makes a new struct and has the engine fill it, so each of the three map-match
        // readers queries the engine afresh.
        KwEngineJni.MM_GetResult(info)
        return info
    }

    fun getMatchLocation(): Location? {
        val info = MAP_MATCH_RESULT_INFO()
        KwEngineJni.MM_GetResult(info)
        // An is_match of zero or less is treated as no match, and null is returned before any
        // projection.
        if (info.is_match <= 0) {
            return null
        }
        val location = Location("Engine")
        // The projection writes its results into these wrappers, which start at 0.0.
        val toLat = WrapDouble(0.0)
        val toLon = WrapDouble(0.0)
        KwEngineJni.PROJ_MAPtoWGS84(info.x, info.y, toLat, toLon)

        location.latitude = toLat.value
        location.longitude = toLon.value
        // Only latitude, longitude and bearing are set; time, accuracy and speed keep their
        // Location defaults.
        location.bearing = info.angle.toFloat()

        return location
    }

    fun getMatchRoadName() : String {
        val info = MAP_MATCH_RESULT_INFO()
        KwEngineJni.MM_GetResult(info)
        return info.roadName
    }

    /**
     * Return car position converted from TWD97 to WGS84.
     */
    @Keep
    fun getCarMapPosition(): Wgs84 {
        val ipoint = KwEngineJni.SYS_GetCarPos()
        val coordWgs84 = CoordConverter.instance.toWgs84(Twd97(ipoint.x, ipoint.y))
        return coordWgs84
    }

    /**
     * Return car position of Wgs84 coordinate system.
     */
    @Deprecated("Deprecated")
    @Keep
    fun getCarPosition(): KwPosition {
        val ipoint = KwEngineJni.SYS_GetCarPos()
        val coordWgs84 = CoordConverter.instance.toWgs84(Twd97(ipoint.x, ipoint.y))
        // Uses the same TWD97-to-WGS84 conversion as getCarMapPosition, repackaged as a KwPosition
        // of latitude and longitude.
        return KwPosition(
            coordWgs84.lat,
            coordWgs84.lon
        )
    }

    @Keep
    fun onSurfaceCreated(holder: SurfaceHolder) {
        // The surface callbacks pass only holder.surface to the engine, plus the size for the
        // changed event.
        KwEngineJni.MV3D_OnSurfaceCreated(holder.surface)
    }

    @Keep
    fun onSurfaceChanged(holder: SurfaceHolder, width: Int, height: Int) {
        KwEngineJni.MV3D_OnSurfaceChanged(holder.surface, width, height)
    }

    @Keep
    fun onSurfaceDestroyed(holder: SurfaceHolder) {
        KwEngineJni.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    companion object {

        private lateinit var instance: MapApi

        @Keep
        fun create(engineService: Engine): MapApi {
            // The first call builds the instance. Later calls return it and ignore their
            // engineService argument.
            if (!::instance.isInitialized) {
                instance = MapApi(engineService)
            }
            return instance
        }
    }
}
