/*
 * Gathers display facts and car-position text for the map UI, and passes route-label geometry to
 * the native engine. The display helpers read Android window and resource metrics. The
 * car-position helpers read names from KwEngineJni or KwProxyJni through out-parameter wrappers,
 * and the route-text methods read or set label geometry in the 3D map view. One shared instance
 * comes from the companion create method.
 */
package com.tortafen.engine.sdk

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.util.DisplayMetrics
import android.util.Size
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.KwProxyJni
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString

@Keep
class MapUiApi private constructor(engine: Engine) {

    fun getDisplayMetrics(activity: Activity): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }

    fun getDensityDpi(activity: Activity): Int {
        val metrics = activity.resources.displayMetrics
        return metrics.densityDpi
    }

    @Keep
    fun getMapResolution(activity: Activity): Int {
        val size = Point().also {
            activity.windowManager.defaultDisplay.getSize(it)
        }
        val area = size.x * size.y

        // Chooses a tier by screen pixel area. 800x480 is 384000, within 854x480 (409920), which
        // gives 1. 1280x720 is 921600, equal to 960x960, which gives 2. 1920x1080 gives 3.
        return when {
            area <= 854 * 480 -> 1
            area <= 960 * 960 -> 2
            else -> 3
        }
    }

    fun getCarPositionAdminName(): String {
        val ipoint = KwEngineJni.SYS_GetCarPos()
        val wpAdmin = WrapString()
        // Uses the raw point from SYS_GetCarPos as the lookup key.
        KwEngineJni.ADMIN_GetName(ipoint.x, ipoint.y, wpAdmin)
        return wpAdmin.value
    }

    fun getCarPositionHouseNumber(): String? {
        val wpRealHouseNum = WrapString()
        val wpPar = WrapString()
        // The engine fills two strings, but only wpPar is returned and wpRealHouseNum is dropped.
        KwEngineJni.SYS_GetHouseNumber_CurrMMPos(wpRealHouseNum, wpPar)
        return wpPar.value
    }

    fun getCarPositionRoadName(): String {
        // Reads a proxy key, with an empty string as the fallback value.
        return KwProxyJni.getString(KwProxyJni.UI_CURRENT_ROAD_NAME, "")
    }

    @Keep
    fun getRouteCurrentTextLocation(drawableID: Int): Point {
        val x = WrapInt()
        val y = WrapInt()
        KwEngineJni.MV3D_GetRouteCurrentTextLocation(drawableID, x, y)
        return Point(x.value, y.value)
    }

    @Keep
    fun setRouteTextObbOffset(context: Context, @DrawableRes drawableId: Int) {
        val options = BitmapFactory.Options().apply {
            // With inJustDecodeBounds set, decodeResource yields no bitmap but fills outWidth and
            // outHeight, so the block reads the size from options rather than from the result.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeResource(context.resources, drawableId, options).apply {
            //Retrieve the info about the image without actually loading it into memory
            val drawableSize = Size(options.outWidth, options.outHeight)
            setRouteTextObbOffset(drawableSize)
        }
    }

    @Keep
    fun setRouteTextObbOffset(size: Size) {
        // Sends the label size to the engine as width, then height.
        KwEngineJni.MV3D_SetRouteTextObbOffset(size.width, size.height)
    }

    companion object {
        private lateinit var instance: MapUiApi

        @Keep
        fun create(engineService: Engine): MapUiApi {
            // Later calls return the first instance and ignore their engineService argument.
            if (!::instance.isInitialized) {
                instance = MapUiApi(engineService)
            }
            return instance
        }
    }
}
