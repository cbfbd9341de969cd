/*
 * Runs one background loop that periodically downloads fused VD speed data around the current
 * location and hands it to the engine's traffic component. startInstanceTask creates the single
 * instance under a lock and starts the loop. The loop waits 5 seconds, then on each cycle asks the
 * supplied interface for a location. When there is one, fetchingVdFusion gets area names around
 * it, requests speed data, decodes the reply and passes it to TPEG_UpdateVDTravelTimeFromPbf.
 */
package com.tortafen.model.tmc.smart

import android.app.Application

import app.util.AppUtils

import com.tortafen.engine.Engine
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.tmc.VdFusionConverter
import com.tortafen.model.webdata.request.VdFusionRequest
import com.tortafen.model.webdata.response.VdSpeedFusionResponse
import com.tortafen.navi.jni.EngineApi
import com.tortafen.web.NaviKingApi

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONException

class LocationTableVdTask private constructor(
        private val application: Application,
        private val engine: Engine?,
        private val locationTableTaskInterface: LocationTableTaskInterface,
        private val deviceUid: String,
        private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Default)
) {

    interface LocationTableTaskInterface {

        fun getCurrentLocation(): IPOINT?

    }

    companion object {
        /**
         * Passed as the range argument of ADMIN_GetNames, so it sets how far around the location
         * area names are gathered.
         */
        private const val FUSION_RANG = 20000
        /**
         * In seconds; the loop multiplies it by 1000, so cycles start 300000 ms apart after each
         * fetch ends.
         */
        private const val CHECK_PERIOD_TIME: Long = 5 * 60
        /**
         * Volatile so the unlocked null check in startInstanceTask sees an instance published by
         * another thread.
         */
        @Volatile
        private var instance: LocationTableVdTask? = null

        fun hasStarted(): Boolean = instance != null

        /**
         * Only the first call builds the task and starts its loop; later calls do nothing, even
         * with different arguments.
         */
        fun startInstanceTask(
                application: Application,
                deviceUid: String,
                engine: Engine?,
                locationTableTaskInterface: LocationTableTaskInterface,
        ) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = LocationTableVdTask(
                                application,
                                engine,
                                locationTableTaskInterface,
                                deviceUid,
                        ).also { it.startIntervalTask() }
                    }
                }
            }
        }

    }

    /**
     * Returns early when there is no network or no engine. JSON and IO exceptions are printed and
     * end the cycle. A missing or empty decoded payload means the engine is not called.
     */
    private fun fetchingVdFusion(application: Application, engine: Engine?, startPoint: IPOINT) {
        if (!AppUtils.isNetworkConnected(application)) return
        engine ?: return
        val names = EngineApi.ADMIN_GetNames(startPoint.x, startPoint.y, FUSION_RANG)
        val request = VdFusionRequest(names)
        var response: VdSpeedFusionResponse
        try {
            response = NaviKingApi.TrafficInfoApi.getSpeedFusion(application.applicationContext, request)
            if (response.isSuccess) {
                val responseDateStr = response.byteDataString ?: return
                val pbfContents = VdFusionConverter.decode(responseDateStr)
                if (pbfContents != null && pbfContents.isNotEmpty()) {
                    engine.tmcEngine.TPEG_UpdateVDTravelTimeFromPbf(pbfContents)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    private fun startIntervalTask() {
        // Wait 5 seconds, then refresh the VD speed every CHECK_PERIOD_TIME seconds while the scope is active
        scope.launch {
            delay(5 * 1000)
            while (isActive) {
                // coroutineScope suspends until the async update finishes, so the next delay
                // starts only after the fetch completes.
                coroutineScope {
                    val listDeferred = listOf(
                            async { updateVdSpeed() },
                    )
                    listDeferred.forEach { it.await() }
                }
                delay(CHECK_PERIOD_TIME * 1000)
            }
        }
    }

    private fun updateVdSpeed() {
        // With no current location, the cycle does nothing and the loop waits for the next one.
        val startPoint = locationTableTaskInterface.getCurrentLocation()
        startPoint?.let { fetchingVdFusion(application, engine, it) }
    }
}
