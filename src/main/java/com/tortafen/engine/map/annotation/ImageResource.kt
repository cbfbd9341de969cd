/*
 * Pairs a bitmap with the id under which it is registered as an app image.
 */
package com.tortafen.engine.map.annotation

import android.graphics.Bitmap

import androidx.annotation.Keep

@Keep
data class ImageResource(
    val imageResourceId: ImageResourceId,
    val image: Bitmap
)
