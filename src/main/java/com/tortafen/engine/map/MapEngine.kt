/*
 * Provides one shared MapEngine that registers a road closure icon with the native 3D map view,
 * either as a Bitmap object or as its raw pixel bytes.
 */
package com.tortafen.engine.map

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.extension.getRawByteBuffer
import com.tortafen.navi.EngineInterface

@Keep
class MapEngine private constructor(
    engine: Engine
) : IMapEngine,
    EngineInterface {

    companion object {

        @Volatile
        private var instance: MapEngine? = null

        @Keep
        fun build(engine: Engine): MapEngine {
            // The volatile read skips the lock once the instance is built, and the second check
            // inside the lock stops two threads from each creating an instance.
            return instance ?:
            synchronized(MapEngine) {
                instance ?: MapEngine(engine).also { instance = it }
            }
        }
    }

    @Keep
    fun registerRoadClosureIcon(bitmap: Bitmap, asBitmap: Boolean = false) = if (bitmap.width != 0 && bitmap.height != 0) {
        try {
            if (asBitmap) {
                KwEngineJni.MV3D_registerRoadClosureIcon_Bitmap(bitmap, bitmap.width, bitmap.height)
            } else {
                KwEngineJni.MV3D_registerRoadClosureIcon(bitmap.getRawByteBuffer().array(), bitmap.width, bitmap.height);
            }
            true
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    } else false

}
