/*
 * Declares the size query and pixel copy that CrossViewManager delegates to, plus the holders that
 * carry the size.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import com.tortafen.engine.wrap.WrapInt

interface CrossViewManagerApi {
    val wrapWidth: WrapInt
    val wrapHeight: WrapInt

    fun getExtViewSize(): Size
    fun bitmapCopy(bitmap: Bitmap)
}
