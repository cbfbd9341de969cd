/*
 * Passes the cross-view calls to the native engine. The size query writes into two reusable
 * holders, which are then copied into a Size.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import android.util.Size
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.wrap.WrapInt

class CrossViewApiImpl : CrossViewManagerApi {
    override val wrapWidth: WrapInt = WrapInt()
    override val wrapHeight: WrapInt = WrapInt()

    override fun bitmapCopy(bitmap: Bitmap) {
        KwEngineJni.BitmapCopy(bitmap)
    }

    override fun getExtViewSize(): Size {
        // The native call fills both holders in place, and the Size is built only after it
        // returns.
        KwEngineJni.MV_GetExtViewSize(wrapWidth, wrapHeight)
        return Size(wrapWidth.value, wrapHeight.value)
    }

}
