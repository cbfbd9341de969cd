/*
 * Declares the route zoom and route drawing calls that a map view must provide.
 */
package com.tortafen.ui

import androidx.annotation.Keep

@Keep
interface MapRoutingViewInterface {
    fun setZoomRouteAll()
    fun drawRouteAll()
    fun drawRouteSelected()
}
