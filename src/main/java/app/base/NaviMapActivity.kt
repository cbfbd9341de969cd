/*
 * Hosts a navigation map on a SurfaceView and passes each surface change to the native engine,
 * while mirroring navigation state onto data-bound views. setLayout builds the binding and the
 * NaviViewModel. Events from the view model's shared flow are collected while the activity is
 * started and routed to the banner, speed, facility and route-summary views. On resume the
 * activity registers an engine timer listener that runs route emission and TMC fetching, then
 * updates the speed camera alert and calls onNaviRefresh on the main thread; a full pause clears
 * that listener. The view-mode preference read on resume sets both the alert layout and the map
 * center shift.
 */
package app.base

import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import analytics.NaviAnalytics
import app.util.DebugLog
import app.util.DeviceUtil
import app.crypto.CryptoUtil
import app.binding.SpeedAlertBinding
import app.engine.EngineHolder
import app.location.NaviLocationDataSource
import app.location.NaviSettingDataSource
import app.navi.ui.NaviViewModel
import app.navi.ui.SettingSyncManager
import app.navi.ui.TmcDataCallback
import app.navi.ui2.SpeedCameraAlert
import app.res.ResLayout
import app.route.RouteCache
import com.tortafen.MyApplication
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.TripManager
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineUpdatePreSecond
import com.tortafen.ui.info.BaseNaviActivity
import com.tortafen.ui.navi.viewmodel.ScreenDimensionsProvider
import kotlinx.coroutines.launch
import navi.ui.NaviDialogHelper
import media.audio.WarnSoundPlayer

abstract class NaviMapActivity : BaseNaviActivity(), SurfaceHolder.Callback {
    /**
     * Registered with EngineApiHelper in onResume and onChoiceCancelled and cleared in a full
     * onPause. Only the two view model calls run on the timer's thread; all view work is posted to
     * the main thread.
     */
    private val engineUpdateListener =
        object : EngineUpdatePreSecond.EngineUpdatePreSecondStub() {
            override fun onPreSecondUpdate() {
                viewModel.launchRouteEmission()
                // Starts the TMC thread once a route is set; its traffic reaches the engine.
                viewModel.fetchTmcData(true, tmcCallback)

                // The timer ticks off the main thread; the alert panels are views.
                runOnUiThread {
                    // Uses the view mode read in onResume, so the alert panels and the map center
                    // shift follow the same mode.
                    SpeedCameraAlert.INSTANCE.update(binding.alertPanel, binding.largeAlertView, screenCenterMode)
                    onNaviRefresh()
                }
            }
        }
    /** Made with the factory when the layout is set; MapViewActivity's panels use it too. */
    lateinit var viewModel: NaviViewModel
        private set
    /**
     * Built on first use, which reads viewModel, so it must not be touched before setLayout. The
     * same instance goes to both fetchTmcData and the TMC thread, so both feed one view model.
     */
    private val tmcCallback by lazy { TmcDataCallback(viewModel) }
    lateinit var binding: SpeedAlertBinding
    /**
     * View-mode preference cached in onResume. It stays 0 until the first resume.
     */
    private var screenCenterMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DebugLog.logDebug(this, "[BaseSimpleMapViewActivity_UI/onCreate]")
        markNotified()

        hideActionBar(this)

        MyApplication.enableAutokingReady()
        // viewModel and binding are lateinit and only assigned in setLayout, so the base onCreate
        // must already have set the layout by this point, or these calls throw.
        viewModel.disableCarMode()
        viewModel.syncViewMode()
        registerSurfaceCallback()
        // The smart-road speed predictions are made (and handed to the engine) while the map is resumed.
        NaviDialogHelper.observeRoutePredict(this, viewModel.stateFlow)
        // The trip's summary at arrival (TripManager) is shown while the map is started.
        NaviDialogHelper.observeDialogState(this, TripManager.getSharedFlow()) { state ->
            NaviDialogHelper.createUiDialog(this, state) {}.show(supportFragmentManager, "EsgBelraTor")
        }
    }

    private fun registerSurfaceCallback() {
        // With no holder, no callback is added and the surface methods below never run.
        binding.mapSurface.holder?.addCallback(this)
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        startLifecycleCollector()
    }

    private fun startLifecycleCollector() {
        // Collects view model events while the activity is at least started
        lifecycleScope.launch {
            // repeatOnLifecycle cancels the inner collector on each stop and relaunches it on each
            // start. Events emitted while stopped are only applied if the shared flow replays
            // them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { observeViewModel() }
            }
        }
    }

    override fun setLayout(layoutId: Int) {
        // setContentView both inflates and attaches the layout. Setting the lifecycle owner lets
        // LiveData bound in the layout update only while this activity is active.
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.setLifecycleOwner(this)

        // The engine service may be null, in which case the holder gets a null engine.
        val holder = EngineHolder(app.engineService?.engine)
        val settingSyncManager = SettingSyncManager(
            NaviSettingDataSource(),
            holder,
        )
        val routeCache = RouteCache(NaviLocationDataSource())
        // ViewModelProvider returns the existing NaviViewModel for this owner if one survived a
        // configuration change. The factory and the objects built above only take effect when a
        // new model is created.
        viewModel = ViewModelProvider(
            this,
            NaviViewModel.ViewModelFactory(
                app,
                app.engineService,
                settingSyncManager,
                routeCache,
                WarnSoundPlayer()
            )
        )[NaviViewModel::class.java]
    }

    private val screenDimensionsProvider = object : ScreenDimensionsProvider {
        // Read on every call, so the pair follows the current orientation: first is width, second
        // is height, both in pixels.
        override fun getScreenDimensions(): Pair<Int, Int> {
            return Pair(
                resources.displayMetrics.widthPixels,
                resources.displayMetrics.heightPixels
            )
        }
    }

    private suspend fun observeViewModel() {
        // collect never returns on its own; it suspends until the lifecycle scope cancels it on
        // stop.
        viewModel.eventSharedFlow.collect { event ->
            when (event) {
                is NaviViewModel.NaviEvent.TurnGuidanceEvent -> setNaviBannerContent(
                    event.turnResId,
                    event.roadName,
                    event.distance,
                    event.exitId,
                    event.onRoute
                )
                is NaviViewModel.NaviEvent.SpeedEvent -> setSpeedAndLimitText(event.roadSpeed, event.speedLimit)
                is NaviViewModel.NaviEvent.RouteUpdateEvent -> {
                    // A non-null route rebinds and shows the facility view; a null route hides it.
                    event.route?.let { route ->
                        binding.facilityView.bindInfo(route)
                        binding.facilityView.visibility = android.view.View.VISIBLE
                    } ?: run {
                        binding.facilityView.visibility = android.view.View.GONE
                    }
                }
                is NaviViewModel.NaviEvent.ArrivalTimeEvent -> showRouteSummaryViews(event.eta, event.time)
                is NaviViewModel.NaviEvent.RoadNameEvent -> hideRouteSummaryViews(event.roadName)
            }
        }
    }

    override fun getLayoutId(): Int {
        return ResLayout.R2
    }

    override fun readExtras(extras: Bundle?) {
        super.readExtras(extras)
    }

    override fun onResume() {
        super.onResume()

        app.setMapViewActive(true)
        app.setEsgModeActive(true)

        setScreenOnFlag(true)

        // Engine timer callbacks drive the speed alert panel
        val engineHelper = EngineApiHelper
        // Re-registered on each resume because a full pause sets the handler to null.
        engineHelper.setTimerHandler(engineUpdateListener)
        // A TMC thread made by an earlier map hands its traffic to this one.
        app.tmcManager.tmcThread?.setDataCallback(tmcCallback)
        NaviDialogHelper.setNaviSoundEnabled(app, false)
        // Read before applyScreenCenterShift and before the next timer tick, so both use the
        // current mode.
        screenCenterMode = NaviPrefs.getNaviViewMode(this)
        viewModel.refreshState()
        viewModel.restoreCamera()
        applyScreenCenterShift(screenCenterMode)
        EngineApi.MV3D_WaitRendering(false)
        engineHelper.setMapViewInForeground(true)

        maybeStartEngineService()
        reportNaviType()
        viewModel.resetFreeNaviTimer()
        viewModel.recenterIfNeeded()
        viewModel.pauseMoveCenter()
    }

    private fun maybeStartEngineService() {
        // Only cancels the scratch card timer when the license check passes; otherwise nothing
        // happens here.
        if (CryptoUtil.isLicenseValid(this)) {
            app.cancelScratchCardTimer()
        }
    }

    override fun onPause() {
        app.setMapViewActive(false)
        app.setEsgModeActive(false)

        // In multi-window or picture-in-picture mode, the screen flag, charging manager, demo,
        // route preparation and timer handler are left as they are. Only the active flags above
        // and the trip save run.
        if (!isMultiWindowActive() && !isInPip()) {
            setScreenOnFlag(false)
            app.chargingManager.stop()

            viewModel.pauseDemo(true)

            onBeforeRoute()
            // No tick reaches a map that is covered (or destroyed); onResume sets it again.
            EngineApiHelper.setTimerHandler(null)
        }
        // Persist trip data before leaving the map
        (application as? MyApplication)?.engineService?.engine?.let { engine ->
            engine.systemEngine.saveTripData()
        }

        super.onPause()

        // Called after super.onPause. It starts the free-navigation timer with whether route
        // guidance is unavailable.
        sendNaviStateOnPause()
    }

    private fun reportNaviType() {
        // For example, RG_IsAble true reports "InNavi" and false reports "FreeNavi". This is set
        // on each resume, so the property tracks the latest state.
        val naviType = if (EngineApi.RG_IsAble()) "InNavi" else "FreeNavi"
        NaviAnalytics.setProperty(this, "navi_types", naviType)
    }

    private fun sendNaviStateOnPause() {
        viewModel.startFreeNaviTimer(RouteGuideController.isGuideUnavailable())
    }

    private fun setNaviBannerContent(
        iconResId: Int,
        roadName: String,
        distance: String,
        exitNumber: String,
        isOnRoute: Boolean
    ) {
        binding.firstLayout.visibility = if (isOnRoute) View.VISIBLE else View.GONE
        // Off route, the banner is hidden and its icon and texts keep their last values until the
        // next on-route event.
        if (!isOnRoute) return
        binding.alertIcon.setImageResource(iconResId)
        binding.fifthLabel.text = distance
        binding.autofitText.text = roadName
        // An empty exit number hides the label.
        binding.fourthLabel.visibility = if (exitNumber.isNotEmpty()) View.VISIBLE else View.GONE
        binding.fourthLabel.text = exitNumber
    }

    private fun setScreenOnFlag(shouldKeepOn: Boolean) {
        NaviDialogHelper.setScreenAlwaysOn(this, shouldKeepOn)
    }

    private fun showRouteSummaryViews(etaText: String, durationText: String) {
        // The ETA goes to both firstLabel and sixthLabel, and the duration to both secondLabel and
        // seventhLabel, so the two layouts stay in step.
        binding.secondLabel.visibility = View.VISIBLE
        binding.firstLabel.text = etaText
        binding.secondLabel.text = durationText
        binding.sixthLabel.text = etaText
        binding.seventhLabel.text = durationText
        binding.seventhLabel.visibility = View.VISIBLE
    }

    private fun hideRouteSummaryViews(etaText: String) {
        // The road name is written into both ETA labels, replacing the arrival time, while both
        // duration labels are hidden.
        binding.secondLabel.visibility = View.GONE
        binding.firstLabel.text = etaText
        binding.sixthLabel.text = etaText
        binding.seventhLabel.visibility = View.GONE
    }

    // Moves the map center depending on the view mode; unknown modes leave it unchanged
    private fun applyScreenCenterShift(viewMode: Int) {
        // For example, mode 1 calls the shift with (0, -0.55) and mode 3 with (0, 0). Modes
        // outside 0 to 4 make no call, so the previous shift stays.
        when (viewMode) {
            0, 4 -> {
                CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0F, -0.45F)
            }
            1 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0F, -0.55F)
            2 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0F, -0.3F)
            3 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0F, 0F)
        }
    }

    private fun setSpeedAndLimitText(currentSpeed: Int, speedLimitKmh: Int) {
        // A negative value, such as -1, leaves the label empty; 0 is shown as "0".
        binding.titleText.text = if (currentSpeed >= 0) "$currentSpeed" else ""
        binding.thirdLabel.text = if (speedLimitKmh >= 0) "$speedLimitKmh" else ""
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Flags are reapplied each time focus returns, because the system can clear immersive mode
        // while focus is elsewhere.
        if (hasFocus && DeviceUtil.isImmersiveEnabled(this)) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /** Runs on the main thread after each engine timer tick; screens with guidance panels refresh them. */
    open fun onNaviRefresh() {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Hand the new surface to the engine for map rendering
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)

        // Search marks are cleared each time a surface is created, including when the surface is
        // recreated on returning to the map.
        EngineApi.MV3D_ClearSearchMark()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Update the engine with the new surface size
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)

        // The rendering wait is switched on before the size update and UI_GoCurrent and off after
        // them, so both run inside that bracket on every size change.
        EngineApi.MV3D_WaitRendering(true)

        EngineApi.MVR_SetScreenSize(width, height)

        EngineApi.UI_GoCurrent()

        EngineApi.MV3D_WaitRendering(false)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Release the surface from the engine
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    override fun getRouteTarget(): com.tortafen.model.TargetPoint {
        val rawData = NaviSearch.searchPoiOnly("宜蘭車站", -1)
        // When the search finds nothing, firstOrNull passes null to the factory.
        return NaviHelper.TargetPointFactory.createFromResult(rawData.firstOrNull())
    }

    override fun onChoiceCancelled() {
        val engineHelper = EngineApiHelper
        // Repeats the resume steps for the timer handler, rendering wait and foreground flag, then
        // disables the route guide service.
        engineHelper.setTimerHandler(engineUpdateListener)
        EngineApi.MV3D_WaitRendering(false)
        engineHelper.setMapViewInForeground(true)
        RouteGuideController.ServiceToggle.disableService(app)
    }

    companion object
}
