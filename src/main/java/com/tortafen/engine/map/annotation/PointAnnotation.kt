/*
 * Describes one map marker: its id, its WGS84 position and its display option.
 */
package com.tortafen.engine.map.annotation

import androidx.annotation.Keep

import com.tortafen.model.map.Wgs84

@Keep
data class PointAnnotation(
    val annotationId: AnnotationId,
    val wgs84: Wgs84,
    val option: PointAnnotationOption,
)
