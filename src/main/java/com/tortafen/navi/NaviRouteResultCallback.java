/*
 * Marker interface in the navigation package, with no methods.
 */
package com.tortafen.navi;

public interface NaviRouteResultCallback {
}
