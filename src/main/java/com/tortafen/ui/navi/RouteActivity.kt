/*
 * Shows the calculated route alternatives on the map, lets the user pick one and starts guidance,
 * either on request or when a countdown runs out. Every way of choosing a route (route buttons,
 * panel taps, map taps, engine callbacks) ends in routeViewModel.updateRouteIndex. The
 * routeIndexSource observer then calls selectCurrentRoute, which checks the index against
 * tripViewModel.routes and passes it on to the engine, header, buttons, list and trip panel. Route
 * data is reloaded through refreshRoutes when the routing-mode screen or the route list map screen
 * returns RESULT_OK. setViewMode switches between the map and the route list. Most user actions
 * first call pauseCountDown, so automatic start is cancelled once the user interacts.
 */
package com.tortafen.ui.navi

import android.app.Activity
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import app.adapter.RouteListAdapter
import com.tortafen.model.RouteItem
import app.navi.map.BaseMapActivity
import app.navi.ui.RouteDisplayViewModel
import app.navi.ui.TrafficViewModel
import app.navi.util.NaviTargetDataBuilder
import app.res.DimenIds
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout
import app.res.ResourceIds4
import app.res.StringIds
import app.util.DialogFactory
import app.util.LocationService
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.model.ActionBarMenu
import com.tortafen.model.ga.asBundle
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.DisplayLevelHolder
import com.tortafen.navi.NaviRouteHelper
import com.tortafen.navi.NaviPrefs
import com.tortafen.navi.NaviStopOption
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.settings.UIPrefSettingDefaultRoutingMode
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.CountDownView
import com.tortafen.widget.RouteTripPanelLayout
import com.tortafen.widget.dialog.AutokingDialog
import navi.ui.RouteTripInfo
import app.util.FavoriteHelper

class RouteActivity : BaseMapActivity() {

    /**
     * Set only in bindClickListeners. updateRouteButtons, updateRouteButtonBackgrounds and
     * setupViewEventListeners read it, and the lateinit access throws if any of them runs before
     * that assignment.
     */
    private lateinit var routeButtons: Array<Button>

    /**
     * Created on the first updateRouteList call that gets past its guards, then reused with
     * updateItems so the ListView keeps the same adapter.
     */
    private var routeAdapter: RouteListAdapter? = null

    /**
     * The viewModels delegate scopes this model to the activity, so the route index and flags
     * survive a configuration change.
     */
    private val routeViewModel: RouteDisplayViewModel by viewModels {
        RouteDisplayViewModel.RouteDisplayViewModelFactory(application)
    }

    private val tripViewModel: TrafficViewModel by viewModels {
        TrafficViewModel.TrafficViewModelFactory(application)
    }

    // Views
    private val tripPanel by lazy { findViewById<RouteTripPanelLayout>(ResId.tripPanel) }
    /**
     * These lazy lookups run findViewById on first access, so they must not be touched before
     * setContentView has run through setLayout.
     */
    private val compassImage by lazy { findViewById<ImageView>(ResId.compassImage) }
    private val titleView by lazy { findViewById<TextView>(ResId.titleView) }
    private val timeText by lazy { findViewById<TextView>(ResId.timeText) }
    private val distanceText by lazy { findViewById<TextView>(ResId.distanceText) }
    private val infoText by lazy { findViewById<TextView>(ResId.infoText) }
    private val arrowImage by lazy { findViewById<ImageView>(ResId.arrowImage) }
    private val routeList by lazy { findViewById<ListView>(ResId.routeList) }
    private val countDownView by lazy { findViewById<CountDownView>(ResId.countDownView) }
    private val startButton by lazy { findViewById<Button>(ResId.startButton) }
    private val routingModeLayout by lazy { findViewById<LinearLayout>(ResId.routingModeLayout) }
    private val routeButton1 by lazy { findViewById<Button>(ResId.routeButton1) }
    private val routeButton2 by lazy { findViewById<Button>(ResId.routeButton2) }
    private val routeButton3 by lazy { findViewById<Button>(ResId.routeButton3) }
    private val headerLayout by lazy { findViewById<LinearLayout>(ResId.headerLayout) }
    private val loadingLayout by lazy { findViewById<LinearLayout>(ResId.loadingLayout) }
    private fun clearTripState() {
        tripViewModel.clearRoutes()
    }

    /**
     * Reads the image size of trip panel 0 and passes its x and y as floats, so the engine offsets
     * route text by the panel's size.
     */
    private fun applyRouteTextOffset() {
        val size = tripPanel.getPanel(0).imageSizeForObb
        EngineApi.MV3D_SetRouteTextObbOffset(size.x.toFloat(), size.y.toFloat())
    }

    /**
     * Clears the old routes, updates the header, subscribes to data again and hides the panels.
     * Resetting the index to 0 then fires the routeIndexSource observer, which runs
     * selectCurrentRoute for the first route.
     */
    private fun refreshRoutes() {
        clearTripState()
        updateRouteInfoUi()
        loadRouteData()
        tripPanel.hideAll()
        routeViewModel.updateRouteIndex(0)
        EngineApi.MV3D_DrawRouteAll()
        tripPanel.invalidate()
    }

    /**
     * True for GONE and INVISIBLE. setViewMode makes the layout GONE in map mode, so in practice
     * this means the map is showing and the list is not.
     */
    private fun isLoadingHidden(): Boolean {
        return loadingLayout.visibility != View.VISIBLE
    }

    /**
     * Traffic info is applied every time. The observers are registered only once the engine exists
     * and, on vehicle devices, only when no SIM update is pending. On either early return, no
     * selection or trip callbacks are wired.
     */
    private fun loadRouteData() {
        tripViewModel.applyTrafficInfo(routeViewModel.getRouteStateCode())
        val engine = app
        if (!EngineApiHelper.hasEngineCreated()) return

        if (DeviceChecker.isVehicleDevice(this) && A6HardwareDataSource.getSimStore().needsSimUpdate(this)) return

        observeRouteSelection()
        observeTripState()
    }

    private fun selectCurrentRoute() {
        val index = routeViewModel.getRouteIndex()
        val routes = tripViewModel.routes
        // An index past the end, or a negative one, throws IndexOutOfBoundsException from get and
        // becomes null. With 3 routes and index 3, route is null and the exit dialog is shown.
        val route = try {
            if (routes.isNullOrEmpty()) {
                null
            } else {
                routes[index]
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }
        // With no usable route, the countdown is stopped and a dialog is shown whose two buttons
        // both finish the activity.
        if (route == null) {
            showExitDialog()
            resetCountDown()
            return
        }
        // The index goes to the guide controller before the redraw, so MV3D_DrawRouteAll
        // highlights the new choice. Header, buttons, display level and traffic follow, then the
        // list, info text and panels.
        RouteGuideController.setIndex(index)
        EngineApi.MV3D_DrawRouteAll()
        updateHeaderColor(index)
        updateRouteButtonBackgrounds(index)
        DisplayLevelHolder.setLevel(index)
        tripViewModel.selectRoute(index)
        app.getEngineService()?.let { service ->
            tripViewModel.setGuideTraffic(service.navigationController, index)
        }
        // Passing false refreshes the list only while it is visible.
        updateRouteList(false)
        updateRouteInfo(route, index)
        syncTripSelection()
        redrawAllRoutes()
    }

    private fun showExitDialog() {
        val dialog = DialogFactory.createSimpleDialog(this, object : AutokingDialog.OnDialogClick {
            override fun onRightClick() {
                finish()
            }

            override fun onLeftClick() {
                finish()
            }
        })
        dialog.show()
    }

    /**
     * The info and arrow views share the route's own visibility value, and the panel highlight
     * follows the selected index.
     */
    private fun updateRouteInfo(route: RouteTripInfo, index: Int) {
        timeText.text = route.getFormattedTime(this)
        distanceText.text = route.distanceText.trim()
        infoText.text = route.getPendingText(this)
        infoText.visibility = route.visibility
        arrowImage.visibility = route.visibility
        tripPanel.setHighlight(index)
        tripPanel.invalidate()
    }

    private fun startNavigation() {
        openNavigation()
    }

    /**
     * The tapped row position indexes into the current route's links, and the element is cast to
     * RouteItem. Nothing happens when the links are null or empty.
     */
    private fun onRouteItemClick(position: Int, view: View) {
        pauseCountDown()
        val links = tripViewModel.getRouteLinks(routeViewModel.getRouteIndex())
        if (links == null || links.isEmpty()) return

        val item = links[position] as RouteItem
        val shouldShowLink = routeViewModel.shouldShowRouteItem(position, links, item)
        // The road name comes from the tapped row's view, not from the item, so the map screen
        // shows the label the user saw.
        val text = view.findViewById<TextView>(res.Ids.route_item_road_name).text
        // 888: request code of the route list map screen
        startForResult(
            UIRouteListMapActivity.createIntent(
                this,
                item,
                callingName,
                shouldShowLink,
                text.toString(),
                false
            ), 888
        )
    }

    /**
     * Clearing guideActive means applyPendingViewMode will not restore list mode later.
     */
    private fun showMapMode() {
        routeViewModel.setGuideActive(false)
        setViewMode(131072)
    }

    /**
     * Passing true forces the adapter to refresh even though the list is still hidden at this
     * point.
     */
    private fun showRouteListMode() {
        routeViewModel.setGuideActive(true)
        updateRouteList(true)
        setViewMode(512)
    }

    // 512 switches to the route list, 131072 back to the map
    private fun setViewMode(menuItemId: Int) {
        // The map surface and its parent are hidden and shown together, so no empty container is
        // left in list mode.
        val container = mapSurfaceView.parent as ViewGroup

        // Only the two known ids change visibility. Any other value changes nothing, but the
        // options menu is still invalidated.
        when (menuItemId) {
            131072 -> {
                mapSurfaceView.visibility = View.VISIBLE
                container.visibility = View.VISIBLE
                loadingLayout.visibility = View.GONE

                EngineApi.MV3D_WaitRendering(false)
                // The menu mode is set to the opposite id, so the menu always offers the mode that
                // is not showing.
                setMenuMode(512)
            }

            512 -> {
                mapSurfaceView.visibility = View.GONE
                container.visibility = View.GONE
                loadingLayout.visibility = View.VISIBLE

                EngineApi.MV3D_WaitRendering(true)
                setMenuMode(131072)
            }
        }

        invalidateOptionsMenu()
    }

    /**
     * A size of -1 leaves the buttons untouched. With 2 routes, buttons 0 and 1 are shown and the
     * third is GONE.
     */
    private fun updateRouteButtons() {
        if (tripViewModel.getRouteSize() == -1) return
        repeat(routeButtons.size) { i ->
            val visible = if (i < tripViewModel.getRouteSize()) View.VISIBLE else View.GONE
            routeButtons[i].visibility = visible
        }
    }

    /**
     * Called from onCreate, so a guideActive flag kept by the view model reopens list mode after
     * the activity is recreated.
     */
    private fun applyPendingViewMode() {
        val mode = routeViewModel.getGuideActive()
        if (mode) {
            updateRouteList(false)
            setViewMode(512)
        }
    }

    /**
     * Returns only when the list is non-null and empty. A null list carries on with a null route
     * and a null target bundle.
     */
    private fun openNavigation() {
        val routes = tripViewModel.routes

        if (routes != null && routes.isEmpty()) return
        val route = routes?.get(routeViewModel.getRouteIndex())

        val naviTargetBundle =
            route?.let { NaviTargetDataBuilder.toNaviTargetData(it) }?.asBundle()

        TargetBackupHelper.persistBackup(this)
        pauseCountDown()
        syncTripSelection()

        // The first value of the pair decides whether to continue, and the second is the guidance
        // intent. autoStart follows multi-window state.
        val prepared = BaseRouteNavigator.prepareNaviStart(
            app,
            this,
            routeViewModel.routeReady,
            routeViewModel.searching,
            naviTargetBundle,
            autoStart = isMultiWindowActive()
        )

        // Favorites are updated before the prepared check, so this runs even when preparation
        // fails.
        if (DeviceChecker.isVehicleDevice(this)) {
            FavoriteHelper.updateFavorites(this)
        }

        if (!prepared.first) return

        val intent = prepared.second
        // The simulation flag is carried on under the same key that readExtras reads.
        intent.putExtra(
            "DoSimulate", routeViewModel.routeReady
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Setting trafficVisible stops startCountDownIfNeeded from starting the countdown again.
     */
    private fun pauseCountDown() {
        routeViewModel.trafficVisible = true
        resetCountDown()
    }

    private fun onStartButtonClick() {
        startNavigation()
    }

    /**
     * Only updates the index. The redraw happens in the routeIndexSource observer.
     */
    private fun onRouteButtonClicked(index: Int) {
        pauseCountDown()
        routeViewModel.updateRouteIndex(index)
    }

    /**
     * Index changes trigger a full selection. Polling updates only reposition the route text
     * panels.
     */
    private fun observeViewModel() {
        routeViewModel.routeIndexSource.observe(this) {
            selectCurrentRoute()
        }
        routeViewModel.pollingData.observe(this) {
            redrawAllRoutes()
        }
    }

    /**
     * Returns through onActivityResult with request code 999, which pauses the view model and
     * reloads the routes.
     */
    private fun openRoutingModeSettings() {
        pauseCountDown()
        val intent = UIPrefSettingDefaultRoutingMode.createIntent(
            this,
            3,
            routeViewModel.getRouteStateCode(),
            routeViewModel.routeReady
        )
        // 999: request code of the routing mode settings screen
        startForResult(intent, 999)
    }

    /**
     * Keys that are missing read as false. createIntent never sets wontStartTimer, so zoomed stays
     * false unless a caller adds it.
     */
    override fun readExtras(extras: Bundle?) {
        if (extras == null) return

        routeViewModel.routeReady = extras.getBoolean("DoSimulate")
        routeViewModel.searching = extras.getBoolean("isBackupTrip")
        routeViewModel.zoomed = extras.getBoolean("wontStartTimer")
    }

    override fun onSurfaceReady() {}

    override fun setLayout(layoutId: Int) {
        setContentView(layoutId)
    }

    /**
     * Stops the countdown as a side effect of returning the activity.
     */
    fun getHost(): RouteActivity {
        resetCountDown()
        return this
    }

    /**
     * Click listeners are attached only after the base handling has run.
     */
    override fun isGuideUnavailable() {
        super.isGuideUnavailable()
        setupViewEventListeners()
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        bindClickListeners()
        updateTextSizes()
    }

    /**
     * The narrow layout is used only in portrait with multi-window off. Every other case gets the
     * wide layout.
     */
    override fun getLayoutId(): Int {
        return if (!isLandscape() && !isMultiWindowActive()) ResLayout.activityRoute else ResLayout.activityRouteWide
    }

    /**
     * Engine rendering is changed only while the map is showing. In list mode, rendering is
     * already paused by setViewMode.
     */
    override fun pauseMapRendering() {
        if (isLoadingHidden()) {
            EngineApi.MV3D_WaitRendering(true)
            EngineApi.MV_SetCameraNormal()
        }
    }

    /**
     * The center move is always paused, but rendering resumes only in map mode.
     */
    override fun resumeMapRendering() {
        EngineApi.SYS_PauseMoveCenter()
        if (isLoadingHidden()) {
            EngineApi.MV3D_WaitRendering(false)
        }
    }

    override fun onTouchDown() {
        tripPanel.hideAll()
        pauseCountDown()
    }

    override fun getScreenName(): String {
        return getString(ResourceIds4.routeScreenTitle)
    }

    /**
     * A negative index from pickRoute means no route was hit, and the selection is left as it is.
     */
    override fun onMapTouchUp(x: Int, y: Int) {
        super.onMapTouchUp(x, y)
        val index = routeViewModel.pickRoute(x, y)
        if (index >= 0) {
            routeViewModel.updateRouteIndex(index)
        }
    }

    /**
     * Both request codes reload only on RESULT_OK. For 999 the view model is paused first. Other
     * codes and cancellations are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 999 &&
                    resultCode == Activity.RESULT_OK -> {
                routeViewModel.pause()
                refreshRoutes()
            }

            requestCode == 888 &&
                    resultCode == Activity.RESULT_OK -> {
                refreshRoutes()
            }
        }
    }

    /**
     * Guidance is stopped and the target backup restored before the service is disabled. Primary
     * targets and the current point are cleared only when NaviRouteHelper.isNonZero(naviAction) is
     * false.
     */
    override fun onBackPressed() {
        resetCountDown()
        RouteGuideController.stopNavigation(this, NaviStopOption(true, false, false, false))
        TargetBackupHelper.restoreBackup()
        RouteGuideController.ServiceToggle.disableService(app)
        if (!NaviRouteHelper.isNonZero(naviAction)) {
            RouteGuideController.primaryTargets.clear()
            RouteGuideController.primaryTargets.clearCurrentPoint()
        }
        super.onBackPressed()
    }

    /**
     * Observers are registered before the data load, so the first index change is caught. The
     * countdown is started before any route is selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeViewModel()
        LocationService.getInstance(this)?.disableAutoCenter()
        RouteGuideController.ServiceToggle.enableService(app)
        setMenuMode(512)
        startCountDownIfNeeded()
        applyRouteTextOffset()
        clearTripState()
        updateRouteInfoUi()
        loadRouteData()
        applyPendingViewMode()
        EngineApi.MV3D_SetNorthup()
        NaviPrefs.setNaviFlags()
        EngineApi.MapView.resetMapToCenter()
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onMenuItemSelected(featureId, item)
        }
    }

    /**
     * Every item pauses the countdown and the method always returns true. Unknown ids fall back to
     * map mode.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        pauseCountDown()
        when (item.itemId) {
            512 -> showRouteListMode()
            131072 -> showMapMode()
            // Leaves this screen the same way Back does, then opens the map view.
            ActionBarMenu.ACTION_BACK_TO_NAVI -> {
                onBackPressed()
                openMapView()
            }

            else -> showMapMode()

        }
        return true
    }

    /**
     * dragging stays true while the activity is paused, so the engine callbacks in
     * observeRouteSelection and observeTripState are ignored.
     */
    override fun onPause() {
        super.onPause()
        routeViewModel.dragging = true
    }

    override fun onResume() {
        super.onResume()
        routeViewModel.dragging = false
    }

    /**
     * Panels are redrawn and the route view is resized to the new surface size.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        redrawAllRoutes()
        routeViewModel.resizeRouteView(width, height)
    }

    /**
     * The route count is passed to runWithRendering, and drawRouteAt is called for each index from
     * 0 to count minus 1.
     */
    private fun redrawAllRoutes() {
        routeViewModel.runWithRendering(tripViewModel.getRouteSize()) {
            for (i in 0 until tripViewModel.getRouteSize()) {
                drawRouteAt(i)
            }
        }
    }

    /**
     * Starts only when neither flag is set. When it finishes, it calls openNavigation directly.
     */
    private fun startCountDownIfNeeded() {
        if (!routeViewModel.trafficVisible && !routeViewModel.zoomed) {
            countDownView.start(this) { openNavigation() }
        }
    }

    private fun resetCountDown() {
        countDownView.stop()
    }

    /**
     * Skipped while finishing, or when the index is past the current list. The engine's text
     * location is truncated to ints for the panel position.
     */
    private fun drawRouteAt(index: Int) {
        if (isFinishing) return
        val routes = tripViewModel.routes

        if (routes != null && index < routes.size) {
            val pos = routeViewModel.getRouteTextLocation(index)
            tripPanel.updatePanel(index, pos.first.toInt(), pos.second.toInt(), routes[index])
        }
    }

    /**
     * Fixes the order of the buttons, so array index i matches route index i everywhere.
     */
    private fun bindClickListeners() {
        routeButtons = arrayOf(
            routeButton1, routeButton2, routeButton3
        )
    }

    /**
     * Results for a route other than the selected one, or that arrive while paused, are dropped.
     */
    private fun observeRouteSelection() {
        tripViewModel.fetchTmc { index ->
            if (index != routeViewModel.getRouteIndex() || routeViewModel.dragging) return@fetchTmc
            updateRouteList(false)
            selectCurrentRoute()
        }
    }

    /**
     * A null index from the callback leaves the selection unchanged.
     */
    private fun observeTripState() {
        tripViewModel.requestSpeedUpdate(
            routeViewModel.getRouteStateCode(),
            { routeViewModel.dragging },
            { index -> index?.let { routeViewModel.updateRouteIndex(it) } }
        )
    }

    /**
     * Pushes the paused flag and the current routing state code to the traffic model.
     */
    private fun syncTripSelection() {
        val op = routeViewModel.getRouteStateCode()
        tripViewModel.setTrafficEnabled(routeViewModel.paused)
        tripViewModel.setRouteOption(op)
    }

    /**
     * With shouldUpdate false, a hidden list returns early. A missing route list or an
     * out-of-range index also returns without touching the adapter.
     */
    private fun updateRouteList(shouldUpdate: Boolean) {
        if (!shouldUpdate && isLoadingHidden()) return

        val routes = tripViewModel.routes ?: return

        val useRoutes =
            routes.getOrNull(routeViewModel.getRouteIndex())?.waypoints ?: return
        if (routeAdapter == null) {
            routeAdapter = RouteListAdapter(this, useRoutes, ResLayout.routeListItem)
            routeList.adapter = routeAdapter
        } else {
            routeAdapter?.updateItems(useRoutes)
            routeAdapter?.notifyDataSetChanged()
        }
    }

    private fun setupViewEventListeners() {
        startButton.setOnClickListener { onStartButtonClick() }
        routeButtons.forEachIndexed { index, button ->
            button.setOnClickListener { onRouteButtonClicked(index) }
        }
        routeList.setOnItemClickListener { _, view, position, _ ->
            onRouteItemClick(position, view)
        }
        tripPanel.setOnItemClick { _, _, index, _ ->
            pauseCountDown()
            routeViewModel.updateRouteIndex(index)
        }
        routingModeLayout.setOnClickListener {
            openRoutingModeSettings()
        }
    }

    /**
     * Only on non-vehicle devices that are in multi-window mode on a wide screen do all three
     * texts get the same pixel size from dimenSlotF.
     */
    private fun updateTextSizes() {
        if (DeviceChecker.isVehicleDevice(this)) return
        if (isMultiWindowActive() && DeviceChecker.isWideScreen(this)) {
            val textSize = resources.getDimension(DimenIds.dimenSlotF)
            distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * Selection sync and button visibility come first. Then the compass image and title are set
     * from the current state code.
     */
    private fun updateRouteInfoUi() {
        syncTripSelection()
        updateRouteButtons()
        val op = routeViewModel.getRouteStateCode()
        compassImage.setImageResource(tripViewModel.getRouteSpeedLevel(op))
        titleView.text = tripViewModel.getRouteName(op)
    }

    /**
     * Indices of 2 or more get the third background.
     */
    fun getRouteButtonStyle(index: Int): Int {
        return when (index) {
            0 -> ResDrawable.routeButton1Background
            1 -> ResDrawable.routeButton2Background
            else -> ResDrawable.routeButton3Background
        }
    }

    /**
     * Indices above 2 return early and leave the old backgrounds. For index 1, button 0 gets its
     * own style, button 1 the selected style and button 2 its own style. Padding is set only in
     * landscape.
     */
    private fun updateRouteButtonBackgrounds(selectedIndex: Int) {
        if (selectedIndex > 2) return

        val padding = resources.getDimensionPixelSize(DimenIds.dimenSlotQ)

        for (index in routeButtons.indices) {
            val styleResId = run {
                var style = getRouteButtonStyle(index)
                if (selectedIndex == index) style = ResDrawable.routeButtonSelected
                style
            }
            routeButtons[index].setBackgroundResource(styleResId)
            if (resources.configuration.orientation ==
                Configuration.ORIENTATION_LANDSCAPE
            ) {
                routeButtons[index].setPadding(padding, padding, padding, padding)
            }
        }
    }

    /**
     * Indices above 2 leave the header as it is. Otherwise it is set to the single stringGroupA
     * color.
     */
    private fun updateHeaderColor(selectedIndex: Int) {
        if (selectedIndex > 2) return
        headerLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                StringIds.stringGroupA
            )
        )
    }

    companion object {

        /**
         * The extras use the same keys that readExtras reads. wontStartTimer is not set here.
         */
        fun createIntent(
            context: Context,
            simulate: Boolean,
            backupTrip: Boolean
        ): Intent {
            return Intent(context, RouteActivity::class.java).apply {
                putExtra("DoSimulate", simulate)
                putExtra("isBackupTrip", backupTrip)
            }
        }


    }
}
