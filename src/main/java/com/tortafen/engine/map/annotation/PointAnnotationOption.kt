/*
 * Immutable option pairing normal and selected image resource ids, with an optional anchor point.
 */
package com.tortafen.engine.map.annotation

import android.graphics.Point

import androidx.annotation.Keep

@Keep
data class PointAnnotationOption(
    val normalImageResourceId: ImageResourceId,
    val selectedImageResourceId: ImageResourceId,
    val anchorPoint: Point? = null,
)
