/*
 * Carries screen size, resolution, DPI and engine paths, without device identifier.
 */
package com.tortafen.engine.model

data class InitData(
    val width: Int,
    val height: Int,
    val resolution: Int,
    val metricsDpi: Float,
    val enginePath: String,
    val engineSavePath: String,
)
