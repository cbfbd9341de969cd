/*
 * Callback reporting whether a route result succeeded.
 */
package com.tortafen.ui

interface RouteResultUiCallback {
    fun onRouteResultReady(isSuccess: Boolean)
}
