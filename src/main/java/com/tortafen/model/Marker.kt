/*
 * Mutable record that ties an integer id and a Wgs84 position to a Bitmap image.
 */
package com.tortafen.model

import android.graphics.Bitmap

import com.google.errorprone.annotations.Keep
import com.tortafen.model.map.Wgs84

@Keep
class Marker(
	var id: Int,
	var wgs84: Wgs84,
	var bitmap: Bitmap
)
