/*
 * Marker interface with no members, implemented by RouteGuideEngine and RoutePlanEngine.
 */
package com.tortafen.navi

interface EngineInterface
