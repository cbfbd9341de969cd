/*
 * Holds trip and traffic info for each of the engine's routes in one shared instance. reset sizes
 * an array of nulls to the engine's route count, and initRoute fills each slot once from a
 * navigation snapshot. fetchTmc then starts a main-thread coroutine that fetches traffic data per
 * route on the IO dispatcher, stores the signals and merged waypoints, and reports each finished
 * index through a callback. updateSummary and updateTraffic write engine totals and status into
 * slots that already exist. cancelFetch nulls the array, so initRoute and fetchTmc do nothing
 * until reset runs again.
 */
package com.tortafen.navi

import android.app.Application
import app.res.ResourceIds4
import com.tortafen.MyApplication
import com.tortafen.model.navi.EX_RG_GUIDE_INFO
import com.tortafen.model.tmc.CMS
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.utility.tmc.GetTotalTMCInfoThread
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navi.ui.RouteTripInfo

class RouteTmcManager private constructor() {

    companion object {
        /**
         * The lazy delegate builds the single instance on first access and uses its default
         * synchronized mode.
         */
        val instance: RouteTmcManager by lazy { RouteTmcManager() }
    }

    var routeTmcInfos: Array<RouteTripInfo?>? = null
        private set

    var isReady: Boolean = false

    var isFetching: Boolean = false
        private set

    private var fetchJob: Job? = null
    private val fetcher = TmcFetcher()

    // True only when every route exists and already carries TMC signals.
    private fun hasAllTmcData(): Boolean {
        val infos = routeTmcInfos ?: return false
        if (infos.isEmpty()) return false
        return infos.all { !it?.signals.isNullOrEmpty() }
    }

    private fun getRouteSize(): Int = EngineApi.RG_GetRouteSize()

    fun selectRoute(selectedIndex: Int) {
        val infos = routeTmcInfos ?: return
        if (selectedIndex >= infos.size) return
        // If the selected slot is empty, 0 seconds becomes the baseline passed to every route's
        // setTimes.
        val seconds = infos[selectedIndex]?.totalSeconds ?: 0
        infos.forEachIndexed { index, info ->
            info?.setTimes(seconds, selectedIndex, index == selectedIndex)
        }
    }

    fun cancelFetch() {
        fetchJob?.cancel()
        fetchJob = null
        isFetching = false
        routeTmcInfos = null
    }

    fun reset() {
        isFetching = false
        isReady = false
        fetchJob?.cancel()
        fetchJob = null
        // Every slot starts as null; initRoute must fill a slot before fetchTmc, summary or
        // traffic updates have any effect on it.
        routeTmcInfos = arrayOfNulls(getRouteSize())
    }

    fun initRoute(context: MyApplication, index: Int) {
        val infos = routeTmcInfos ?: return
        if (context.engineService == null) return

        // A slot that is already filled is left as is, so the snapshot is built only once per
        // route between resets.
        if (infos[index] == null) {
            val routeName = context.getString(ResourceIds4.routeNamePrefix) + (index + 1)
            infos[index] = RouteTripInfo(routeName)

            val protoInfo = context.engineService
                ?.navigationController
                ?.buildSnapshot(context, index)

            val rawPathList = protoInfo?.rawPathList
            val services = protoInfo?.services
            val smartRoadServices = SmartRoadSpeedConverter.toSmartRoadSpeeds(rawPathList as ArrayList<EX_RG_GUIDE_INFO>?)
            infos[index]?.setRoutes(rawPathList, services, smartRoadServices)
        }
    }

    @Synchronized
    fun fetchTmc(
        application: MyApplication,
        onFetchTmcSuccess: (routeId: Int) -> Unit
    ) {
        // A route size of -1 means there are no routes, and the method also stops once every slot
        // already has signals.
        if (getRouteSize() == -1 || hasAllTmcData()) return

        val size = getRouteSize()
        val infos = routeTmcInfos ?: return
        // The array must match the engine's current route count, so reset must run after routes
        // change or this throws.
        if (infos.size != size) throw IllegalArgumentException("Route Size is not match.")

        // Running on Main means the slot updates and the callback happen on the main thread, while
        // the fetch itself switches to IO.
        fetchJob = CoroutineScope(Dispatchers.Main).launch {
            for (index in 0 until size) {
                val info = infos[index] ?: continue

                val routeBShs = info.waypoints
                val routeIds = info.intersections
                val smartRoadIds = info.smartRoadIds

                // A failed fetch or missing road speed skips the route without calling the
                // callback.
                val cms = fetcher.fetchTmcInfo(application, smartRoadIds) ?: continue
                if (cms.roadSpeed == null) continue

                val service = application.engineService

                if (service != null) {
                    val signals = service.navigationController.buildRouteTurns(
                        service.navigationController, routeIds, routeBShs, cms
                    )
                    val waypoints = service.navigationController.routeMerger.mergeRouteLists(routeBShs, routeIds)
                    info.setSignals(signals)
                    info.setWaypoints(waypoints)
                }

                // The callback still fires when the engine service is null, even though nothing
                // was stored for this route.
                onFetchTmcSuccess(index)
            }
        }
    }

    fun getTmcList(index: Int): ArrayList<*> {
        val infos = routeTmcInfos ?: return arrayListOf<Any>()
        // For example, with 3 routes an index of 3 or more gives an empty list.
        if (index > infos.size - 1) return arrayListOf<Any>()
        return infos[index]?.smartRoads ?: arrayListOf<Any>()
    }

    fun startFetching() {
        isFetching = true
    }

    fun updateSummary(routeId: Int) {
        val infos = routeTmcInfos ?: return
        if (routeId in 0 until infos.size) {
            try {
                infos[routeId]?.setInfo(
                    EngineApi.RG_GetTotalTime(routeId),
                    EngineApi.RG_GetTotalDist(routeId),
                    EngineApi.RG_GetTotalFare(routeId),
                    EngineApiHelper.Route.getSummaryText(routeId)
                )
            } catch (e: Exception) {
                // If an engine call throws, the error is logged and the slot keeps its previous
                // values.
                e.printStackTrace()
            }
        }
    }

    fun updateTraffic(routeId: Int, trafficEvent: Int, sourceProvider: Int) {
        val infos = routeTmcInfos ?: return
        if (infos.isEmpty()) return
        if (routeId in 0 until infos.size) {
            try {
                infos[routeId]?.setStatus(trafficEvent, sourceProvider)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The dispatcher defaults to IO, so the fetch runs off the calling coroutine's thread.
     */
    private class TmcFetcher(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        suspend fun fetchTmcInfo(application: Application, smartRoadIds: IntArray): CMS? {
            return withContext(ioDispatcher) {
                GetTotalTMCInfoThread.CmsFetcher.fetchCms(application.applicationContext, smartRoadIds)
            }
        }
    }
}
