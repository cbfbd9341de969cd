/*
 * Drives traffic data for the computed routes. It starts TMC fetches on the shared
 * RouteTmcManager, requests smart road speeds through SmartRoadRepository, runs the detour
 * prediction on the result, and pushes traffic and summary updates back for each route.
 * requestSpeedUpdate builds its request from TMC lists 0 to 2 and hands any response to
 * tryApplySpeed. tryApplySpeed calls back with the best api index only when the route size is not
 * -1 and the caller is not paused. The route array, the ready flag and the fetching state all live
 * in RouteTmcManager.instance.
 */
package app.navi.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tortafen.MyApplication
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.tmc.smart.SmartRoadSpeed
import com.tortafen.model.tmc.smart.SmartRoadSpeedRequest
import com.tortafen.model.tmc.smart.SmartRoadSpeedResponse
import com.tortafen.navi.DetourTrafficPredictor
import com.tortafen.navi.DisplayLevelHolder
import com.tortafen.navi.NaviPathManager
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.RouteTmcManager
import com.tortafen.navi.jni.CitusApi
import kotlinx.coroutines.launch
import navi.ui.RouteTripInfo

class TrafficViewModel(application: Application) : AndroidViewModel(application) {

    private val routeManager = RouteTmcManager.instance
    val speedRepository = SmartRoadRepository(routeManager)

    fun fetchTmc(onFetchTmcSuccess: (Int) -> Unit) {
        try {
            // Only IllegalArgumentException is caught and printed; whether onFetchTmcSuccess runs
            // is left to the manager.
            routeManager.fetchTmc(getApplication<MyApplication>(), onFetchTmcSuccess)
        } catch (exception: IllegalArgumentException) {
            exception.printStackTrace()
        }
    }

    fun requestSpeedUpdate(
        index: Int,
        isPause: () -> Boolean,
        onBestResponseSuccess: (Int?) -> Unit
    ) {
        // Skipped while the manager reports a fetch in progress; tryApplySpeed calls startFetching
        // after a successful prediction.
        if (routeManager.isFetching) return
        viewModelScope.launch {
            val request = buildSpeedRequest()
            val hwId = speedRepository.getHardwareId(getApplication())
            val response = speedRepository.fetchRoadSpeed(
                getApplication(),
                request,
                hwId
            )
            // A null response ends the coroutine without a callback, and the Int that
            // tryApplySpeed returns is discarded.
            response?.let { tryApplySpeed(getApplication(), it, isPause, index, onBestResponseSuccess) }
        }
    }

    /**
     * Returns quietly when there are no routes, no entry or traffic signals at index, or no traffic
     * info. An out-of-range index is caught and printed.
     */
    fun setGuideTraffic(pathManager: NaviPathManager, index: Int) {
        try {
            // The route's signals, not its waypoints, become the guide traffic info; getRouteLinks
            // reads waypoints instead.
            val waypoints = getRoutes()?.get(index)?.signals ?: return

            val trafficInfoList = pathManager.toTrafficInfoArray(waypoints) ?: return
            if (trafficInfoList.isEmpty()) return

            CitusApi.setGuideTrafficInfo(trafficInfoList, index)

        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    fun selectRoute(index: Int) {
        routeManager.selectRoute(index)
    }

    fun getRoutes(): Array<RouteTripInfo?>? = routeManager.routeTmcInfos

    /** The same values for the callers that read or set them as properties. */
    @get:JvmName("routesValue")
    val routes: Array<RouteTripInfo?>? get() = getRoutes()

    @get:JvmName("routeSizeValue")
    val routeSize: Int get() = getRouteSize()

    var trafficEnabled: Boolean
        get() = routeManager.isReady
        @JvmName("assignTrafficEnabled") set(value) = setTrafficEnabled(value)

    var routeOption: Int = 0
        /**
         * The backing field keeps the last value set here, and the setter also applies the vehicle
         * mark; calling setRouteOption directly leaves this field unchanged.
         */
        @JvmName("assignRouteOption") set(value) {
            field = value
            setRouteOption(value)
        }

    fun getRouteSpeedLevel(index: Int): Int = speedRepository.getGuideStatus(getApplication(), index)

    fun getRouteName(index: Int): String = speedRepository.getRouteSummary(getApplication(), index)

    fun getRouteSize(): Int = speedRepository.getRouteSize()

    private fun getTrafficLevel(index: Int): Int =
        speedRepository.getTrafficStatus(getApplication(), index)

    private fun getRouteCoordinates(index: Int): Pair<Int, Int> {
        val level = getRouteSpeedLevel(index)
        // first is the vehicle type and second the engine vehicle type for the same index, even
        // though the callers name them coordinates.
        return getTrafficLevel(index) to level
    }

    fun applyTrafficInfo(trafficInfoCode: Int) {
        // No routes means nothing is updated. Each pass points the controller and display level at
        // route i before initRoute. The pair always comes from trafficInfoCode, so every route gets the same
        // values.
        val routeCount = getRoutes()?.size ?: return

        for (i in 0 until routeCount) {
            RouteGuideController.setIndex(i)
            DisplayLevelHolder.setLevel(i)

            // Example: with 3 routes and trafficInfoCode 1, every pass reads the settings for
            // index 1, not for i.
            val coordinates = getRouteCoordinates(trafficInfoCode)
            val latitude = coordinates.first
            val longitude = coordinates.second

            routeManager.initRoute(getApplication<MyApplication>(), i)
            routeManager.updateTraffic(i, latitude, longitude)
            routeManager.updateSummary(i)
        }
    }

    fun setRouteOption(index: Int) {
        speedRepository.applyRouteOption(getApplication(), index)
    }

    fun clearRoutes() {
        routeManager.reset()
    }

    fun getRouteLinks(index: Int): ArrayList<*>? {
        // Returns null when there are no routes; an index past the end of the array throws instead
        // of returning null.
        val routes = getRoutes() ?: return null
        return routes[index]?.waypoints
    }

    fun setTrafficEnabled(state: Boolean) {
        routeManager.isReady = state
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the fetch of the shared manager, which other holders of RouteTmcManager.instance
        // also use.
        routeManager.cancelFetch()
    }

    private fun buildSpeedRequest(): SmartRoadSpeedRequest {
        // Routes 0, 1 and 2 are always requested, whatever the current route count.
        return SmartRoadSpeedRequest(
            routeManager.getTmcList(0) as ArrayList<SmartRoadSpeed>,
            routeManager.getTmcList(1) as ArrayList<SmartRoadSpeed>,
            routeManager.getTmcList(2) as ArrayList<SmartRoadSpeed>
        )
    }

    private fun tryApplySpeed(
        application: Application,
        response: SmartRoadSpeedResponse,
        isPause: () -> Boolean,
        index: Int,
        onBestResponseSuccess: (Int?) -> Unit
    ): Int? {
        // Returns null with no update when the context is not a MyApplication or either engine is
        // missing.
        val engine = (application.applicationContext as? MyApplication)
            ?.engineService?.engine ?: return null
        val instance = engine.routeGuideEngine ?: return null

        val roadSpeeds = response.roadSpeeds
        val bestApiResult = WrapInt()

        val result =
            DetourTrafficPredictor.INSTANCE.predictTrafficTimes(instance, roadSpeeds)
        // A failed prediction stops here, before startFetching, so no callback runs.
        if (!result.isSuccess) return null
        bestApiResult.value = result.apiIndex

        val bestIndex = bestApiResult.value
        // Runs before the size and pause check, so it takes effect even when that check then
        // returns null.
        routeManager.startFetching()

        // Example: with a route size of 3 and no pause, routes 0 to 2 are updated with the
        // settings for index, then the callback gets the api index; a size of -1 or a pause
        // returns null with no callback.
        if (getRouteSize() != -1 && !isPause()) {
            applyTrafficToRoutes(this@TrafficViewModel, index)
            onBestResponseSuccess(bestIndex)
        } else {
            return null
        }
        return result.apiIndex
    }

    companion object {
        /**
         * Every route gets the same pair from level; unlike applyTrafficInfo, this sets no
         * controller index or display level and calls no initRoute.
         */
        private fun applyTrafficToRoutes(viewModel: TrafficViewModel, level: Int) {

            val routeSize = viewModel.getRouteSize()
            for (i in 0 until routeSize) {
                val coordinates = viewModel.getRouteCoordinates(level)
                val x = coordinates.first
                val y = coordinates.second

                viewModel.routeManager.updateTraffic(i, x, y)
                viewModel.routeManager.updateSummary(i)
            }
        }
    }

    class TrafficViewModelFactory(private val application: Application) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the unchecked cast holds only when TrafficViewModel is
            // requested.
            return TrafficViewModel(application) as T
        }
    }
}
