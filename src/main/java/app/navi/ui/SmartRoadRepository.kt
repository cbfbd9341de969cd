/*
 * Gathers the calls the traffic screen needs: a device id, a smart road speed request, and routing
 * and vehicle-mark settings looked up by index. Only fetchRoadSpeed suspends. It moves the network
 * call onto ioDispatcher, which defaults to Dispatchers.IO and can be replaced through the
 * constructor. The other methods run on the caller's thread and pass their arguments straight
 * through. No method here reads routeManager.
 */
package app.navi.ui

import android.app.Application
import android.content.Context
import app.crypto.CryptoUtil
import com.tortafen.model.tmc.smart.SmartRoadSpeedRequest
import com.tortafen.model.tmc.smart.SmartRoadSpeedResponse
import com.tortafen.navi.NaviPrefs.RoutingSettings
import com.tortafen.navi.NaviPrefs.VehicleMarkSettings
import com.tortafen.navi.RouteTmcManager
import com.tortafen.navi.jni.EngineApi
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmartRoadRepository(
    private val routeManager: RouteTmcManager,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    fun getHardwareId(application: Application): String =
        CryptoUtil.getDeviceId(application)

    suspend fun fetchRoadSpeed(
        context: Context,
        request: SmartRoadSpeedRequest,
        hardwareId: String
    ): SmartRoadSpeedResponse? = withContext(ioDispatcher) {
        NaviKingApi.TrafficInfoApi.getSmartRoadSpeed(context, request, hardwareId)
    }
    fun getRouteSummary(application: Application, index: Int): String =
        RoutingSettings.getRoutingModeName(application, index)

    /**
     * Read from the engine on every call; TrafficViewModel treats -1 as having no routes.
     */
    fun getRouteSize(): Int = EngineApi.RG_GetRouteSize()

    /**
     * Despite their names, this method and getTrafficStatus return the engine vehicle type and the
     * vehicle type from RoutingSettings for the index.
     */
    fun getGuideStatus(application: Application, index: Int): Int =
        RoutingSettings.getEngineVehicleType(application, index)

    fun getTrafficStatus(application: Application, index: Int): Int =
        RoutingSettings.getVehicleType(application, index)

    fun applyRouteOption(application: Application, index: Int) {
        VehicleMarkSettings.applyVehicleMarkForType(application, index)
    }
}
