/*
 * Marker interface implemented by MapView.MapViewApi.
 */
package com.tortafen.ui

interface MapViewInterface
