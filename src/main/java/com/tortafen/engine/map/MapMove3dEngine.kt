/*
 * Declares render lifecycle calls and UI invalidation and size callbacks for a 3D map renderer.
 */
package com.tortafen.engine.map

import androidx.annotation.Keep

@Keep
interface MapMove3dEngine {

    fun render()
    fun renderUpdate()
    fun renderDestory()
    fun renderPrepare()
    fun onUiInvalidate()
    fun onUiSize(w: Int, h: Int, degree: Int)
}
