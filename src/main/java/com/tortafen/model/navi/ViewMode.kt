/*
 * Integer codes 0 to 4 for map view modes, three 3D and two 2D.
 */
package com.tortafen.model.navi

object ViewMode {
    const val MODE_3D_STD_VIEW = 0
    const val MODE_3D_DRIVE_VIEW = 1
    const val MODE_2D_HEAD_UP = 2
    const val MODE_2D_NORTH_UP = 3
    const val MODE_3D_MIX = 4
}
