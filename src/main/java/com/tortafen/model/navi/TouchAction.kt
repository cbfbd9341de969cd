package com.tortafen.model.navi

import androidx.annotation.Keep

/**
 * Touch Event
 */
@Keep
object TouchAction {
    /**
     * These are plain Int codes, and nothing here rejects values outside 0 to 2.
     */
    const val NO_ACTION = 0
    const val ROTATE_AND_SCALE = 1 // Set touch to rotate_and_scale
    const val SET_3D_LAYER = 2 // Set touch to performing glide or flip
}
