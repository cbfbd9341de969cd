/*
 * Polls a server for road speeds along the active route and turns them into traffic time
 * predictions, exposed as a flow. After an initial delay, and then every intervalMillis, it emits
 * the result of requestRoadSpeeds, which is null whenever the engine, guidance, route items or a
 * usable response is missing. All work runs on the given dispatcher, IO by default.
 */
package com.tortafen.navi

import com.tortafen.model.navi.EX_RG_GUIDE_INFO
import com.tortafen.MyApplication
import com.tortafen.model.tmc.smart.SmartRoadSpeedRequest
import com.tortafen.navi.jni.EngineApi
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

class SmartRoadSpeedMonitor(
    private val application: MyApplication,
    private val hardwareId: String,
    private val ioDisposable: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        /**
         * delay takes milliseconds, so this waits 15 ms.
         */
        private const val INITIAL_DELAY = 15
    }

    /**
     * 300000 ms is five minutes between requests.
     */
    private var intervalMillis = 300000L

    /**
     * The flow is cold and never completes on its own; each collector runs its own polling loop
     * until it is cancelled.
     */
    val roadSpeedFlow: Flow<PredictionResult?> = flow {
        delay(INITIAL_DELAY.toLong())
        emit(requestRoadSpeeds())
        while (true) {
            delay(intervalMillis)
            emit(requestRoadSpeeds())
        }
    }.flowOn(ioDisposable)

    /**
     * Needs a route guide engine, guidance that RG_IsAble reports as able, and non-empty route
     * items. The items become road speeds, which are posted with the application and hardwareId,
     * and the returned speeds are turned into predictions. A NullPointerException becomes null;
     * other exceptions reach the flow and end it.
     */
    private suspend fun requestRoadSpeeds(): PredictionResult? = withContext(ioDisposable) {
        try {
            val engine = application.engineService?.engine
            val routeGuideEngine = engine?.routeGuideEngine ?: return@withContext null

            val isAble = EngineApi.RG_IsAble()
            if (!isAble) return@withContext null

            val items = application.engineService?.navigationController?.routeItems ?: return@withContext null
            if (items.isEmpty()) return@withContext null

            // This cast throws ClassCastException, which is not caught here, if routeItems is not
            // an ArrayList.
            val roadSpeeds = DetourTrafficPredictor.INSTANCE.toSmartRoadSpeeds(items as ArrayList<EX_RG_GUIDE_INFO>)
            val checker = application
            val user = hardwareId
            val response = NaviKingApi.TrafficInfoApi.getSmartRoadSpeed(checker, SmartRoadSpeedRequest(roadSpeeds), user)

            if (response == null || response.roadSpeeds.isNullOrEmpty()) return@withContext null

            return@withContext DetourTrafficPredictor.INSTANCE.predictTrafficTimes(routeGuideEngine, response.roadSpeeds)
        } catch (e: NullPointerException) {
            return@withContext null
        }
    }

}
