/*
 * Drives bitmap markers on the map through KwEngineJni. register places a bitmap under an id, and
 * the update, remove, show and zoom methods then act on that id or on the whole icon layer. The
 * object keeps no state of its own, and every id is passed straight to the engine.
 */
package com.tortafen.api.map

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size
import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni
import com.tortafen.model.map.Wgs84
import com.tortafen.model.map.toTwd97

@Keep
object ImageMarkerManager {
    @Keep
    fun register(id: Int, bitmap: Bitmap, point: Point? = null, size: Size? = null) {
        // Drawn size falls back to the bitmap's own size. A 64x64 bitmap with size 32x32 passes
        // 64,64 as source and 32,32 as drawn size, and a null point places it at 0,0.
        val w = size?.width ?: bitmap.width
        val h = size?.height ?: bitmap.height
        val x = point?.x ?: 0
        val y = point?.y ?: 0
        KwEngineJni.MV3D_registerAppIcon_Bitmap(
            id, bitmap.width, bitmap.height,
            x, y, bitmap, w, h
        )
    }

    fun removeAll() {
        KwEngineJni.MV3D_clearAppIcons()
    }

    fun removeAt(id: Int) {
        KwEngineJni.MV3D_removeAppIcon(id)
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
    fun updatePosition(id: Int, wgs84: Wgs84) {
        // Coordinates are converted with toTwd97 and truncated to Int, dropping any fractional
        // part.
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
