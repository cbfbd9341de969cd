/*
 * Declares the junction view operations: state flags and distance, a refresh of size and id into
 * shared holders, and rendering into a bitmap the caller supplies.
 */
package com.tortafen.engine.api

import android.graphics.Bitmap
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.engine.wrap.WrapString

interface JunctionApiInterface {
    val isNightMode: Boolean
    val isShowing: Boolean
    val wrapWidth: WrapInt
    val wrapHeight: WrapInt
    val wrapId: WrapString

    val remainingDistanceMeter: Int

    fun updateInfo(): Boolean
    fun updateBitmap(targetBitmap: Bitmap): Boolean

}
