/*
 * Holds screen size, resolution index, DPI, engine paths and device identifier.
 */
package com.tortafen.engine.model

data class EngineInitData(
    val width: Int,
    val height: Int,
    val resolutionIndex: Int,
    val metricsDpi: Float,
    val enginePath: String,
    val engineSavePath: String,
    val deviceId: String,
)
