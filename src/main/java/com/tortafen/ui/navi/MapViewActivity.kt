package com.tortafen.ui.navi

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.FunctionAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.base.NaviMapActivity
import app.model.GeoPoint
import app.navi.ui.NaviScreenLayout
import app.navi.ui.NaviViewModel
import app.viewmodel.UpdateViewModel
import com.tortafen.model.KwPosition
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.RouteGuideController
import com.tortafen.model.bundle.CommonBundle
import com.tortafen.utility.TargetBackupHelper
import res.R

/**
 * The main map: the map and guidance screen of NaviMapActivity, opened at a place when another
 * screen or app asks for one, and resuming the backed-up route from its go button.
 */
class MapViewActivity : NaviMapActivity() {

    /** The engine's view model, made by NaviMapActivity when the layout is set. */
    val viewModel: NaviViewModel
        get() = ViewModelProvider(this)[NaviViewModel::class.java]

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

    override fun setLayout(layoutId: Int) {
        super.setLayout(layoutId)
        getUiPanels()
    }

    /** The info panel's remaining figures and road, and the guide view's next turn, from the engine. */
    override fun onNaviRefresh() {
        val panels = getUiPanels() ?: return
        panels.getInfoPanel().updateRemainInfo()
        panels.getInfoPanel().updateRoadInfo(false)
        app.engineService?.let { panels.getTopGuideView().updateRouteInfo(it.navigationController) }
    }

    fun updateNavigationMode(index: Int) {
        viewModel.updateCameraAngle(index)
    }

    fun resetNavigationView() {
        viewModel.restoreCamera()
    }

    /** Routes again to the backed-up points: the start as via point, then the destination. */
    fun openTarget() {
        val end = TargetBackupHelper.loadBackupEnd(this) ?: return
        val start = TargetBackupHelper.loadBackupStart(this)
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
