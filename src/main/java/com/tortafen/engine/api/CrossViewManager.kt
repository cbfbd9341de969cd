/*
 * Hands out one cached ARGB_8888 bitmap sized from the native extended view, and refills its
 * pixels from native code on every call. Size and copy work is delegated to the injected API, and
 * the engine argument is accepted but never stored.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import com.tortafen.engine.Engine

class CrossViewManager private constructor(
    @Suppress("UNUSED_PARAMETER") engine: Engine?,
    api: CrossViewManagerApi
) : CrossViewManagerApi by api {
    private var bitmap: Bitmap? = null

    fun getEntryBitmap(): Bitmap? {
        return try {
            // The size is read only once, so a later size change does not resize the cached
            // bitmap.
            if (bitmap == null) {
                getExtViewSize().run {
                    bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                }
            }

            bitmap?.run { bitmapCopy(this) }
            bitmap
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap
        }
    }

    companion object {
        val instance = create(null)

        fun create(engine: Engine?): CrossViewManager = CrossViewManager(
            engine,
            CrossViewApiImpl()
        )
    }
}
