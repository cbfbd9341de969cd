/*
 * Collects the screen size, zoom index, pixels per centimetre, engine path and device id that
 * engine startup needs into one EngineInitData.
 */
package com.tortafen.engine

import android.content.Context
import android.util.DisplayMetrics
import app.crypto.CryptoUtil
import app.util.MapPathManager
import com.tortafen.engine.model.EngineInitData
import com.tortafen.navi.NaviMapHelper

fun Context.createEngineInitData(
    displayMetrics: DisplayMetrics,
    engineSavePath: String
): EngineInitData {
    val width = displayMetrics.widthPixels
    val height = displayMetrics.heightPixels
    // The total pixel count picks the zoom index; for example, 1080x2400 gives 2,592,000.
    val deviceScreenPixels = width * height
    val resolutionIndex = NaviMapHelper.INSTANCE.getZoomForPixels(deviceScreenPixels)
    val metricsDpi = displayMetrics.toMetricsDpi()
    val enginePath = MapPathManager.getNaviEnginePath(this)
    val deviceId = this.getEngineDeviceId()

    return EngineInitData(
        width,
        height,
        resolutionIndex,
        metricsDpi,
        enginePath,
        engineSavePath,
        deviceId
    )
}

private fun Context.getEngineDeviceId(): String {
    val hardwareId = CryptoUtil.getDeviceId(this)
    return hardwareId
}

fun DisplayMetrics.toMetricsDpi(): Float {
    // Multiplying by 0.39 turns dots per inch into about dots per centimetre, so 440 dpi gives
    // 171.6. EngineInitializer passes this value to MV3D_SetPixelPerCentimeter.
    return densityDpi * 0.39f
}
