/*
 * Brings up the native engine in a fixed order. It first checks native readiness and sets the map
 * resolution. It then builds the Engine and, on code 0, resets route positions. Last, it starts
 * the licensed TTS service in the background. bHasInitHCI, which is shared between init and the
 * background job, keeps the TTS setup from running again once it has succeeded.
 */
package com.tortafen.engine

import android.app.Application
import android.content.Context
import android.util.DisplayMetrics
import android.util.Size
import app.crypto.CryptoUtil
import app.result.Result
import app.text.DeviceInfo2
import com.tortafen.engine.model.EngineInitData
import com.tortafen.model.HciLicenseInfo
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.jni.EngineApi
import engine.setup.TtsEngineManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EngineInitializer {

    companion object {
        const val ENGINE_INIT_SUCCESS = 0
        const val EXT_VIEW_SIZE = 512
    }

    /**
     * Only doInitHCI sets this flag, and it does so from the background coroutine.
     */
    private var bHasInitHCI = false

    private fun doInitHCI(context: Context) {
        // With a license, TTS is set up from the license's cloud URL and keys, and the volume is
        // set to 9. Without one, saved TTS data is cleared and the flag stays false.
        if (HciLicenseInfo.getInstance(context).hasLicense(context)) {
            TtsEngineManager.instance.init(
                context,
                HciLicenseInfo.getInstance(context).cloudUrl,
                HciLicenseInfo.getInstance(context).appKey,
                HciLicenseInfo.getInstance(context).developerKey
            )
            EngineApi.Setting.SND_TTS_SetVolumn(9f)
            bHasInitHCI = true
        } else {
            TtsEngineManager.instance.resetSaveData(context)
            bHasInitHCI = false
        }
    }

    private fun initHCI(context: Context) {
        // Setup starts only when it has not yet succeeded and both CryptoUtil's check and the HCI
        // license check pass. doInitHCI checks the HCI license again.
        if (bHasInitHCI == false && CryptoUtil.isLicenseValid(context)) {
            if (HciLicenseInfo.getInstance(context).hasLicense(context)) {
                // The work runs on Dispatchers.Default, so init returns without waiting for TTS
                // setup.
                CoroutineScope(Dispatchers.Default).launch {
                    doInitHCI(context)
                }
            }
        }
    }

    fun init(
        application: Application,
        engineInitData: EngineInitData,
        engineCallback: EngineCallback
    ): Result {
        val code = EngineApi.UI_IsInitOK()

        // Any nonzero readiness code ends here and becomes the failure result, before anything is
        // built.
        if (code != 0) return Result.Fail(code)

        // Resolution and pixels per centimetre come from the values already worked out in
        // engineInitData and are set before the engine is built.
        setMapResolution(engineInitData.resolutionIndex, engineInitData.metricsDpi)

        val (result, engine) = Engine.build(
            application,
            EnginePath(engineInitData.enginePath),
            EngineSavePath(engineInitData.engineSavePath),
            DeviceId(engineInitData.deviceId),
            engineCallback,
            Size(engineInitData.width, engineInitData.height),
            true
        )

        return if (engine != null) {
            // Route positions are reset only for code 0. Code 999 still yields an engine but skips
            // the reset.
            if (result == ENGINE_INIT_SUCCESS) {
                KwEngineJni.SYS_ResetRPPos(2, true)
                KwEngineJni.SYS_ResetRPPos(1, true)
                KwEngineJni.SYS_ResetRPPos(0, true)
            }

            initHCI(application)

            Result.Success(engine)
        } else {
            // Here the result is any code other than 0 or 999.
            Result.Fail(result)
        }
    }

    /**
     * Recomputes the resolution from the current display metrics, using the same pixel-count and
     * dpi math as createEngineInitData.
     */
    fun setMapResolution(context: Context) {
        setMapResolution(DeviceInfo2.getDisplayMetrics2(context))
    }

    private fun setMapResolution(displayMetrics: DisplayMetrics) {
        val deviceScreenPixels = displayMetrics.widthPixels * displayMetrics.heightPixels
        val resolutionIndex = NaviMapHelper.INSTANCE.getZoomForPixels(deviceScreenPixels)
        val metricsDpi = displayMetrics.toMetricsDpi()

        setMapResolution(resolutionIndex, metricsDpi)
    }

    private fun setMapResolution(resolutionIndex: Int, metricsDpi: Float) {
        EngineApi.SYS_SetResolution(resolutionIndex)
        EngineApi.MV3D_SetPixelPerCentimeter(metricsDpi)
    }
}
