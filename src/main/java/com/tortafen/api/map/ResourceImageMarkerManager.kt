/*
 * Registers map markers by resource id, and registers bitmap resources whose engine code is parsed
 * into AppImageResourceResult. Its remove, show, update and zoom methods call the same KwEngineJni
 * functions as ImageMarkerManager, so both objects act on one shared icon set. The JvmName
 * annotations fix the names that Java callers see.
 */
package com.tortafen.api.map

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.map.annotation.AppImageResourceResult
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97

@Keep
object ResourceImageMarkerManager {
    @Keep
    @JvmName("register_Cte7dYM")
    fun register(id: Int, resourceId: Int, markerType: Int, point: Point? = null, size: Size? = null): Int {
        // Unlike the bitmap register, a missing size becomes 0x0 and a missing point becomes 0,0,
        // and the engine's Int result is returned as is.
        val w = size?.width ?: 0
        val h = size?.height ?: 0
        val x = point?.x ?: 0
        val y = point?.y ?: 0
        return KwEngineJni.MV3D_registerAppIconByResourceId(id, resourceId, markerType, x, y, w, h)
    }

    @Keep
    @JvmName("registerAppResourceImage_E38nwLY")
    fun registerAppResourceImage(id: Int, bitmap: Bitmap): AppImageResourceResult {
        // Source width and height come from the bitmap, and the raw Int code is turned into a
        // result by AppImageResourceResult.parsing.
        val code = KwEngineJni.MV3D_registerAppResource_Bitmap(id, bitmap.width, bitmap.height, bitmap)
        return AppImageResourceResult.parsing(code)
    }

    fun removeAll() {
        KwEngineJni.MV3D_clearAppIcons()
    }

    fun removeAt(id: Int) {
        KwEngineJni.MV3D_removeAppIcon(id)
    }

    @Keep
    @JvmName("selectAppIcon_osMURZA")
    fun selectAppIcon(id: Int) {
        KwEngineJni.MV3D_selectAppIcon(id)
    }

    fun setMapModeToImageMarkerOnly(enabled: Boolean) {
        KwEngineJni.MV3D_setShowPoiMode(enabled)
    }

    @Keep
    fun showAll(isVisible: Boolean) {
        KwEngineJni.MV3D_showAppIconLayer(isVisible)
    }

    @Keep
    fun updateBitmap(id: Int, bitmap: Bitmap, size: Size? = null) {
        val w = size?.width ?: bitmap.width
        val h = size?.height ?: bitmap.height
        KwEngineJni.MV3D_updateAppIcon_bits_Bitmap(id, bitmap.width, bitmap.height, bitmap, w, h)
    }

    fun updateDegree(id: Int, degree: Int) {
        KwEngineJni.MV3D_updateAppIcon_rotation(id, degree)
    }

    @Keep
    @JvmName("updatePosition_020BXSU")
    fun updatePosition(id: Int, wgs84: Wgs84) {
        // Converted with toTwd97, with x and y truncated to Int before they reach the engine.
        val twd = wgs84.toTwd97()
        KwEngineJni.MV3D_updateAppIcon_position(id, twd.x.toInt(), twd.y.toInt())
    }

    fun updateScaleSize(id: Int, scaleSize: Size) {
        KwEngineJni.MV3D_updateAppIcon_size(id, scaleSize.width, scaleSize.height)
    }

    fun zoomAll() {
        KwEngineJni.MV3D_ZoomAllAppIcon()
    }
}
