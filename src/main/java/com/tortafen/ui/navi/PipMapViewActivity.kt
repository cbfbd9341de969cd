/*
 * Shows a navigation map surface together with turn, speed, arrival and alert panels, for use in
 * picture-in-picture mode. setLayout builds the binding and two view models, onCreate registers
 * the surface callback and a close broadcast receiver, and onResume installs the per-second engine
 * timer, sets the map center and resumes the engine. Surface callbacks pass the drawing surface
 * and its size to the native engine. While the activity is at least STARTED, two collectors turn
 * view model events into label, icon and layout visibility changes on the binding. onPause and
 * onPictureInPictureModeChanged pick their work by checking whether the window is in PiP or
 * multi-window.
 */
package com.tortafen.ui.navi

import app.navi.ui2.SpeedCameraAlert
import analytics.NaviAnalytics
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowInsets
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import appstate.AppStateChecker
import app.route.RouteCache
import com.tortafen.MyApplication
import com.tortafen.R
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineUpdatePreSecond
import com.tortafen.ui.info.BaseNaviActivity
import com.tortafen.ui.navi.viewmodel.ScreenDimensionsProvider
import app.location.NaviLocationDataSource
import app.location.NaviSettingDataSource
import app.engine.EngineHolder
import kotlinx.coroutines.launch
import app.navi.ui.NaviViewModel
import app.navi.ui.PipViewModel
import app.navi.ui.SettingSyncManager
import navi.ui.NaviDialogHelper
import media.audio.WarnSoundPlayer
import app.util.DebugLog
import app.util.FeatureGate
import app.binding.SpeedAlertBinding

class PipMapViewActivity : BaseNaviActivity(), SurfaceHolder.Callback {

    private lateinit var viewModel: NaviViewModel
    private lateinit var binding: SpeedAlertBinding
    /**
     * Holds the value of NaviPrefs.getNaviViewMode read in onResume, not a display rotation. It
     * picks the map center shift and is passed to each per-second alert update.
     */
    private var screenRotation: Int = 0
    /**
     * Set only by readExtras from the "enter_pip" extra, and false when no extras arrive. When
     * true, every onResume requests PiP and then opens the home screen.
     */
    private var isEnterPipMode: Boolean = false
    private lateinit var pipViewViewModel: PipViewModel

    /**
     * Registered in onCreate and unregistered in onDestroy, so it can close the activity only
     * between those two calls. Broadcasts with any other action are ignored.
     */
    private val closePipReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            if (intent.action == "com.tortafen.close_pip") {
                closeActivity()
            }
        }
    }

    /**
     * Installed as the engine timer handler in onResume and in onChoiceCancelled. On each tick it
     * first asks the view model to emit route data, then refreshes the speed camera panels using
     * the current screenRotation.
     */
    private val timerListener: EngineUpdatePreSecond.EngineUpdatePreSecondStub =
        object : EngineUpdatePreSecond.EngineUpdatePreSecondStub() {
            override fun onPreSecondUpdate() {
                viewModel.launchRouteEmission()
                // The timer ticks off the main thread; the alert panels are views.
                runOnUiThread {
                    SpeedCameraAlert.INSTANCE.update(
                        binding.alertPanel,
                        binding.largeAlertView,
                        screenRotation,
                    )
                }
            }
        }

    /**
     * Reads the display metrics each time it is called, so after a configuration change it returns
     * the new width and height, not the size at creation.
     */
    private val dimensionsProvider = object : ScreenDimensionsProvider{
        override fun getScreenDimensions(): Pair<Int, Int> {
            return Pair(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        }
    }

    /**
     * Runs until its coroutine is cancelled and sends each event to one view update. A
     * RouteUpdateEvent with a null route hides the facility view, and a non-null route binds it
     * and shows it. Event types not listed are ignored.
     */
    private suspend fun observeViewModelState() {
        viewModel.eventSharedFlow.collect{ event ->
            when (event) {
                is NaviViewModel.NaviEvent.ArrivalTimeEvent -> showInfoPanel(
                    event.eta,
                    event.time,
                )

                is NaviViewModel.NaviEvent.RoadNameEvent -> hideInfoPanel(event.roadName)
                is NaviViewModel.NaviEvent.TurnGuidanceEvent ->
                    showNaviHint(
                        event.turnResId,
                        event.roadName,
                        event.distance,
                        event.exitId,
                        event.onRoute,
                    )

                is NaviViewModel.NaviEvent.SpeedEvent -> {
                    setSpeedTexts(event.roadSpeed, event.speedLimit)
                }
                is NaviViewModel.NaviEvent.RouteUpdateEvent -> {
                    event.route?.let {
                        binding.facilityView.bindInfo(it)
                        binding.facilityView.visibility = View.VISIBLE
                    } ?: run {
                        binding.facilityView.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }
    }

    private fun showInfoPanel(
        eta: String,
        time: String,
    ) {
        // firstLabel and sixthLabel both get the ETA, and secondLabel and seventhLabel both get
        // the time, so the two copies of the panel stay in sync.
        binding.secondLabel.visibility = View.VISIBLE
        binding.firstLabel.text = eta
        binding.secondLabel.text = time
        binding.sixthLabel.text = eta
        binding.seventhLabel.text = time
        binding.seventhLabel.visibility = View.VISIBLE
        binding.firstIcon.visibility = View.VISIBLE
        binding.secondIcon.visibility = View.VISIBLE
    }

    /**
     * Reuses firstLabel and sixthLabel for the road name and hides the time labels and both icons.
     * A later ArrivalTimeEvent shows them again.
     */
    private fun hideInfoPanel(roadName: String) {
        binding.secondLabel.visibility = View.GONE
        binding.firstLabel.text = roadName
        binding.sixthLabel.text = roadName
        binding.seventhLabel.visibility = View.GONE
        binding.firstIcon.visibility = View.GONE
        binding.secondIcon.visibility = View.GONE
    }

    private fun showNaviHint(
        turnResId: Int,
        roadName: String,
        distance: String,
        exitId: String,
        inRoute: Boolean,
    ) {
        // When the event is off route, only the layout is hidden and the method returns early. The
        // icon and texts keep their last values until the next on-route event.
        binding.firstLayout.visibility = if (inRoute) View.VISIBLE else View.GONE
        if (!inRoute) return
        binding.alertIcon.setImageResource(turnResId)
        binding.fifthLabel.text = distance
        binding.autofitText.text = roadName
        // An empty exit id hides the exit label, so "" gives GONE and "12A" gives VISIBLE.
        binding.fourthLabel.visibility = if (exitId.isNotEmpty()) View.VISIBLE else View.GONE
        binding.fourthLabel.text = exitId
    }

    private fun closeActivity() {
        finish()
    }

    private fun setSpeedTexts(
        limitSpeedNumeric: Int,
        roadSpeedNumeric: Int,
    ) {
        // The caller passes the event's roadSpeed first and its speedLimit second, so titleText
        // shows roadSpeed and thirdLabel shows speedLimit. A negative value clears the label: -1
        // gives "", and 60 gives "60".
        binding.titleText.text = if (limitSpeedNumeric < 0) "" else "$limitSpeedNumeric"
        binding.thirdLabel.text = if (roadSpeedNumeric < 0) "" else "$roadSpeedNumeric"
    }

    private fun saveTripState() {
        // The guide availability flag is read at pause time and passed on to the free navigation
        // timer.
        viewModel.startFreeNaviTimer(RouteGuideController.isGuideUnavailable())
    }

    private fun reportNaviType() {
        val label = if (EngineApi.RG_IsAble()) "InNavi" else "FreeNavi"
        NaviAnalytics.setProperty(this, "navi_types", label)
    }

    private fun startHomeScreen() {
        try {
            val i = Intent(Intent.ACTION_MAIN)
            i.addCategory(Intent.CATEGORY_HOME)
            // Marked as paused before the home activity is launched. An IllegalStateException is
            // only printed, so the activity stays as it was.
            markPaused()
            startActivity(i)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    private fun setKeepScreenOn(keepOn: Boolean) {
        NaviDialogHelper.setScreenAlwaysOn(this, keepOn)
    }

    private fun resumeEngineIfNeeded() {
        if (AppStateChecker.shouldResume(this)) {
            getApp().startEngineService()
        }
    }

    // Shifts the map center vertically depending on the navigation view mode.
    private fun adjustScreenCenter(viewMode: Int) {
        // Mode 1 shifts the center up the most (-0.55 of the height), mode 2 by -0.3, mode 3 not
        // at all, and modes 0 and 4 by -0.45. Any other value leaves the previous center
        // unchanged.
        when (viewMode) {
            1 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0.0f, -0.55f)
            2 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0.0f, -0.3f)
            3 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0.0f, 0.0f)
            0, 4 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0.0f, -0.45f)
        }
    }

    private fun registerSurfaceCallback() {
        binding.mapSurface.holder?.addCallback(this)
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        launchCollectors()
    }

    private fun launchCollectors() {
        lifecycleScope.launch {
            // Both collectors are cancelled when the activity drops below STARTED and restarted
            // when it returns. Separate child launches keep one collector from waiting on the
            // other.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    observeViewModelState()
                }
                launch {
                    observePipState()
                }
            }
        }
    }

    private suspend fun observePipState() {
        pipViewViewModel.pipEventsReadOnly.collect { pipState ->
            when (pipState) {
                is PipViewModel.PipState.Compact -> setPipLayoutVisible(pipState.compact)
                else -> {}
            }
        }
    }

    private fun setPipLayoutVisible(compact: Boolean) {
        // Exactly one of the two layouts is visible: compact shows the bottom layout, and the full
        // state shows the alert layout.
        binding.bottomLayout.visibility = if(compact) View.VISIBLE else View.GONE
        binding.alertLayout.visibility = if(compact) View.GONE else View.VISIBLE
    }

    override fun setLayout(layoutId: Int) {
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.lifecycleOwner = this

        // The engine holder is built from the engine service's engine at this moment, which may be
        // null if the service is not yet available.
        val engineHolder = EngineHolder(getApp().engineService?.engine)
        val settingSync = SettingSyncManager(NaviSettingDataSource(), engineHolder)
        val routeCache = RouteCache(NaviLocationDataSource())
        // onCreate reads viewModel right after super.onCreate, so this method must have run by
        // then, or the lateinit access throws.
        viewModel = ViewModelProvider(
            this,
            NaviViewModel.ViewModelFactory(
                getApp(),
                getApp().engineService,
                settingSync,
                routeCache,
                WarnSoundPlayer(),
            ),
        ).get(NaviViewModel::class.java)
        this.pipViewViewModel = ViewModelProvider(this, PipViewModel.PipViewModelFactory(
            getApp()
        )).get(PipViewModel::class.java)
    }

    override fun readExtras(extras: Bundle?) {
        extras?: return
        isEnterPipMode = extras.getBoolean("enter_pip", false)
    }

    override fun getLayoutId(): Int {
        return R.layout.pip_map_view_activity
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The PiP view model gets the provider, not fixed numbers, so it can read the updated
        // screen size itself.
        pipViewViewModel.onScreenChanged(dimensionsProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.logDebug(this,"[PipMapViewActivity_UI/onCreate]")
        markNotified()
        hideActionBar(this)
        MyApplication.enableAutokingReady()
        viewModel.disableCarMode()
        viewModel.syncViewMode()
        registerSurfaceCallback()
        val closePipFilter = IntentFilter("com.tortafen.close_pip")
        registerReceiver(closePipReceiver, closePipFilter)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        unregisterReceiver(closePipReceiver)
        super.onDestroy()
        logDebug("[PipMapViewActivity_UI/onDestroy]isEnterPipMode:$isEnterPipMode")
    }

    override fun onPause() {
        logDebug("[PipMapViewActivity_UI/onPause]isEnterPipMode:$isEnterPipMode")
        getApp().setEsgModeActive(false)
        // Screen-on, charging and demo are stopped only when the window is neither split nor in
        // PiP, so a visible PiP window keeps them running.
        if (!isMultiWindowActive() && !isInPip()) {
            setKeepScreenOn(false)
            getApp().getChargingManager().stop()
            viewModel.pauseDemo(true)
            onBeforeRoute()
        }
        (getApplication() as? MyApplication)?.engineService?.getEngine()?.let { engine->
            engine.systemEngine.saveTripData()
        }
        super.onPause()
        // Runs after super.onPause, so the free navigation timer starts only once the base pause
        // logic has finished.
        saveTripState()
    }

    override fun onPictureInPictureModeChanged(
        isInPip: Boolean,
        newConfig: Configuration,
    ) {
        logDebug("[PipMapViewActivity_UI/onPictureInPictureModeChanged]isInPictureInPictureMode:$isInPip")
        lifecycle.currentState
        val before = Lifecycle.State.DESTROYED
        super.onPictureInPictureModeChanged(isInPip, newConfig)
        // Entering PiP reinstalls the engine timer and unpauses the demo. Leaving PiP restores a
        // layout that draws behind the system bars and shows the status and navigation bars again
        // on API 30 and above.
        if (isInPip) {
            onChoiceCancelled()
            viewModel.pauseDemo(false)
        } else {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setDecorFitsSystemWindows(false)
                window.insetsController?.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            }
            onBeforeRoute()
        }
    }

    override fun onResume() {
        super.onResume()
        logDebug("[PipMapViewActivity_UI/onResume]isEnterPipMode:$isEnterPipMode")
        // With the PiP extra, this onResume asks for PiP, sends the home screen to the front, and
        // then goes on with the full setup below. Without it, a window that is not in PiP only
        // calls onBeforeRoute and returns.
        if(isEnterPipMode){
            pipViewViewModel.enterPip(this)
            startHomeScreen()
        }else {
            if (!isInPip()){
                onBeforeRoute()
                return
            }
        }
        getApp().setEsgModeActive(true)
        setKeepScreenOn(true)
        EngineApiHelper.setTimerHandler(timerListener)
        NaviDialogHelper.setNaviSoundEnabled(getApp(),false)
        // The view mode is read again on each resume, so a preference change takes effect the next
        // time the activity resumes.
        screenRotation = NaviPrefs.getNaviViewMode(this)
        viewModel.restoreCamera()
        adjustScreenCenter(screenRotation)
        EngineApi.MV3D_WaitRendering(false)
        EngineApiHelper.setMapViewInForeground(true)
        resumeEngineIfNeeded()
        reportNaviType()
        viewModel.resetFreeNaviTimer()
        viewModel.recenterIfNeeded()
        viewModel.pauseMoveCenter()
    }

    override fun onStart() {
        super.onStart()
        logDebug("[PipMapViewActivity_UI/onStart]isEnterPipMode:$isEnterPipMode")
    }

    override fun onStop() {
        super.onStop()
        logDebug("[PipMapViewActivity_UI/onStop]isEnterPipMode:$isEnterPipMode")
        if (Build.VERSION.SDK_INT >= 24) {
            if (!isInPictureInPictureMode) {
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive sticky full screen is applied only when the window gains focus and the premium
        // check passes. Otherwise the current flags are left unchanged.
        if (hasFocus && FeatureGate.INSTANCE.isPremiumSupported(this)) {
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    fun onNaviStateUpdated() {}

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
        // Rendering is held with WaitRendering(true) while the screen size is set and the view
        // recenters on the current position, then released. The surface must already have been
        // passed to the engine in surfaceCreated.
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)
        EngineApi.MV3D_WaitRendering(true)
        EngineApi.MVR_SetScreenSize(width, height)
        EngineApi.UI_GoCurrent()
        EngineApi.MV3D_WaitRendering(false)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)
        EngineApi.MV3D_ClearSearchMark()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // The surface is handed back to the engine here, before Android releases it.
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    override fun onChoiceCancelled() {
        // Repeats the timer, rendering and foreground steps from onResume, then disables the route
        // guide service. onPictureInPictureModeChanged calls this when the window enters PiP.
        EngineApiHelper.setTimerHandler(timerListener)
        EngineApi.MV3D_WaitRendering(false)
        EngineApiHelper.setMapViewInForeground(true)
        RouteGuideController.ServiceToggle.disableService(getApp())
    }

    companion object
}
