package com.tortafen.ui.navi

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.view.SurfaceHolder
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.NaviMapActivity
import app.model.GeoPoint
import app.navi.ui.NaviScreenLayout
import app.util.AppSettings
import app.viewmodel.UpdateViewModel
import com.tortafen.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.model.webdata.request.ServiceAreaParkingRequest
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.ServiceAreaParkingReminder
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.model.bundle.CommonBundle
import com.tortafen.service.MultiRouteCallBack
import com.tortafen.ui.info.UIInfoMainA5i
import com.tortafen.ui.info.UIInfoSearchChargingStation
import com.tortafen.ui.info.UiServiceAreaParkingInfo
import com.tortafen.ui.kmpt.UiKmptMain
import com.tortafen.ui.vr.VrVoiceMainActivity
import com.tortafen.utility.MultiFunctionManager
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.widget.DemoBarWidget
import com.tortafen.widget.navi.CctvPanelView
import com.tortafen.widget.navi.NavigationButtonPanel
import res.R

/**
 * The main map: the map and guidance screen of NaviMapActivity, opened at a place when another
 * screen or app asks for one, and resuming the backed-up route from its go button.
 */
class MapViewActivity : NaviMapActivity() {

    /** Checks the app and HUD versions for the update notice. */
    val updateAppViewModel: UpdateViewModel by lazy {
        ViewModelProvider(this, UpdateViewModel.UpdateViewModelFactory(application))[UpdateViewModel::class.java]
    }

    private var uiPanels: NaviScreenLayout? = null

    /** A place to show, from createIntent's extras. */
    private var placeToShow: KwPosition? = null
    private var placeName: String = ""

    /** The guidance panels; only the full navigation layout holds them. */
    fun getUiPanels(): NaviScreenLayout? {
        if (uiPanels == null && findViewById<View>(R.id.mainMapView) != null) {
            uiPanels = NaviScreenLayout(this)
        }
        return uiPanels
    }

    /** The guidance state the panels were last switched to (NaviScreenLayout.switchViewState). */
    private var naviState = 0

    /** The route the engine picked (MultiRouteCallBack), kept by the predict panel's confirm. */
    private var pickedRoute = 0

    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)
        getUiPanels()?.let { joinPanels(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A place handed in to plan (createIntent's goodCompute) is routed to at once; otherwise a
        // map opened without a route offers the backed-up one.
        if (pendingTarget != null) {
            TargetBackupHelper.attachActivity(this)
            routeToDestination()
        } else if (EngineApi.RG_IsAble()) {
            TargetBackupHelper.attachActivity(this)
        } else {
            TargetBackupHelper.showBackupDialog(this) { lifecycleScope.launch { ViewModelInitJob(this@MapViewActivity)() } }
        }
    }

    override fun onResume() {
        super.onResume()
        getUiPanels()?.applyNaviLayout(isLandscape(), isMultiWindowActive())
        // The remaining-info type may have been changed in the settings while the map was covered.
        getUiPanels()?.getInfoPanel()?.setRemainInfoType(NaviPrefs.RoadViewSettings.getArriveInfoType(this))
        // The panels show and hide only once they are on screen (NaviScreenLayout.showView).
        window.decorView.post {
            naviState = 0
            onNaviRefresh()
        }
    }

    /** The panels' buttons and the engine's and helpers' callbacks, as the map makes its panels. */
    private fun joinPanels(panels: NaviScreenLayout) {
        panels.getButtonPanel().setOnNavigationButtonListening(object : NavigationButtonPanel.OnNavigationButtonListening {
            override fun onSearchClick() = startActivity(UIInfoMainA5i.createIntent(this@MapViewActivity))
            override fun onMenuOrTrafficClick() = openNaviMenu()
            override fun onVrClick() = startActivity(VrVoiceMainActivity.createIntent(this@MapViewActivity, AppSettings.isVrIntroduceShown(this@MapViewActivity)))
            override fun onParkingClick() = searchParking(this@MapViewActivity, 0, -1, -1)
            override fun onBridgeSwitchClick() {}
            override fun onMapGoBackgroundClick() {
                moveTaskToBack(true)
            }
            override fun onServiceAreaQuickClick() = openServiceAreaParking(ServiceAreaParkingReminder.getInstance().requestUrl)
        })
        panels.getMultiFunctionButton().setOnClickListener { multiFunction.show(viewModel.getZoomIndex(viewModel.cameraMode)) }
        panels.getChargingAlarmPanel().setButtonListeners({
            startActivity(UIInfoSearchChargingStation.ChargingIntentFactory.createIntent(this, "充電站", -1, -1, false, false))
        }, { panels.switchViewState(104) })
        panels.getSmartPredictPanel().setButtonListeners({
            RouteGuideController.setIndex(pickedRoute)
            RouteGuideController.removeOtherGuides(pickedRoute)
            panels.switchViewState(104)
        }, { panels.switchViewState(104) })
        panels.getServiceAresPanel().setClickListeners({ openServiceAreaParking(panels.getServiceAresPanel().url) }, { panels.switchViewState(104) })
        panels.getCctvPanel().setOnCCTVClickListener(object : CctvPanelView.OnCCTVClickListener {
            override fun onFirstButtonClick() = panels.switchViewState(104)
            override fun onSecondButtonClick() = startActivity(Intent(this@MapViewActivity, UiKmptMain::class.java))
        })
        // The helper outlives the screen, so its callback reaches the screen only while it is alive.
        val hostRef = WeakReference(this)
        EngineApiHelper.setMultiRouteCallback(object : MultiRouteCallBack.MultiRouteStub() {
            override fun onRouteSelected(routeIndex: Int) {
                val host = hostRef.get() ?: return
                host.runOnUiThread {
                    if (!host.isDestroyed) {
                        host.pickedRoute = routeIndex
                        host.getUiPanels()?.switchViewState(106)
                    }
                }
            }
        })
        // The reminder outlives the screen, so its request is made with the application.
        val context = app
        ServiceAreaParkingReminder.getInstance().setReminderCallback(object : ServiceAreaParkingReminder.ReminderCallback {
            override fun createRequest() = ServiceAreaParkingRequest("關西服務區",
                ServiceAreaParkingReminder.queryCount(context, true, NaviPrefs.RoutingSettings.getVehicleType(context, 0)), false)
        })
        panels.getDemoBar().demoBarInterface = object : DemoBarWidget.DemoBarInterface {
            override fun onClose() {
                RouteGuideController.handleArrival(this@MapViewActivity)
                onNaviRefresh()
            }
            override fun onPlay() = viewModel.pauseDemo(!EngineApi.Demo.isPause())
            override fun onNext() {}
            override fun onToggle(isOn: Boolean) {}
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
        }
    }

    /**
     * The multi-function sheet: 0 and 1 zoom in (up to canZoomIn's limit) and out, 2 to 5 pick the
     * view mode of getZoomLevelForIndex(option - 2), the one show highlights by getZoomIndex.
     */
    private val multiFunction by lazy {
        MultiFunctionManager(this).apply {
            setCallback(object : MultiFunctionManager.FunctionCallback {
                override fun onVisibilityChanged(visible: Boolean) {}
                override fun isZoomInActive() = viewModel.canZoomIn
                override fun onOptionClick(option: Int) {
                    when (option) {
                        0 -> if (viewModel.canZoomIn) viewModel.zoomMap(true) {}
                        1 -> viewModel.zoomMap(false) {}
                        else -> when (viewModel.getZoomLevelForIndex(option - 2)) {
                            0 -> viewModel.setCameraDefault()
                            1 -> viewModel.setCameraDriving(false, false)
                            2 -> viewModel.setCameraTilt()
                            else -> viewModel.setCameraOverview()
                        }
                    }
                }
            })
        }
    }

    /** The navigation menu; it answers 1011 when guidance was stopped at the destination. */
    private fun openNaviMenu() {
        startActivityForResult(Intent(this, UINaviMenuA5i::class.java), REQUEST_NAVI_MENU)
    }

    private fun openServiceAreaParking(url: String?) {
        url ?: return
        startActivity(UiServiceAreaParkingInfo.createIntent(this, "關西服務區", url))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_NAVI_MENU && resultCode == RESULT_ARRIVED) {
            RouteGuideController.handleArrival(this)
        }
    }

    /**
     * The info panel's remaining figures and road, the guide view's next turn, the signboard, the
     * junction view, the service-area reminder and the warning sound, from the engine; the panels
     * switch with the guidance state: the map's layer (102), then no guidance (103), or guidance
     * (113) with the demo's bar or without it (116, 117).
     */
    override fun onNaviRefresh() {
        val panels = getUiPanels() ?: return
        val state = if (!EngineApi.RG_IsAble()) 103 else if (RouteGuideController.isDemoMode()) 116 else 117
        if (state != naviState) {
            naviState = state
            panels.switchViewState(102)
            if (state == 103) {
                panels.switchViewState(103)
            } else {
                panels.switchViewState(113)
                panels.switchViewState(state)
            }
        }
        panels.getInfoPanel().updateRemainInfo()
        panels.getInfoPanel().updateRoadInfo(false)
        // The service-area button shows while guidance has the reminder's page to open.
        panels.getButtonPanel().setServiceAreaQuickState(if (state != 103 && ServiceAreaParkingReminder.getInstance().requestUrl != null) 0 else 1)
        if (state == 103) return
        app.engineService?.let { panels.getTopGuideView().updateRouteInfo(it.navigationController) }
        val signs = viewModel.getTmcInfoList()
        if (signs.isNotEmpty()) panels.getSignBoard().setItems(signs)
        panels.switchViewState(if (signs.isNotEmpty()) 313 else 312)
        panels.setViewShown(panels.getEntryInfoImage(),
            viewModel.shouldShowZoom(signs.isNotEmpty()) && viewModel.canShowJunctionZoom(panels.getEntryInfoImage()))
        val reminder = ServiceAreaParkingReminder.getInstance()
        reminder.updateState(app)
        if (reminder.isReadyToRemind()) {
            panels.getServiceAresPanel().bindResponse(this, reminder.requestResult, !isLandscape())
            panels.switchViewState(215)
        }
        viewModel.startSoundGuide()
    }

    fun updateNavigationMode(index: Int) {
        viewModel.updateCameraAngle(index)
    }

    fun resetNavigationView() {
        viewModel.restoreCamera()
    }

    /** Routes again to the backed-up points: the via point, then the destination. */
    fun openTarget() {
        // loadBackupStart reads the backed-up destination, loadBackupEnd its via point.
        val end = TargetBackupHelper.loadBackupStart(this) ?: return
        val start = TargetBackupHelper.loadBackupEnd(this)
        val points = routeManager
        points.resetDestination(end)
        if (start != null) {
            points.setViaPoint(start)
        }
        checkLoginAndRoute()
    }

    override fun getRouteTarget(): TargetPoint {
        // A place handed in through openMap is routed to once; otherwise the base's target.
        val point = pendingTarget ?: return super.getRouteTarget()
        pendingTarget = null
        return NaviHelper.TargetPointFactory.createFromLonLat(point.longitude, point.latitude, point.name ?: "")
    }

    override fun readExtras(extras: Bundle?) {
        super.readExtras(extras)
        // A simulated route (the route screen's start with DoSimulate) is driven by the engine's demo.
        if (extras?.getBoolean(CommonBundle.BUNDLE_DO_SIMULATE) == true) {
            RouteGuideController.startGuideDemo()
        }
        if (extras != null && extras.containsKey(EXTRA_LATITUDE)) {
            placeToShow = KwPosition(extras.getDouble(EXTRA_LATITUDE), extras.getDouble(EXTRA_LONGITUDE))
            placeName = extras.getString(EXTRA_PLACE_NAME).orEmpty()
            if (extras.getBoolean(EXTRA_GOOD_COMPUTE)) {
                openMap(GeoPoint(placeToShow!!.lat, placeToShow!!.lon, -1, placeName))
            }
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        // The base centres on the car; an asked-for place is shown instead.
        placeToShow?.let { NaviMapHelper.INSTANCE.moveToWgs84Position(it, placeName, 0) }
    }

    class FunctionObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function

        override fun onChanged(value: Any?) {
            function(value)
        }

        // Two adapters are equal when they wrap the same function.
        override fun equals(other: Any?): Boolean =
            if (other is Observer<*> && other is FunctionAdapter) {
                // Comparing the wrapped functions lets a new adapter around the same function
                // match one that is already registered, so it can be found and removed.
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }

        /**
         * The hash comes from the same delegate as equals, so equal adapters always hash alike.
         */
        override fun hashCode(): Int = getFunctionDelegate().hashCode()
    }

    class IndexCallback(private val host: MapViewActivity) : (Int) -> Unit {
        fun applyIndex(index: Int) {
            host.updateNavigationMode(index)
        }

        override fun invoke(index: Int) {
            applyIndex(index)
        }
    }

    class ViewModelInitJob(private val host: MapViewActivity) {
        suspend operator fun invoke() {
            host.viewModel.onGotoButtonClicked(ViewModelReadyCallback(host))
        }
    }

    class ViewModelReadyCallback(private val host: MapViewActivity) : () -> Unit {
        override fun invoke() {
            // The flag is set before openTarget runs, so it is already true inside that call.
            host.routing = true
            host.openTarget()
        }
    }

    class CctvFrameUpdateJob(private val host: MapViewActivity, private val bitmap: Bitmap) {
        operator fun invoke() {
            // If there are no panels or no CCTV panel, the frame is dropped without error.
            host.getUiPanels()?.getCctvPanel()?.showCctvInfo(
                host.app.tmcManager.tmcCache,
                bitmap
            )
        }
    }

    class AppStateLifecycleJob(
        private val host: MapViewActivity,
        private val lifecycleOwner: LifecycleOwner,
        private val state: Lifecycle.State,
        private val stateFlow: Flow<Pair<Boolean, UpdateViewModel.UpdateTarget>>
    ) {
        private class AppStateCollector(private val host: MapViewActivity) :
            FlowCollector<Pair<Boolean, UpdateViewModel.UpdateTarget>> {
            override suspend fun emit(value: Pair<Boolean, UpdateViewModel.UpdateTarget>) {
                when (value.second) {
                    UpdateViewModel.UpdateTarget.APP -> {
                        // Only a false first value for the APP target triggers the HUD check.
                        // Other targets are ignored.
                        if (!value.first) {
                            host.updateAppViewModel.checkHudUpdate(host)
                        }
                    }
                    else -> Unit
                }
            }
        }

        // Collects only while the owner is at least in the given state.
        suspend operator fun invoke() {
            // Collection restarts with a fresh collector each time the state is re-entered. This
            // call suspends until the owner is destroyed.
            lifecycleOwner.repeatOnLifecycle(state) {
                stateFlow.collect(AppStateCollector(host))
            }
        }
    }

    class LifecycleFlowJob(
        private val host: MapViewActivity,
        private val lifecycleOwner: LifecycleOwner,
        private val state: Lifecycle.State,
        private val flow: Flow<Unit>
    ) {
        private class FlowSinkCollector(private val host: MapViewActivity) : FlowCollector<Unit> {
            override suspend fun emit(value: Unit) {
                // Every emission resets the view. The Unit value carries no data.
                host.resetNavigationView()
            }
        }

        // Collects only while the owner is at least in the given state.
        suspend operator fun invoke() {
            lifecycleOwner.repeatOnLifecycle(state) {
                flow.collect(FlowSinkCollector(host))
            }
        }
    }

    companion object {
        private const val EXTRA_LONGITUDE = "longitude"
        private const val EXTRA_LATITUDE = "latitude"
        private const val EXTRA_DIRECTION = "direction"
        private const val EXTRA_PLACE_NAME = "placeName"
        private const val EXTRA_ZOOM_LEVEL = "zoomLevel"
        private const val EXTRA_ROAD_NAME = "roadName"
        private const val EXTRA_GOOD_COMPUTE = "goodCompute"
        private const val REQUEST_NAVI_MENU = 1
        /** UINaviMenuA5i's result when guidance was stopped at the destination (OnStopNaviClk). */
        private const val RESULT_ARRIVED = 1011

        /** A place handed in by another app or a reservation, routed to when the map asks. */
        private var pendingTarget: GeoPoint? = null

        @JvmStatic
        fun createIntent(
            context: Context, longitude: Double, latitude: Double, direction: Int, placeName: String?,
            zoomLevel: Int, roadName: String?, goodCompute: Boolean
        ): Intent = Intent(context, MapViewActivity::class.java)
            .putExtra(EXTRA_LONGITUDE, longitude)
            .putExtra(EXTRA_LATITUDE, latitude)
            .putExtra(EXTRA_DIRECTION, direction)
            .putExtra(EXTRA_PLACE_NAME, placeName)
            .putExtra(EXTRA_ZOOM_LEVEL, zoomLevel)
            .putExtra(EXTRA_ROAD_NAME, roadName)
            .putExtra(EXTRA_GOOD_COMPUTE, goodCompute)

        @JvmStatic
        fun openMap(target: GeoPoint?) {
            pendingTarget = target
        }
    }
}
