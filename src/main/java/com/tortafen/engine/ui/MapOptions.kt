/*
 * A mutable holder for map touch and routing flags and for optional click and surface-change
 * callbacks.
 */
package com.tortafen.engine.ui

import androidx.annotation.Keep

@Keep
data class MapOptions(
    var touchable: Boolean = true,
    var isRoutingMode: Boolean = false,
    var onMapClick: ((x: Int, y: Int) -> Unit)? = null,
    var onAppSurfaceChanged: ((x: Int, y: Int) -> Unit)? = null,
)
