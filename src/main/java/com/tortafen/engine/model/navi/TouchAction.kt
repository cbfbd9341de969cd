/*
 * Integer codes naming touch actions, kept by @Keep from code shrinking.
 */
package com.tortafen.engine.model.navi

import androidx.annotation.Keep

@Keep
object TouchAction {

    const val NO_ACTION = 0
    const val ROTATE_AND_SCALE = 1

    const val SET_3D_LAYER = 2

}
