/*
 * Singleton front end to the native route-guide engine that plans routes, stops guidance and
 * handles arrival, using two shared RoutePointManager instances (primary and secondary) for
 * targets and avoidances. planRoute first stops any current navigation: guides are removed, the
 * route is cancelled and the route positions are reset. executePlan then sets the points, applies
 * the plan option to every guide part, registers avoidances and asks the engine to plan. Arrival
 * clears both managers and restores preferences. finishNavigation writes the route log, starts
 * guidance when not in demo, and runs the caller's TMC runnable last.
 */
package com.tortafen.navi

import analytics.NaviAnalytics
import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.MyApplication
import com.tortafen.engine.Engine
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.engine.struct.RG_GUIDE_INFO
import com.tortafen.engine.struct.RG_REMAIN_INFO
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.ga.NaviArrivalData
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.model.navi.EX_RG_GUIDE_INFO
import com.tortafen.model.navi.RoutePlanOption
import com.tortafen.model.navi.RoutePlanPositionType
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.UiTimerService
import com.tortafen.utility.TargetBackupHelper
import app.navi.util.RoutePlanKt
import app.result.Result
import app.route.planner.RoutePlanPosition
import app.route.planner.VehicleMark
import app.route.planner.VehicleType
import app.util.AnalysisLogger

object RouteGuideController {

    private val TAG3: String = RouteGuideController::class.java.simpleName

    @JvmStatic
    fun stopNavigation(context: Context, option: NaviStopOption) {
        // Guides are removed, then the route is cancelled, then positions are reset; targets and
        // avoidances in both managers are cleared only when the option's flags ask for it.
        EngineApi.RG_GuideRemoveAll()

        // stop route
        EngineApi.UI_RouteCancel(true)

        resetRoutePositions()

        // target
        if (option.clearTarget) {
            primaryTargets.clear()
            secondaryTargets.clear()
        }

        // avoidance
        if (option.clearAvoidanceOnFailure) {
            primaryTargets.clearAvoidances()
            secondaryTargets.clearAvoidances()
        }
    }

    /**
     * Registers each avoidance by kind: areas as given, positions by TWD97 x and y truncated to
     * Int, roads by id; if no AvoidanceApi instance is returned for the engine, nothing is added.
     */
    private fun addAvoidances(engine: Engine?, inputs: List<AvoidanceType>) {
        val avoidanceApi = AvoidanceApi.getInstance(engine) ?: return
        inputs.forEach { item ->
            when (item) {
                is AvoidanceType.Area -> {
                    avoidanceApi.addWithArea(item)
                }
                is AvoidanceType.Position -> {
                    // toInt truncates toward zero, so an x of 250123.9 is sent as 250123.
                    avoidanceApi.addWithNodePosition(
                        item.twd97.x.toInt(),
                        item.twd97.y.toInt()
                    )
                }
                is AvoidanceType.RoadId -> {
                    avoidanceApi.addWithRoadId(item.roadId)
                }
            }
        }
    }

    private fun notifyRouteGuide(context: Context) {
        val index = getIndex()
        AnalysisLogger.ReportUploadAgent.reportStartAndDest(context, index)
    }

    private fun writeRouteLog() {
        EngineApi.Log.RG_WriteRouteToLog()
    }

    /**
     * The avoidance goes into both managers, so a later plan from either one carries it.
     */
    @JvmStatic
    fun addAvoidance(avoidanceType: AvoidanceType) {
        primaryTargets.addAvoidance(avoidanceType)
        secondaryTargets.addAvoidance(avoidanceType)
    }

    /**
     * Returns at once if the engine is not ready. In demo mode only the demo is stopped; otherwise
     * the remaining distance is logged as a naviArrival event and trip sync starts. Both paths
     * then stop navigation, reapply the vehicle mark and plan options, clear both managers with
     * their current points, restore the target backup and stop the TMC navigator.
     */
    @JvmStatic
    fun handleArrival(context: Context) {
        if (!EngineApi.isEngineReady) return
        if (isDemoMode()) {
            EngineApi.Demo.stop()
        } else {
            // The engine fills the struct passed in; its dist is the distance still remaining at
            // arrival.
            val remainInfo = RG_REMAIN_INFO()
            EngineApi.RG_GetRemainInfo(remainInfo)
            val arrivalData = NaviArrivalData(true, remainInfo.dist)
            val bundle = arrivalData.asBundle()
            NaviAnalytics.setProperty(context, "navi_types", "FreeNavi")
            FirebaseAnalytics.getInstance(context).logEvent("naviArrival", bundle)
            // the trip's arrival record, summary and upload (TripManager)
            (context.applicationContext as? MyApplication)?.startNaviStateSync()
        }

        stopNavigation(context, NaviStopOption(true, false, false, true))

        NaviPrefs.VehicleMarkSettings.applyVehicleMark(context)

        applyRoutePlanOption(context)

        primaryTargets.apply {
            clear()
            clearCurrentPoint()
        }
        secondaryTargets.apply {
            clear()
            clearCurrentPoint()
        }

        TargetBackupHelper.restoreBackup()

        // Unlike the safe cast above, this cast throws ClassCastException when the application is
        // not MyApplication, after every earlier step has already run.
        val globalApp = context.applicationContext as MyApplication
        globalApp.getTmcManager().stopNavigator()

        NaviPrefs.setNaviFlags()
    }

    /**
     * Resets the engine route plan positions at indexes 2, 1 and 0, in that order.
     */
    private fun resetRoutePositions() {
        EngineApi.SYS_ResetRPPos(2, true)
        EngineApi.SYS_ResetRPPos(1, true)
        EngineApi.SYS_ResetRPPos(0, true)
    }

    @JvmStatic
    fun getCurrentPart(): Int {
        return EngineApi.RG_GetCurrentPart()
    }

    @JvmStatic
    fun getGuideMode(): Int {
        return EngineApi.Navi.getGuideMode()
    }

    /**
     * Without the JvmName, the property getter would compile to getPrimaryTargets and clash with
     * the explicit function below; Java callers see primaryTargetsRef instead.
     */
    @JvmStatic
    @get:JvmName("primaryTargetsRef")
    val primaryTargets = RoutePointManager()
    @JvmStatic
    @get:JvmName("secondaryTargetsRef")
    val secondaryTargets = RoutePointManager()

    /** The same targets for the callers that ask by getter. */
    @JvmStatic
    fun getPrimaryTargets(): RoutePointManager = primaryTargets

    @JvmStatic
    fun getSecondaryTargets(): RoutePointManager = secondaryTargets
    /**
     * Guide part indexes 0 to 2, looped over by removeOtherGuides and setRoutePlanOptions.
     */
    private const val MAX_GUIDE_PARTS = 3

    /**
     * Demo guidance starts only when ApiProxy_getInteger(10, 0) returns something other than 1.
     */
    @JvmStatic
    fun startGuideDemo() {
        if (EngineApi.ApiProxy_getInteger(10, 0) != 1) {
            EngineApi.UI_GuideDemo()
        }
    }

    /**
     * Every preference is read with 0 as its default; the vehicle preference is converted to an
     * engine code through VehicleMark before the option is applied to all guide parts.
     */
    @JvmStatic
    fun applyRoutePlanOption(context: Context) {
        val vehicleType: Int = NaviPrefs.RoutingSettings.getVehicleType(context, 0)
        val routeMethod: Int = NaviPrefs.RoutingSettings.getRoutingModeValue(context, 0)
        val isCostLowRoad: Boolean = NaviPrefs.RoutingSettings.isAvoidCostRoad(context, 0)
        val vmType: Int = VehicleType.getVehicleTypeCode(VehicleMark(vehicleType))
        val option = RoutePlanOption(0, vmType, routeMethod, isCostLowRoad)
        setRoutePlanOptions(option)
    }

    /**
     * Guide mode 1 counts as demo; any other value does not.
     */
    @JvmStatic
    fun isDemoMode(): Boolean {
        return getGuideMode() == 1
    }

    @JvmStatic
    fun isGuideAble(): Boolean {
        return EngineApi.RG_IsAble()
    }

    /**
     * A missing destination fails with code 1001 before the engine is touched. Otherwise current
     * navigation is stopped with a default NaviStopOption and the points are converted. A null
     * origin makes isCurrentPoint true, which becomes the first flag of the engine plan call.
     */
    @JvmStatic
    fun planRoute(context: Context, targetManager: RoutePointManager, routePlanOption: RoutePlanOption): Result {
        if (targetManager.destination == null) {
            return Result.Fail(RoutingPlanCode(1001))
        }
        val stopOption = NaviStopOption()
        stopNavigation(context, stopOption)
        val origin = RoutePlanKt.toRoutePlan(targetManager.origin, RoutePlanPositionType.RPP_START)
        val firstViaPoint = RoutePlanKt.toRoutePlan(targetManager.firstViaPoint, RoutePlanPositionType.RPP_MID)
        val destination = RoutePlanKt.toRoutePlan(targetManager.destination, RoutePlanPositionType.RPP_END)

        val isCurrentPoint = targetManager.origin == null
        val avoidances = targetManager.avoidances

        return executePlan(origin, firstViaPoint, destination, avoidances, isCurrentPoint, routePlanOption, StringBuilder())
    }

    /**
     * Removes the guide at every part index except index; for example, index 1 removes parts 0 and
     * 2, and an index outside 0..2 removes all three.
     */
    @JvmStatic
    fun removeOtherGuides(index: Int) {
        for (i in 0 until MAX_GUIDE_PARTS) {
            if (i == index) continue
            EngineApi.RG_GuideRemove(i)
        }
    }

    /**
     * Non-null points are set in the order origin, via point, destination, then options and
     * avoidances, then the plan. Success requires both a true engine result and a success code;
     * otherwise Fail carries the code, even when the result was true.
     */
    private fun executePlan(
        origin: RoutePlanPosition?,
        firstViaPoint: RoutePlanPosition?,
        destination: RoutePlanPosition?,
        avoidances: List<AvoidanceType>,
        isCurrentPoint: Boolean,
        routePlanOption: RoutePlanOption,
        routePlanBuilder: StringBuilder
    ): Result {

        // set route points
        origin?.let { EngineApiHelper.Route.setRoutePlanPosition(it) }
        firstViaPoint?.let { EngineApiHelper.Route.setRoutePlanPosition(it) }
        destination?.let { EngineApiHelper.Route.setRoutePlanPosition(it) }

        // plan route
        val errorCodeWrapper = WrapInt()
        setRoutePlanOptions(routePlanOption)
        addAvoidances(null, avoidances)

        // The native call writes its error code into errorCodeWrapper.
        val result = EngineApi.UI_RoutePlan(isCurrentPoint, true, 0, errorCodeWrapper, true)
        val errorCode = RoutingPlanCode(errorCodeWrapper.value)

        // route succeed
        if (result && errorCode.isSuccess()) {
            return Result.Success(Unit)
        }

        // route failed
        return Result.Fail(errorCode)
    }

    /**
     * The same vehicle, method and charge-path values go to parts 0, 1 and 2.
     */
    private fun setRoutePlanOptions(option: RoutePlanOption) {
        for (i in 0 until MAX_GUIDE_PARTS) {
            EngineApi.UI_SetRoutePlanOption(
                i,
                option.vehicleValue,
                option.routeMethod,
                option.isUsingChargePath,
                true
            )
        }
    }

    /**
     * Sends command 3 with argument 0; nothing happens when the TMC thread is null.
     */
    fun startTmcThread(application: MyApplication) {
        application.getTmcManager().tmcThread?.sendCommand(3, 0)
    }

    /**
     * Its only effect here is applying the vehicle mark setting for navType.
     */
    fun showTmcNotice(context: Context, navType: Int) {
        NaviPrefs.VehicleMarkSettings.applyVehicleMarkForType(context, navType)
    }

    /**
     * Only the primary manager is cleared; secondaryTargets keeps its points.
     */
    fun clearTargets() {
        primaryTargets.clear()
        primaryTargets.clearCurrentPoint()
    }

    /**
     * Does nothing without a destination; otherwise each non-null point's citus coordinates go to
     * the map as floats.
     */
    fun setRoutePositions(targetManager: RoutePointManager) {
        targetManager.takeIf { it.hasDestination() } ?: return
        targetManager.origin?.apply { EngineApi.Map.setStartPosition(citusX.toFloat(), citusY.toFloat(), true) }
        targetManager.firstViaPoint?.apply { EngineApi.Map.setMidPosition(citusX.toFloat(), citusY.toFloat(), true) }
        targetManager.destination?.apply { EngineApi.Map.setEndPosition(citusX.toFloat(), citusY.toFloat(), true) }
    }

    fun getPartLength(info: EX_RG_GUIDE_INFO): Double {
        return EngineApi.RG_GetPartLength(info.mPartNum)
    }

    fun getPastDistance(): Int {
        return EngineApiHelper.Route.pastDistance
    }

    fun getIndex(): Int {
        return EngineApi.RG_GetIndex()
    }

    fun getTotalDistance(): Int {
        return EngineApiHelper.Route.totalDistance
    }

    /**
     * Reads the current part's guide info and reports whether its road id equals roadId.
     */
    fun isOnRoad(roadId: Int): Boolean {
        val guideInfo = RG_GUIDE_INFO()
        EngineApi.RG_GetGuideInfo(getCurrentPart(), guideInfo, false, true)
        return guideInfo.kwt_RoadId == roadId
    }

    fun isGuideUnavailable(): Boolean {
        return !EngineApi.RG_IsAble()
    }

    fun setIndex(index: Int) {
        EngineApi.RG_SetIndex(index)
    }

    /**
     * Sets the running state on the engine service holder; when the application, service or holder
     * is null, the UiTimerService flag is set instead.
     */
    object ServiceToggle {
        fun disableService(application: MyApplication?) {
            application?.engineService?.getServiceHolder()?.setRunningState(false)
                ?: UiTimerService.setRunning(false)

        }

        @JvmStatic
        fun enableService(application: MyApplication?) {
            application?.engineService?.getServiceHolder()?.setRunningState(true)
                ?: UiTimerService.setRunning(true)
        }
    }

    /**
     * Flags, guide info and the route log come first. Guidance start and the start and destination
     * report happen only outside demo, and the report needs the network. The TMC runnable always
     * runs last, in demo too.
     */
    fun finishNavigation(context: MyApplication, isDemo: Boolean, executeTmcRunnable: Runnable) {

        NaviPrefs.setNaviFlags()

        context.engineService?.run {
            this.navigationController?.fetchNaviGuideInfo(context)
        }

        writeRouteLog()

        if (!isDemo) {

            context.engineService?.engine?.navigationEngine?.guideStart()

            if (context.isNetworkAvailable)
                notifyRouteGuide(context)

        }

        executeTmcRunnable.run()

    }

}
