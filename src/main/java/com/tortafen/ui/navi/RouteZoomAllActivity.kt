/*
 * Shows the alternative routes of a trip, lets the user choose one, and hands the chosen route to
 * navigation start. RouteDisplayViewModel holds the selected index, the launch flags and the
 * interaction flags, and TrafficViewModel holds the route list and traffic data. Every selection
 * source goes through updateRouteIndex: the buttons, the trip panel, map taps and the speed
 * callback. The routeIndexSource observer then runs applySelectedRoute, which redraws the engine
 * map, restyles the buttons and refills the panels and the waypoint list. binding and both view
 * models are lateinit and assigned in setLayout, and mBtnRoute is filled in onPrepareLayout, so
 * none of them may be read before those run.
 */
package com.tortafen.ui.navi

import app.adapter.RouteListAdapter
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.navi.map.BaseMapActivity
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.RouteItem
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.ga.asBundle
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.DisplayLevelHolder
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog
import app.binding.RouteTripPanelBinding
import app.util.FavoriteHelper
import app.navi.util.NaviTargetDataBuilder
import res.ColorIds
import app.res.DimenIds
import res.DrawableIds
import res.LayoutIds
import app.res.StringIds
import res.ViewIds
import navi.ui.RouteTripInfo
import app.util.DialogFactory
import app.util.LocationService
import app.navi.ui.RouteDisplayViewModel
import app.navi.ui.TrafficViewModel

class RouteZoomAllActivity : BaseMapActivity() {

    /**
     * Holds the selected route index, the flags read from the launching bundle, the panel/map mode
     * and the paused state.
     */
    private lateinit var viewModel: RouteDisplayViewModel
    /**
     * Holds the route list and its size, the per-route links and the traffic and speed requests.
     */
    private lateinit var routeViewModel: TrafficViewModel

    private lateinit var binding: RouteTripPanelBinding
    /**
     * Buttons in route order, so button i always stands for route index i; selection, visibility
     * and styling all depend on that order.
     */
    private lateinit var mBtnRoute: Array<Button>

    private var routeAdapter: RouteListAdapter? = null

    val host: Any get() = this

    override fun getLayoutId(): Int = LayoutIds.routeZoomLayout

    override fun getScreenName(): String = getString(StringIds.routeZoomTitle)

    override fun setLayout(resId: Int) {
        // Both view models come from ViewModelProvider with this activity as owner, so their state
        // outlives a configuration change of the activity.
        binding = DataBindingUtil.setContentView(this, resId)
        viewModel = ViewModelProvider(
            this,
            RouteDisplayViewModel.RouteDisplayViewModelFactory(app)
        )[RouteDisplayViewModel::class.java]
        routeViewModel = ViewModelProvider(
            this,
            TrafficViewModel.TrafficViewModelFactory(app)
        )[TrafficViewModel::class.java]
        binding.lifecycleOwner = this
    }

    override fun onSurfaceReady() {
    }

    override fun pauseMapRendering() {
        // In panel mode toggleMapMode has already called MV3D_WaitRendering(true), so the engine
        // is only told to wait here when the map is showing.
        if (isPanelHidden()) {
            EngineApi.MV3D_WaitRendering(true)
            EngineApi.MV_SetCameraNormal()
        }
    }

    override fun resumeMapRendering() {
        EngineApi.SYS_PauseMoveCenter()
        // Rendering is resumed only in map mode; in panel mode it stays paused until
        // toggleMapMode(131072).
        if (isPanelHidden()) {
            EngineApi.MV3D_WaitRendering(false)
        }
    }

    private fun observeViewModel() {
        // A change of index runs the full selection update, while pollingData only repositions the
        // route labels.
        viewModel.routeIndexSource.observe(this) { applySelectedRoute() }
        viewModel.pollingData.observe(this) { updateRouteSurface() }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        mBtnRoute = arrayOf(binding.playButton, binding.stopButton, binding.routeButton)
        applyTextSizes()
    }

    /**
     * Obtain data passed from other pages.
     */
    override fun readExtras(bundle: Bundle?) {

        // With no bundle, every launch flag keeps the view model's default.
        bundle ?: return

        // True if you want to start navigation in simulation mode.
        viewModel.routeReady = bundle.getBoolean("DoSimulate")

        // True if you want to resume navigation in the previous trip.
        viewModel.searching = bundle.getBoolean("isBackupTrip")
        // Bundle.getBoolean returns false for a missing key, so an intent from routeZoomIntent
        // leaves this flag false.
        viewModel.zoomed = bundle.getBoolean("wontStartTimer")
    }

    override fun setupListeners() {
        super.setupListeners()

        binding.zoomOutButton.setOnClickListener { onZoomOutRequested() }

        // Each listener captures its own index, so tapping the second button calls selectRoute(1).
        mBtnRoute.indices.forEach { index ->
            mBtnRoute[index].setOnClickListener { selectRoute(index) }
        }

        // Only position is used; it indexes the link list of the currently selected route.
        binding.routeList.setOnItemClickListener { parent, view, position, id ->
            onRouteItemClick(position, view)
        }

        binding.tripPanel.setOnItemClick { parent, view, position, id ->
            markUserInteraction()
            // Going through updateRouteIndex lets the routeIndexSource observer do the redraw
            // instead of this handler.
            viewModel.updateRouteIndex(position)
        }

        // The settings screen is started with request code 999, which onActivityResult handles.
        binding.bottomPanel.setOnClickListener { openRoutingSettings() }
    }

    override fun onTouchDown() {
        binding.tripPanel.hideAll()
        markUserInteraction()
    }

    /**
     * A route is selected from among the multiple routes.
     */
    override fun onMapTouchUp(x: Int, y: Int) {
        super.onMapTouchUp(x, y)
        // A negative result means the tap hit no route line, and the current selection is kept.
        val pickedIndex = viewModel.pickRoute(x, y)
        if (pickedIndex >= 0) {
            viewModel.updateRouteIndex(pickedIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // dragging acts as a pause flag: while it is true, the TMC callback skips its refresh and
        // the speed request's isPause lambda reports paused.
        viewModel.dragging = false
    }

    override fun onPause() {
        super.onPause()
        viewModel.dragging = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 comes from openRoutingSettings and also pauses the view model before the reload; 888
        // comes from onRouteItemClick. A result other than RESULT_OK changes nothing.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            viewModel.pause()
            reloadRoutes()
        } else if (requestCode == 888 && resultCode == RESULT_OK) {
            reloadRoutes()
        }
    }

    private fun reloadRoutes() {
        // The old routes are cleared and the header and traffic requests are rebuilt, then the
        // selection is reset to the first route and every route is redrawn.
        routeViewModel.clearRoutes()
        updateRouteHeader()
        initRouteState()
        binding.tripPanel.hideAll()
        viewModel.updateRouteIndex(0)
        EngineApi.MV3D_DrawRouteAll()
        binding.tripPanel.invalidate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before route setup so that index changes made during setup
        // reach applySelectedRoute.
        observeViewModel()
        LocationService.getInstance(this)?.disableAutoCenter()
        RouteGuideController.ServiceToggle.enableService(app)
        setMenuMode(512)
        // The label size is sent to the engine before any route text is placed.
        applyRouteTextOffset()
        clearRoutes()
        updateRouteHeader()
        initRouteState()
        // Restores panel mode when guideActive is still set in the view model, for example after
        // the activity is recreated.
        restoreRouteMode()
        EngineApi.MV3D_SetNorthup()
        NaviPrefs.setNaviFlags()
        EngineApi.MapView.resetMapToCenter()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        markUserInteraction()
        // Id 512 switches to the route panels, 131072 and any unknown id switch to the map, and
        // the back item leaves this screen and then calls openMapView.
        when (item.itemId) {
            512 -> enterMapView()
            131072 -> exitMapView()
            ActionBarMenu.ACTION_BACK_TO_NAVI -> {
                onBackPressed()
                openMapView()
            }
            else -> exitMapView()
        }
        // The item counts as handled whatever the superclass returned.
        return true
    }

    /*******************************************
     *
     * Layout
     *
     *******************************************/

    private fun updateRouteHeader() {
        // The traffic flag and route option are pushed into routeViewModel first, and then the
        // button visibility and header are set; the badge and text both come from pausedStateCode.
        syncRouteState()
        updateRouteButtons()
        viewModel.pausedStateCode.also { option ->
            binding.badgeImage.setImageResource(routeViewModel.getRouteSpeedLevel(option))
            binding.distanceText.text = routeViewModel.getRouteName(option)
        }
    }

    /**
     * Updates the route list to the list of the currently selected route.
     *
     */
    private fun refreshRouteList(calledByUser: Boolean) {
        // While the panels are hidden, only the explicit call from enterMapView refreshes the
        // list; automatic refreshes wait until it is shown.
        if (isPanelHidden() && !calledByUser) {
            return
        }

        // Pick information belonging to the selected route.
        val list = routeViewModel.routes?.get(viewModel.routeIndex)?.waypoints ?: return

        // The adapter is created on first use and reused afterwards, with only its items replaced.
        when (routeAdapter) {
            null -> {
                routeAdapter = RouteListAdapter(this, list, LayoutIds.routeZoomItem)
                binding.routeList.adapter = routeAdapter
            }
            else -> {
                routeAdapter?.updateItems(list)
                routeAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Redraw all locations of route markings.
     *
     */
    private fun updateRouteSurface() {
        // Every route index from 0 to routeSize - 1 gets its label drawn inside runWithRendering.
        viewModel.runWithRendering(routeViewModel.routeSize) {
            for (temp in 0 until routeViewModel.routeSize) {
                drawRouteText(temp)
            }
        }
    }

    private fun updateRouteButtons() {
        // A size of -1 leaves visibility as it is; otherwise routeSize 2, for example, shows
        // buttons 0 and 1 and hides button 2.
        if (routeViewModel.routeSize == -1) return
        for (i in 0 until mBtnRoute.size) {
            mBtnRoute[i].let { button ->
                if (i < routeViewModel.routeSize) {
                    button.visibility = View.VISIBLE
                } else {
                    button.visibility = View.GONE
                }
            }
        }
    }

    private fun updateRouteButtonStyles(routeIndex: Int) {
        // Indexes above 2 have no button, so the styles are left unchanged; for index 1, button 1
        // gets the selected background while buttons 0 and 2 keep their own backgrounds.
        if (routeIndex > 2) return
        val padding = resources.getDimensionPixelSize(DimenIds.routeButtonPadding)

        for (i in 0 until mBtnRoute.size) {
            mBtnRoute[i].let { button ->
                var resId = getRouteBackground(i)
                if (routeIndex == i) {
                    resId = DrawableIds.selectedRouteBackground
                }
                button.setBackgroundResource(resId)

                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    button.setPadding(padding, padding, padding, padding)
                }
            }
        }
    }

    private fun updateRouteBarColor(routeIndex: Int) {
        // The same color is applied for every index from 0 to 2.
        if (routeIndex > 2) return

        @ColorInt val bgColor = ContextCompat.getColor(this, ColorIds.routeBarColor)
        binding.rightPanel.setBackgroundColor(bgColor)
    }

    /*******************************************
     *
     * Route Calculation
     *
     *******************************************/

    private fun initRouteState() {
        // Traffic info is always applied, but the TMC subscription and speed requests start only
        // with a network, and on car devices only when no SIM update is pending.
        routeViewModel.applyTrafficInfo(trafficInfoCode = viewModel.pausedStateCode)
        if (!app.isNetworkAvailable) return

        if (DeviceChecker.isCarDevice(this) && A6HardwareDataSource.getSimStore().needsSimUpdate(this)) return

        subscribeRouteSelection()
        requestSpeedUpdates()
    }

    /*******************************************
     *
     * Utilities
     *
     *******************************************/

    private fun onRouteItemClick(position: Int, view: View) {
        markUserInteraction()

        val list = routeViewModel.getRouteLinks(viewModel.routeIndex)
        // A null or empty link list ignores the tap.
        if (list.isNullOrEmpty()) return
        val item = list[position] as RouteItem

        val offlineMode = viewModel.shouldShowRouteItem(position, list, item)

        // The road name shown in the tapped row is passed on as a hint; the screen is started with
        // request code 888.
        val hint = view.findViewById<TextView>(res.Ids.route_item_road_name).text.toString()
        val naviIntent = UIRouteListMapActivity.createIntent(
            this,
            item,
            callingName,
            offlineMode,
            hint,
            false
        )

        startForResult(naviIntent, 888)
    }

    /*****************************************
     *
     * Application
     *
     *****************************************/

    private fun applySelectedRoute() {
        val index = viewModel.routeIndex
        val routes = routeViewModel.routes
        // An empty list and an out-of-range index both give null, so either case shows the dialog,
        // whose two buttons both finish the activity.
        val route = try {
            if (routes.isNullOrEmpty()) null else routes[index]
        } catch (error: IndexOutOfBoundsException) {
            null
        }

        if (route == null) {
            showNoRouteDialog()
            return
        }

        // The engine's route index is set and all routes are redrawn before the panels, list and
        // labels are refreshed.
        RouteGuideController.setIndex(index)
        EngineApi.MV3D_DrawRouteAll()
        // Miscellaneous
        updateRouteBarColor(index)
        updateRouteButtonStyles(index)
        DisplayLevelHolder.setLevel(index)
        routeViewModel.selectRoute(index)
        // Guide traffic is set only when the engine service exists.
        app.engineService?.let {
            routeViewModel.setGuideTraffic(it.navigationController, index)
        }
        refreshRouteList(false)
        bindRouteInfo(route, index)
        syncRouteState()
        updateRouteSurface()
    }

    private fun restoreRouteMode() {
        if (viewModel.guideActive) {
            refreshRouteList(false)
            toggleMapMode(512)
        }
    }

    private fun selectRoute(index: Int) {
        markUserInteraction()
        viewModel.updateRouteIndex(index)
    }

    private fun syncRouteState() {
        // The paused state becomes the traffic flag and the paused state code becomes the route
        // option.
        val option = viewModel.pausedStateCode
        val inPreview = viewModel.paused
        routeViewModel.trafficEnabled = inPreview
        routeViewModel.routeOption = option
    }

    private fun subscribeRouteSelection() {
        // The callback only acts when its index is the selected route and the screen is not
        // paused, then refreshes the list and reapplies the route.
        routeViewModel.fetchTmc { index ->
            if (index == viewModel.routeIndex) {
                if (!viewModel.dragging) {
                    refreshRouteList(false)
                    applySelectedRoute()
                }
            }
        }
    }

    private fun requestSpeedUpdates() {
        // isPause is read on each call, so the request sees pauses from onPause; a null best index
        // leaves the selection alone.
        routeViewModel.requestSpeedUpdate(
            viewModel.pausedStateCode,
            isPause = { viewModel.dragging },
            onBestResponseSuccess = { selectedIndex -> selectedIndex?.let { viewModel.updateRouteIndex(it) } }
        )
    }

    private fun drawRouteText(index: Int) {
        // No labels are drawn while the activity is finishing.
        if (isFinishing) {
            return
        }

        val list = routeViewModel.routes
        // A null list or an index past its end draws nothing; label coordinates are truncated to
        // whole pixels.
        if (list != null && index < list.size) {
            val location = viewModel.getRouteTextLocation(index)
            val px = location.first.toInt()
            val py = location.second.toInt()
            binding.tripPanel.updatePanel(index, px, py, list[index])
        }
    }

    private fun applyRouteTextOffset() {
        // The engine is given panel 0's image size as the offset for route text.
        val view = binding.tripPanel.getPanel(0)
        val size = view.getImageSizeForObb()
        EngineApi.MV3D_SetRouteTextObbOffset(size.x.toFloat(), size.y.toFloat())
    }

    private fun clearRoutes() = routeViewModel.clearRoutes()

    private fun openRoutingSettings() {
        markUserInteraction()
        // The current route state and the simulation flag go to the settings screen; the result
        // returns with request code 999.
        val status = viewModel.routeStateCode
        val openSettings = UIPrefSettingDefaultRoutingMode.createIntent(
            this,
            3,
            status,
            viewModel.routeReady
        )
        startForResult(
            openSettings,
            999
        )
    }

    private fun onZoomOutRequested() = requestNavigation()

    private fun requestNavigation() {
        launchNavigation()
    }

    private fun launchNavigation() {
        val routeList = routeViewModel.routes
        // An empty route list stops here, but a null list continues with a null target bundle.
        if (routeList != null && routeList.isEmpty()) return
        val route = routeViewModel.routes?.get(viewModel.routeIndex)
        val target = route?.let { NaviTargetDataBuilder.toNaviTargetData(it) }
        val intentBundle = target?.asBundle()

        // The trip backup is saved before navigation is prepared.
        TargetBackupHelper.persistBackup(this)

        markUserInteraction()
        syncRouteState()

        val result = BaseRouteNavigator.prepareNaviStart(
            application = app,
            context = this,
            isSimulation = viewModel.routeReady,
            keepTrip = viewModel.searching,
            eventData = intentBundle,
            autoStart = isMultiWindowActive()
        )

        // On car devices favorites are updated whether or not navigation then proceeds.
        if (DeviceChecker.isCarDevice(this)) {
            FavoriteHelper.updateFavorites(this)
        }

        val proceed = result.first
        if (!proceed) return
        // starter is the same object as result.second, so the simulation extra is carried by the
        // intent that is started.
        val starter = result.second as Intent
        starter.putExtra("DoSimulate", viewModel.routeReady)
        startActivity(result.second as Intent)
    }

    private fun enterMapView() {
        // guideActive records panel mode, so restoreRouteMode can bring it back.
        viewModel.guideActive = true
        refreshRouteList(true)
        toggleMapMode(512)
    }

    private fun exitMapView() {
        viewModel.guideActive = false
        toggleMapMode(131072)
    }

    /**
     * @param mode 512 shows the route panels, 131072 shows the map
     */
    private fun toggleMapMode(mode: Int) {

        // The map surface's parent is hidden and shown together with the surface.
        val contentLayout =
            mapSurfaceView.parent as ViewGroup

        // 512 hides the map and shows the panels, pausing engine rendering; 131072 does the
        // reverse. Any other value only refreshes the menu.
        when (mode) {

            512 -> {

                mapSurfaceView.visibility = View.GONE

                contentLayout.visibility = View.GONE

                // Panels
                binding.infoLayout.visibility = View.VISIBLE

                EngineApi.MV3D_WaitRendering(true)
                // The menu then offers the opposite mode, matching the ids handled in
                // onOptionsItemSelected.
                setMenuMode(131072)
            }

            131072 -> {

                mapSurfaceView.visibility = View.VISIBLE
                contentLayout.visibility = View.VISIBLE
                // Panels
                binding.infoLayout.visibility = View.GONE

                EngineApi.MV3D_WaitRendering(false)
                setMenuMode(512)
            }
        }

        invalidateOptionsMenu()
    }

    private fun bindRouteInfo(routeInfo: RouteTripInfo, index: Int) {
        binding.nameText.text = routeInfo.getFormattedTime(this)
        // trim with it <= ' ' removes leading and trailing spaces and control characters.
        binding.timeText.text = routeInfo.distanceText.trim { it <= ' ' }
        binding.arrivalText.text = routeInfo.getPendingText(this@RouteZoomAllActivity)
        binding.arrivalText.visibility = routeInfo.getVisibility()
        binding.turnImage.visibility = routeInfo.getVisibility()
        // The trip panel marks the selected route's label.
        binding.tripPanel.setHighlight(index)

        binding.tripPanel.invalidate()
    }

    /**
     * Index 0 and index 1 have their own backgrounds, and index 2 and above share one.
     */
    fun getRouteBackground(index: Int): Int {
        return if (index == 0) {
            DrawableIds.firstRouteBackground
        } else if (index == 1) {
            DrawableIds.secondRouteBackground
        } else {
            DrawableIds.otherRouteBackground
        }
    }

    /**
     * Applies the trip info text size in multi-window mode on a tablet layout.
     *
     */
    private fun applyTextSizes() {

        // Car devices keep the layout's text sizes; otherwise the pixel size from DimenIds applies
        // only in multi-window on a wide screen.
        if (DeviceChecker.isCarDevice(this)) return

        if (isMultiWindowActive() && DeviceChecker.isWideScreen(this)) {
            binding.timeText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(DimenIds.tripInfoTextSize)
            )
            binding.arrivalText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(DimenIds.tripInfoTextSize)
            )
            binding.nameText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(DimenIds.tripInfoTextSize)
            )
        }
    }

    private fun showNoRouteDialog() {
        val listener = object : AutokingDialog.OnDialogClick {
            override fun onLeftClick() {
                finish()
            }

            override fun onRightClick() {
                finish()
            }
        }

        DialogFactory.createSimpleDialog(this, listener).show()
    }

    private fun markUserInteraction() {
        // Every user input handler calls this, so any input sets trafficVisible.
        viewModel.trafficVisible = true
    }

    /**
     * True whenever infoLayout is INVISIBLE or GONE, which is the map mode.
     */
    private fun isPanelHidden() = binding.infoLayout.visibility != View.VISIBLE

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        // The labels are redrawn before the view model learns the new surface size.
        updateRouteSurface()
        viewModel.resizeRouteView(width, height)
    }

    companion object {

        @JvmStatic
        fun routeZoomIntent(context: Context): Intent {
            // wontStartTimer is not set, so readExtras reads it as false as well.
            return Intent(context, RouteZoomAllActivity::class.java).apply {
                putExtra("DoSimulate", false)
                putExtra("isBackupTrip", false)
            }
        }
    }
}
