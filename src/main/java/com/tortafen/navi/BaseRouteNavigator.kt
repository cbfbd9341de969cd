/*
 * Drives one route-planning attempt from a host activity and turns its outcome into either an
 * error dialog or a launch of the navigation screen. launchNaviFlow first runs onNaviPrepare on
 * the main thread, which locks orientation. It then runs startNavi on the IO dispatcher to plan
 * the route, and finally onRouteResult back on main, which branches to handleRoutingPlan on
 * failure or startRouteNavi on success and then unlocks orientation. The activity is held only
 * weakly, so each step checks isActivityGone first and stops once the activity is collected.
 * Subclasses supply the simulation choice, the begin and ready hooks, and how an intent is
 * launched; the companion records analytics, starts a trip and builds the map-view intent.
 */
package com.tortafen.navi

import analytics.NaviAnalytics
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import app.base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.tortafen.MyApplication
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.RouteResultUiCallback
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.RouteActivity
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R
import app.result.Result
import app.util.AccountSync
import app.util.DialogFactory
import app.util.LocationService
import app.util.AnalysisLogger

/**
 * Base class for route navigators.
 */
internal abstract class BaseRouteNavigator(
    activity: BaseActivity,
    private val application: Application,
    private val routePlanning: Boolean = EngineApi.RG_IsAble(),
    private val isSimulation: Boolean = false,
    private val autoStart: Boolean = false
) {
    /**
     * Open so subclasses can keep the primary and secondary target lists after a failed plan;
     * handleRoutingPlan reads it once per failure.
     */
    protected open fun shouldRefreshLayers() = true

    /**
     * Receives the routePlanning flag when startRouteNavi runs; while it is null, nothing is
     * notified.
     */
    private var resultCallback: RouteResultUiCallback? = null
    /**
     * Last error dialog, kept so showRoutingError can skip creating a second one while it shows,
     * and so the left button can pass it to onDialogOk.
     */
    private var dialog: Dialog? = null
    /**
     * Weak so that a navigator outliving its activity does not keep the activity alive.
     */
    private var activityRef: WeakReference<BaseActivity>? = WeakReference(activity)

    /**
     * Locked in onNaviPrepare and released in onRouteResult, so the screen cannot rotate while a
     * request is running; a null activity is ignored.
     */
    private fun setOrientationLock(activity: Activity?, isLock: Boolean) {
        activity?.requestedOrientation = if (isLock) ActivityInfo.SCREEN_ORIENTATION_LOCKED else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun showRoutingError(activity: Activity, routingPlanCode: RoutingPlanCode) {
        // Don't show another error dialog while one is still showing
        if (dialog?.isShowing == true) return
        // Title and text come from the failing code, with R.string.error_title passed to
        // getErrorTitle; only the left button reacts, handing this dialog to onDialogOk, while the
        // right button does nothing.
        dialog = DialogFactory.createCustomMessageDialog(activity, routingPlanCode.getErrorTitle(activity, R.string.error_title), routingPlanCode.getErrorText(activity), object : AutokingDialog.OnDialogClick{
            override fun onRightClick() {}
            override fun onLeftClick() {
                dialog?.let { onDialogOk(it) }
            }
        })
        dialog?.let { p1 -> p1.show() }
    }

    abstract fun onNaviBegin()

    protected abstract fun isSimulationRequested(): Boolean

    abstract fun onResultReady()

    abstract fun launchIntent(intent: Intent, isFinish: Boolean)

    open fun onDialogOk(dialog: Dialog) {}

    /**
     * Private and constant, so every failure stops the current navigation in handleRoutingPlan.
     */
    private fun shouldClearRoute() = true

    /**
     * @return is routePlanning of current request
     */
    open fun isRoutePlanning() = routePlanning

    /**
     * Picks the route point set from isSimulationRequested; startRouteNavi calls it again, so
     * planning and setRoutePositions each use whatever this returns at that call.
     */
    open fun createNaviController(): RoutePointManager {
        return NaviRouteHelper.getRoutePointsFor(isSimulationRequested())
    }

    val activity: BaseActivity?
        get() = activityRef?.get()
    val isActivityGone: Boolean
        get() = activityRef?.get() == null

    /**
     * Runs on Dispatchers.IO from launchNaviFlow. Returns null when the activity is gone,
     * otherwise whatever planRoute reports; the TMC notice uses the same routeType that builds the
     * plan options.
     */
    open suspend fun startNavi(): Result? {
        if (isActivityGone) return null
        val context: Context = activity ?: return null
        val naviController = createNaviController()
        val routeType = routeType

        RouteGuideController.showTmcNotice(context, routeType)
        val routeOption = NaviRouteHelper.createRoutePlanOption(context, routeType)

        val result = RouteGuideController.planRoute(context, naviController, routeOption)

        return result
    }

    /**
     * Failure path: reports the failure only when the network is available, shows the error
     * dialog, then stops navigation and, if shouldRefreshLayers, empties both target managers and
     * their current points.
     */
    open fun handleRoutingPlan(routingPlanCode: RoutingPlanCode) {
        if (isActivityGone) return
        val activity = activity ?: return
        val clearRoute = shouldClearRoute()
        val refreshLayers = shouldRefreshLayers()

        if (activity.app.isNetworkAvailable) {
            AnalysisLogger.ReportUploadAgent.reportStartAndDestRouteFail(application, routingPlanCode, EngineApi.RG_GetIndex())
        }

        showRoutingError(activity, routingPlanCode)

        if (clearRoute) {
            RouteGuideController.stopNavigation(activity, NaviStopOption())
        }

        if (refreshLayers) {
            val routeSlots = listOf(RouteGuideController.primaryTargets,
                    RouteGuideController.secondaryTargets)

            for (manager in routeSlots) {
                manager.clear()
                manager.clearCurrentPoint()
            }
        }
    }

    /**
     * get DisplayLevel for tmc route plan
     */
    val routeType: Int
        get() = DisplayLevelHolder.INSTANCE.getLevelIfEnabled(isRoutePlanning())

    /**
     * A null result skips both branches; a Fail must carry a RoutingPlanCode or the cast throws.
     * onResultReady and the orientation unlock run after either outcome, as long as the activity
     * still exists.
     */
    open fun onRouteResult(result: Result?) {
        if (result != null) {
            if (result is Result.Fail) {
                val routingPlanCode = result.value as RoutingPlanCode
                handleRoutingPlan(routingPlanCode)
            } else if (result is Result.Success) {
                startRouteNavi()
            }

        }
        if (isActivityGone) return

        onResultReady()
        activity?.let { setOrientationLock(it, false) }
    }

    /**
     * Main-thread step before planning: calls onNaviBegin, then locks orientation until
     * onRouteResult releases it.
     */
    open fun onNaviPrepare() {
        if (isActivityGone) return
        val activity = activity
        onNaviBegin()
        activity?.let { setOrientationLock(it, true) }
    }

    /**
     * Success path: notifies the callback, repeats the TMC notice with the application context and
     * stores fresh route points. Without route planning it opens RouteActivity and keeps the
     * current screen; otherwise it saves a target backup and, when prepareNaviStart reports true,
     * launches the map view with isFinish true.
     */
    open fun startRouteNavi() {
        if (isActivityGone) return
        val activity = activity ?: return
        resultCallback?.onRouteResultReady(routePlanning)

        val routeType = DisplayLevelHolder.INSTANCE.getLevelIfEnabled(isRoutePlanning())
        RouteGuideController.showTmcNotice(application, routeType)

        RouteGuideController.setRoutePositions(createNaviController())

        val simulationRequested = isSimulationRequested()
        // Without route planning, hand over to RouteActivity
        if (!routePlanning) {
            val launchIntent = RouteActivity.createIntent(application, simulationRequested, isSimulation)
            launchIntent(launchIntent, false)
            return
        }
        TargetBackupHelper.persistBackup(application)
        // Throws ClassCastException if the application is not a MyApplication.
        val app = application as MyApplication
        val result = NaviLauncher.prepareNaviStart(app, activity, simulationRequested, isSimulation, autoStart = autoStart)
        if (result.first) {
            launchIntent(result.second, true)
        }
    }

    fun launchNaviFlow() {
        // The scope has no parent job, so the flow keeps running after the activity finishes; the
        // weak reference and the isActivityGone checks keep it from touching a finished screen.
        CoroutineScope(Dispatchers.Main).launch {
            onNaviPrepare()
            val navi = withContext(Dispatchers.IO) {
                startNavi()
            }
            onRouteResult(navi)
        }
    }

    fun setResultCallback(callback: RouteResultUiCallback?) {
        resultCallback = callback
    }

    /**
     * Prepares the start of navigation and builds the intent for the map view.
     */
    companion object NaviLauncher {

        /**
         * Real navigation gets CLEAR_TOP unless isVersion450, a supported chipset and autoStart
         * all hold; for example, autoStart false always adds it. Simulation never adds it. The
         * DoSimulate extra carries the simulation flag to MapViewActivity.
         */
        fun createNaviIntent(context: Context, isSimulation: Boolean, autoStart: Boolean): Intent {
            val intent = Intent(context, MapViewActivity::class.java)
            if (!isSimulation) {
                if (!DeviceChecker.isVersion450(context) || !DeviceChecker.chipsetChecker.isSupported || !autoStart) {
                    // Reuse an existing MapViewActivity instead of stacking a new one
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }
            intent.putExtra("DoSimulate", isSimulation)
            return intent
        }

        /**
         * @return a pair of result. Left: result of navigation. If true, Right will contain a valid intent.
         */
        fun prepareNaviStart(
                application: MyApplication,
                context: Context,
                isSimulation: Boolean,
                keepTrip: Boolean = false,
                eventData: Bundle? = null,
                beforeStart: (() -> Unit)? = null,
                autoStart: Boolean = false
        ): Pair<Boolean, Intent> {

            NaviAnalytics.setProperty(application, "navi_types", "InNavi")
            if (eventData != null) {
                FirebaseAnalytics.getInstance(application).logEvent("naviTarget", eventData)
            }
            // Any running guidance is finished before a trip is created; the TMC thread is started
            // from the callback passed here.
            RouteGuideController.finishNavigation(application, isSimulation) { RouteGuideController.startTmcThread(application) }

            // Trip owner id: the bind id on A6 hardware, otherwise the synced user id.
            val deviceId = if (DeviceChecker.isA6Hardware(application)) {
                A6HardwareDataSource.getBindId(application)
            } else {
                AccountSync.getUserId(application)
            }

            val tolTravelTime = EngineApi.RG_GetTotalTime(-1)
            val tolTravelDist = EngineApi.RG_GetTotalDist(-1)
            // The trip is flagged as mock when the location service reports a mock location or
            // demo mode is on; the non-short-circuit or evaluates both.
            val isMockLocation = LocationService.getInstance(application).isMockLocation or RouteGuideController.isDemoMode()

            if (keepTrip) {
                // Only start a new trip when no existing trip could be restored
                if (!TripManager.restoreTripData(application)) {
                    TripManager.startTrip(context, tolTravelTime.toLong(), tolTravelDist.toLong(), isMockLocation, deviceId)
                }
            } else {
                TripManager.startTrip(context, tolTravelTime.toLong(), tolTravelDist.toLong(), isMockLocation, deviceId)
            }

            // Runs after the trip exists and before the intent is built.
            beforeStart?.invoke()

            val intent = createNaviIntent(context, isSimulation, autoStart = autoStart)

            return Pair(true, intent)
        }
    }
}
