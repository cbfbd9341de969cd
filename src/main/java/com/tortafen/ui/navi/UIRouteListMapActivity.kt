/*
 * Shows one road location on the map with one of three bottom panels: a CCTV camera carousel, a
 * city traffic event, or a default road-guide card. It can also start navigation that avoids that
 * road. The intent extras read in readExtras pick the panel, with a CCTV list taking precedence
 * over a city event, which takes precedence over the default card. Camera stream URLs are fetched
 * on a background thread, dropped if another camera has been selected meanwhile, and held while
 * paused so onResume can start the stream. Every change to panel visibility, orientation or
 * surface size goes through updateMapCenter, which shifts the map so the point stays clear of the
 * panel.
 */
package com.tortafen.ui.navi

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tortafen.MyApplication
import com.tortafen.model.CameraPlusJSONResult
import com.tortafen.model.RouteItem
import com.tortafen.model.json.CameraId
import com.tortafen.model.map.Twd97
import com.tortafen.model.navi.AvoidanceType
import com.tortafen.model.tmc.DT_CityEvent
import com.tortafen.model.tmc.GetCCTVByRoadID
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.NaviMapHelper
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.service.EngineService
import com.tortafen.ui.ActionMenus
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.utility.MJPGDecoder
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.web.NaviKingApi
import com.tortafen.widget.navi.CctvImageView

import app.navi.map.BaseMapActivity
import app.res.DimenIds
import res.LayoutIds
import app.res.ResDrawable
import res.StringIds
import res.ViewIds
import app.util.AppUtils
import app.util.ProgressDialogHelper

import me.grantland.widget.AutofitTextView

/**
 * Panels are picked by three codes: 120 for the default card, 121 for CCTV and 122 for a city
 * event; initPanelContent stores the code in panelState and showPanel takes the same codes.
 */
class UIRouteListMapActivity : BaseMapActivity(), SwitchActiveGroupInterface {

    // 路線資訊
    private var roadName = ""
    private var roadDistance = ""
    /**
     * Map coordinates of the shown point; showCameraInfo and moveMapToPoint overwrite them when
     * the selected camera or event changes.
     */
    private var mapX = 0
    private var mapY = 0
    /**
     * Zero means no road; buildAvoidanceType then falls back to an area around mapX/mapY.
     * loadCamera, initPanelContent and showCityEventInfo replace it with the road of the selected
     * item.
     */
    private var roadId = 0

    private var guideTurnImgId = 0
    private var cameraIconView: ImageView? = null
    /**
     * Id of the camera whose URL is awaited; requestCameraUrl compares responses against it and
     * drops those for any other camera.
     */
    private var cameraId: String? = null

    // CCTV 和行駛資訊
    private var cctvIndex = 0
    /**
     * Decides whether the start-navigation button is shown at all.
     */
    private var showRoute = false

    private var cityEvent: DT_CityEvent? = null              // 交通資訊
    private var cctvList: ArrayList<GetCCTVByRoadID>? = null // 地圖標籤

    private var pageBeforeRoutePlan: String? = null  // 記錄路徑規劃的前一頁
    private var overlayHidden = false
    /**
     * Set in onPause and cleared in onResume; onCameraUrlReceived reads it to decide whether to
     * defer the stream.
     */
    private var paused = false
    /**
     * Holds only the latest URL result received while paused, so a later response overwrites an
     * earlier one; onResume consumes it once.
     */
    private var pendingCameraUrl: CameraPlusJSONResult? = null
    /**
     * Defaults to true when the extra is missing, which makes RouteExitCallback open the map view
     * after starting guidance.
     */
    private var passToMapView = true

    // Panel management
    private var panelState = 0
    private var panelDefault: LinearLayout? = null
    private var panelCctv: LinearLayout? = null
    private var panelCityEvent: LinearLayout? = null
    private var panelFooter: LinearLayout? = null
    /**
     * Set only by showPanel; while it is null, updateMapCenter decides from the content alone and
     * ignores visibility.
     */
    private var activePanel: LinearLayout? = null

    // Panel 地圖標籤
    private var cctvView: CctvImageView? = null
    private var cameraNameText: TextView? = null  // 攝影機名稱
    private var speedText: TextView? = null       // 路段速度
    private var indexText: TextView? = null       // 1 / 10
    private var nextButton: Button? = null
    private var prevButton: Button? = null
    private var startNavButton: Button? = null

    // Panel 交通資訊
    private var eventTypeText: TextView? = null
    private var roadNameText: TextView? = null
    private var contentText: TextView? = null
    private var eventIconView: ImageView? = null

    // Panel 預設開始導航
    private var titleText: AutofitTextView? = null
    private var subtitleText: TextView? = null
    private var guideTurnIcon: ImageView? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation decides whether the map is shifted sideways or upward, so the shift is
        // recomputed here.
        updateMapCenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Same value as the menu flag in onCreateOptionsMenu and the item id checked in
        // onOptionsItemSelected.
        setMenuMode(524288)

        // 呈現哪種panel介面，並完成初始化
        initPanelContent()
        selectPanel()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The hide/show menu item is added only when there is a CCTV or event panel to toggle.
        if (cctvList == null && cityEvent == null) {
            ActionMenus.addMenuForFlags(menu, 0)
        } else {
            ActionMenus.addMenuForFlags(menu, 524288)
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the MJPEG decoder so it no longer delivers frames to a destroyed activity.
        cctvView?.stopDecoder()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The superclass result is ignored, and this method returns true for every item.
        super.onOptionsItemSelected(item)
        if (item.itemId == 524288) {
            toggleOverlay(item)
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        // The flag is set before the decoder stops, so a URL that arrives from now on is deferred
        // instead of starting a stream.
        paused = true
        cctvView?.stopDecoder()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        val pending = pendingCameraUrl
        // Cleared before use so the pending result starts a stream only once.
        pendingCameraUrl = null
        if (pending != null) {
            showCctvStream(pending.url)
        }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()

        // Bind views
        guideTurnIcon = findViewById(ViewIds.guideTurnImage)
        titleText = findViewById(ViewIds.routeRoadName)
        subtitleText = findViewById(ViewIds.routeDistance)

        panelDefault = findViewById(ViewIds.defaultPanel)
        panelCctv = findViewById(ViewIds.cctvPanel)
        panelCityEvent = findViewById(ViewIds.cityEventPanel)
        panelFooter = findViewById(ViewIds.footerPanel)

        cctvView = findViewById(ViewIds.cctvImage)
        startNavButton = findViewById(ViewIds.startNavigationButton)
        speedText = findViewById(ViewIds.cameraSpeed)
        cameraNameText = findViewById(ViewIds.cameraName)
        indexText = findViewById(ViewIds.cameraIndex)
        nextButton = findViewById(ViewIds.nextCameraButton)
        prevButton = findViewById(ViewIds.prevCameraButton)

        cameraIconView = findViewById(ViewIds.cameraIcon)

        eventTypeText = findViewById(ViewIds.eventType)
        roadNameText = findViewById(ViewIds.eventRoadName)
        contentText = findViewById(ViewIds.eventContent)
        eventIconView = findViewById(ViewIds.eventIcon)

        // Adjust text and icon sizes for the device and multi-window mode.
        if (DeviceChecker.getChipsetChecker().isLowEndChipset) {
            val fontSize = resources.getDimension(DimenIds.compactTextSize)
            cameraNameText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            indexText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            speedText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            eventTypeText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            roadNameText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            contentText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        } else if (this.isMultiWindowActive()) {
            resizeIcon(cameraIconView)
            resizeIcon(eventIconView)
        }
    }

    override fun readExtras(extras: Bundle?) {
        // The keys below must match those written in createIntent exactly, including the spellings
        // of ActivtyPageBeforeRoutePlan and passToMApView.
        if (extras == null) return

        roadName = extras.getString("roadName", "")
        roadDistance = extras.getString("roadDistance", "")
        guideTurnImgId = extras.getInt("GuideTurnImgID", ResDrawable.defaultGuideTurn)

        mapX = extras.getInt("posx", 0)
        mapY = extras.getInt("posy", 0)
        roadId = extras.getInt("roadid", 0)

        cctvList = extras.getParcelableArrayList("com.tortafen.naviking.telemetrics.cctv_list")
        showRoute = extras.getBoolean("showRoute", false)
        cityEvent = extras.getParcelable("com.tortafen.naviking.telemetrics.city_event")

        pageBeforeRoutePlan = extras.getString("ActivtyPageBeforeRoutePlan", null)
        passToMapView = extras.getBoolean("passToMApView", true)
    }

    override fun onSurfaceReady() {
        // Places the search marker with roadName and roadId at mapX/mapY, then moves the map
        // there; showCameraInfo calls this again after selecting a camera.
        NaviMapHelper.INSTANCE.setSearchPositionWithAddress(mapX, mapY, roadName, "", roadId)
        NaviMapHelper.INSTANCE.moveMapToPoint(mapX, mapY)
    }

    override fun setupListeners() {
        super.setupListeners()

        startNavButton?.setOnClickListener { startNavigation() }

        // CctvPanel: [Index Button] & Next/Prev click evts.
        nextButton?.setOnClickListener { onNextCameraClick(it) }
        prevButton?.setOnClickListener { onPrevCameraClick(it) }

        // 版面配置時調整panel大小
        panelCityEvent?.viewTreeObserver?.addOnGlobalLayoutListener { this.relayoutCityEventPanel() }
        panelCctv?.viewTreeObserver?.addOnGlobalLayoutListener { this.relayoutCctvPanel() }
    }

    override fun onTouchDown() {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        super.surfaceChanged(holder, format, width, height)
        // The engine gets the new surface size before the center shift is reapplied.
        updateScreenSize(width, height)
        updateMapCenter()
    }

    override fun getScreenName(): String {
        return getString(StringIds.gaPageViewRouteListMap)
    }

    override fun getLayoutId(): Int {
        return LayoutIds.routeListMap
    }

    private fun updateScreenSize(width: Int, height: Int) {
        EngineApi.MVR_SetScreenSize(width, height)
        EngineApi.MVR_SetZoom(mapX, mapY)
    }

    private fun updateMapCenter() {
        // Shifts only when there is CCTV or event content and the active panel is visible.
        // Example: in landscape the center moves by 0.5 horizontally, matching the half-width
        // panel from resizePanel; in portrait it moves by -0.5 vertically for the half-height
        // panel. The default card gives no shift.
        val shouldCenter = if (activePanel != null) (cctvList != null || cityEvent != null) && activePanel!!.visibility == View.VISIBLE else cctvList != null || cityEvent != null
        if (shouldCenter) {
            if (AppUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
                EngineApi.MapView.shiftScreenCenterByPercent(0.5f, 0.0f)
            } else {
                EngineApi.MapView.shiftScreenCenterByPercent(0f, -0.5f)
            }
        } else {
            EngineApi.MapView.shiftScreenCenterByPercent(0f, 0f)
        }
    }

    /**
     * Navigator used by startNavigation; it shows progress while the route is computed, then
     * finishes the host activity.
     */
    private class RouteExitCallback(private val host: UIRouteListMapActivity, private val simulation: Boolean, application: Application, guidanceAvailable: Boolean, multiWindow: Boolean) : BaseRouteNavigator(host, application, guidanceAvailable, simulation, multiWindow) {
        private var progressDialog: AlertDialog? = null

        override fun onNaviBegin() {
            // The dialog is kept so onResultReady can dismiss it.
            progressDialog = ProgressDialogHelper.instance.showProgress(host)
        }

        override fun onResultReady() {
            try {
                // Exceptions thrown while dismissing are printed rather than rethrown, so the
                // route result still proceeds.
                if (progressDialog != null && progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Guide mode is set before the result is returned. Demo guidance and the exit to the map
         * view only happen when passToMapView is set. The host always finishes.
         */
        override fun startRouteNavi() {
            super.startRouteNavi()

            // The guide mode is applied before the result is set and before the map view is
            // launched.
            applyGuideMode()
            host.setResult(Activity.RESULT_OK)

            if (host.passToMapView) {
                if (simulation) {
                    RouteGuideController.startGuideDemo()
                }

                // Clear-top plus single-top reuses a MapViewActivity already in the task instead
                // of stacking a new one.
                host.startActivity(host.createMapViewIntent(false, true))
            }

            host.finish()
        }

        private fun applyGuideMode() {
            // Guide mode 2 is set only for a non-simulated run, and only when the application, its
            // engine service and the engine are all present; otherwise the mode is left unchanged.
            val app = host.app as? MyApplication
            if (app != null) {
                val service: EngineService? = app.engineService
                if (service != null) {
                    val engine = service.engine
                    if (engine != null && !simulation) {
                        engine.systemEngine.guideMode = 2
                    }
                }
            }
        }

        override fun onDialogOk(dlg: Dialog) {
            dlg.dismiss()

            // On the RouteListActivity page the intent carries only clear-top; elsewhere
            // single-top is added as well.
            val flagForTabChange = host.isCurrentPage(RouteListActivity::class.java)
            val intent = host.createMapViewIntent(flagForTabChange, !flagForTabChange)
            host.startActivity(intent)
        }

        override fun shouldRefreshLayers(): Boolean {
            // True when no previous page was recorded or the previous page is anything other than
            // UISetSimulate.
            return host.pageBeforeRoutePlan == null || host.pageBeforeRoutePlan != UISetSimulate::class.java.name
        }

        override fun isSimulationRequested(): Boolean {
            return simulation
        }

        override fun launchIntent(intent: Intent, flag: Boolean) {
        }
    }

    private fun startNavigation() {
        // The demo-mode state decides both the simulation flag for the navigator and, later,
        // whether a guide demo starts.
        val simulation = RouteGuideController.isDemoMode()

        val at = buildAvoidanceType()
        // The avoidance is registered before the navigator is created and its flow launched.
        RouteGuideController.addAvoidance(at)

        val app = application
        // Passed to the navigator as its guidanceAvailable argument.
        val audio = EngineApi.RG_IsAble()
        val multiWindow = isMultiWindowActive()

        val callback = RouteExitCallback(this, simulation, app, audio, multiWindow)
        callback.launchNaviFlow()
    }

    private fun buildAvoidanceType(): AvoidanceType {
        // Example: roadId 4021 gives a road avoidance for road 4021; roadId 0 gives an area around
        // the Twd97 point (mapX, mapY) with the fixed argument 5.
        return if (roadId != 0) {
            AvoidanceType.RoadId(roadId)
        } else {
            val pt = Twd97(mapX, mapY)
            AvoidanceType.Area(pt, 5)
        }
    }

    // region Panel
    private fun showRoadGuideInfo() {
        // Fills the default card from the extras read in readExtras.
        titleText?.setText(roadName)
        subtitleText?.setText(roadDistance)
        guideTurnIcon?.setImageResource(guideTurnImgId)
    }

    private fun relayoutCityEventPanel() {
        resizePanel(panelCityEvent)
    }

    private fun relayoutCctvPanel() {
        resizePanel(panelCctv)
    }

    private fun resizeIcon(view: ImageView?) {
        view ?: return

        // The existing params are modified and then reassigned, because reassigning is what makes
        // the view lay out again.
        val lp = view.layoutParams
        lp.width = 60
        lp.height = 60

        view.layoutParams = lp
    }

    private fun loadCamera(index: Int) {
        // The old stream is stopped and the placeholder shown first, so the previous camera's
        // frames do not linger while the new URL is fetched.
        cctvView?.stopDecoder()
        cctvView?.setBackgroundResource(ResDrawable.cctvPlaceholder)

        cctvList ?: return

        val info = CameraId(cctvList!![index].cameraId.toString())
        // roadId and cameraId are updated before the fetch starts, so a late response for the
        // previous camera fails the id check in requestCameraUrl.
        roadId = cctvList!![index].roadId
        cameraId = info.id
        fetchCameraInfo(this@UIRouteListMapActivity, info)
    }

    private fun onNextCameraClick(view: View) {
        // Lists with zero or one camera ignore the button. With three cameras the index goes 0, 1,
        // 2 and then wraps back to 0.
        if (cctvList != null && cctvList!!.size > 1) {
            val count = cctvList!!.size
            if (cctvIndex == count - 1) {
                cctvIndex = 0
                loadCamera(0)
                showCameraInfo(cctvIndex)
            } else if (cctvIndex < count - 1) {
                cctvIndex++
                loadCamera(cctvIndex)
                showCameraInfo(cctvIndex)
            }
        }
    }

    private fun onPrevCameraClick(view: View) {
        // Going back from index 0 wraps to the last camera; for example, with four cameras it goes
        // to index 3.
        if (cctvList != null && cctvList!!.size > 1) {
            val count = cctvList!!.size
            if (cctvIndex > 0) {
                cctvIndex--
                loadCamera(cctvIndex)
                showCameraInfo(cctvIndex)
            } else if (cctvIndex == 0) {
                cctvIndex = count - 1
                loadCamera(cctvIndex)
                showCameraInfo(cctvIndex)
            }
        }
    }

    private fun showCctvStream(url: String?) {
        // A null or empty URL only shows the placeholder image, and no decoder is started.
        if (url != null && url != "") {
            cctvView?.startDecoder(application, url, ResDrawable.cctvPlaceholder, object : MJPGDecoder.MjpegDecoderCallBack {
                override fun onFailure(loop: Boolean) {
                    runOnUiThread {

                    }
                }

                override fun onStart(_cctvUrl: String) {

                }

                override fun onFrame(bmp: Bitmap) {
                    // Frames arrive off the UI thread and are posted back to it. An
                    // OutOfMemoryError while setting a bitmap is printed and that frame is
                    // skipped.
                    runOnUiThread {
                        try {
                            cctvView?.setImageBitmap(bmp)
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        } else {
            cctvView?.setImageResource(ResDrawable.cctvPlaceholder)
        }
    }

    private fun initPanelContent() {
        // Local copies are used for the null checks; the CCTV list wins when both a list and an
        // event were passed.
        val currentEvents = cctvList
        val currentEvent = cityEvent

        if (currentEvents != null) {
            panelState = 121
        } else if (currentEvent != null) {
            panelState = 122
        }

        when (panelState) {
            // card -> event or traffic event
            122 -> showCityEventInfo()

            // card -> cctv
            121 -> {
                // The first camera is selected: its id becomes the awaited cameraId, its road
                // becomes roadId, and the URL fetch starts.
                val info = CameraId(cctvList!![0].cameraId.toString())

                cctvIndex = 0
                cameraId = info.id
                roadId = cctvList!![0].roadId

                // show index指引
                showCameraInfo(cctvIndex)
                fetchCameraInfo(this@UIRouteListMapActivity, info)
            }

            // default card
            else -> showRoadGuideInfo()
        }

        // The button is hidden with GONE rather than INVISIBLE, so it takes no space when
        // showRoute is false.
        startNavButton?.visibility = if (showRoute) View.VISIBLE else View.GONE
    }

    private fun selectPanel() {
        // Uses the same precedence as initPanelContent, so the visible panel matches the content
        // that was filled.
        if (cctvList != null) {
            showPanel(121)
        } else if (cityEvent != null) {
            showPanel(122)
        } else {
            showPanel(120)
        }
    }

    /**
     * Fetches the CCTV stream URL for the camera on a background thread.
     *
     * @param cameraID camera to look up.
     */
    private fun fetchCameraInfo(context: Context, cameraID: CameraId) {
        // The lookup runs on a background thread, and the result comes back through runOnUiThread
        // in requestCameraUrl.
        val thread = Thread { requestCameraUrl(context, cameraID, this) }

        thread.start()
    }

    private fun requestCameraUrl(context: Context, cameraID: CameraId, activity: UIRouteListMapActivity) {
        // Runs off the UI thread. A null result, or a result without a URL, is dropped without any
        // callback.
        val url: CameraPlusJSONResult? = NaviKingApi.CctvRoadApi.getCameraPlusJson(context, cameraID)

        if (url != null && url.url != null) {
            activity.runOnUiThread {
                // The id check discards stale answers. Example: if the user moves from camera A to
                // camera B before A's URL arrives, cameraId is already B and A's result is
                // ignored.
                if (activity.cameraId == cameraID.id) {
                    activity.onCameraUrlReceived(url)
                }
            }
        }
    }

    /**
     * Receive cctv api response.
     *
     * @param result camera info holding the stream URL.
     */
    private fun onCameraUrlReceived(result: CameraPlusJSONResult) {
        // While paused, the result is stored for onResume instead of starting a decoder that
        // onPause would just stop.
        if (paused) {
            pendingCameraUrl = result
            return
        }
        showCctvStream(result.url)
    }

    private fun showCityEventInfo() {
        // Returns without change when no event was passed.
        val cityEvent = cityEvent ?: return

        eventTypeText?.text = cityEvent.type
        roadNameText?.text = cityEvent.roadName
        contentText?.text = cityEvent.content
        eventIconView?.setBackgroundResource(cityEvent.getCityEventIconResId(this))

        // This only updates mapX/mapY from the event coordinates; the map itself moves when
        // onSurfaceReady runs.
        moveMapToPoint(cityEvent.x, cityEvent.y)
        // The event's road becomes the avoided road when navigation starts.
        roadId = cityEvent.roadID // 避開該路段
    }

    private fun showCameraInfo(i: Int) {
        // Returns without updating anything when the engine service is not available.
        val service = app.engineService ?: return

        val cameraList = cctvList ?: return
        val info = cameraList[i]

        val cameraName = info.cameraName
        val roadId = info.roadId
        val count = cameraList.size
        var speed = info.speed

        // A speed below 1 is treated as missing and replaced by getGuideDistance for the camera's
        // road. If that is also below 1 the text is blanked; otherwise, for example, 45 shows as
        // "45km/h".
        if (speed < 1) {
            speed = service.navigationController.getGuideDistance(service.navigationController, roadId)
        }

        if (speed < 1) {
            speedText?.text = ""
        } else {
            val text = "" + speed + "km/h"
            speedText?.text = text
        }

        // The index is shown 1-based; for example, index 0 of 3 cameras shows "1 / 3".
        val indexLabel = (i + 1).toString() + " / " + count
        cameraNameText?.text = cameraName
        indexText?.text = indexLabel

        val point: Point
        // A zero longitude or latitude means there is no position, so the point comes from the
        // camera's road part instead.
        if (cameraList[i].lon == 0.toLong() || cameraList[i].lat == 0.toLong()) {
            point = service.navigationController.getPointForPart(cameraList[i].roadId, service.navigationController)
        } else {
            // Stored values are in millionths of a degree; for example, 121500000 becomes 121.5
            // before the WGS84 conversion to map coordinates.
            val dLon = (cameraList[i].lon / 1000000f).toDouble()
            val dLat = (cameraList[i].lat / 1000000f).toDouble()

            point = EngineApiHelper.Converter.convertWgs84LonLatToMap(dLon, dLat)
        }

        mapX = point.x
        mapY = point.y

        // The marker and map move to the camera's point first, then the center shift for the panel
        // is reapplied.
        onSurfaceReady()
        updateMapCenter()
    }

    fun showPanel(state: Int) {
        // Locals shadow the panel fields and hold the visibility each panel will get; all three
        // start hidden.
        var panelDefault = View.GONE
        var panelCctv = View.GONE
        var panelCityEvent = View.GONE

        // An unknown state leaves all three panels hidden and activePanel unchanged.
        when (state) {
            120 -> {
                activePanel = this.panelDefault
                panelDefault = View.VISIBLE
            }

            121 -> {
                activePanel = this.panelCctv
                panelCctv = View.VISIBLE
            }

            122 -> {
                activePanel = this.panelCityEvent
                panelCityEvent = View.VISIBLE
            }
        }

        if (this.panelDefault != null) {
            this.panelDefault!!.visibility = panelDefault
        }
        if (this.panelCctv != null) {
            this.panelCctv!!.visibility = panelCctv
        }
        if (this.panelCityEvent != null) {
            this.panelCityEvent!!.visibility = panelCityEvent
        }
        if (panelFooter != null) {
            // The footer is shown in every state.
            panelFooter!!.visibility = View.VISIBLE
        }
    }

    private fun resizePanel(panel: View?) {
        // Landscape gives a panel half the display width at full height; portrait gives full width
        // at half height, so a 1080 by 2160 portrait display yields a 1080-pixel-high panel.
        val size = AppUtils.getDisplaySize(this)

        val lp: FrameLayout.LayoutParams
        if (AppUtils.getOrientation(this) == Configuration.ORIENTATION_LANDSCAPE) {
            lp = FrameLayout.LayoutParams(size.x / 2, FrameLayout.LayoutParams.MATCH_PARENT)
        } else {
            lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size.y / 2)
        }
        // Called on every global layout: setting equal params again would request another layout.
        val current = panel?.layoutParams
        if (current != null && current.width == lp.width && current.height == lp.height) return
        panel?.layoutParams = lp
    }

    private fun moveMapToPoint(x: Long, y: Long) {
        // The zero-coordinate fallback reads the first camera's road, so without a CCTV list it
        // returns without change.
        val service = app.engineService ?: return

        if (x == 0.toLong() || y == 0.toLong()) {
            val cameraList = cctvList ?: return
            if (app.engineService == null) return

            val point: Point

            point = service.navigationController.getPointForPart(cameraList[0].roadId, service.navigationController)
            mapX = point.x
            mapY = point.y
        } else {
            // Same millionths-of-a-degree scaling as in showCameraInfo.
            val dLon = x / 1000000f
            val dLat = y / 1000000f
            val point = EngineApiHelper.Converter.convertWgs84LonLatToMap(dLon.toDouble(), dLat.toDouble())

            mapX = point.x
            mapY = point.y
        }
    }
    // endregion

    // Toggles the active info panel from the options menu
    fun toggleOverlay(item: MenuItem) {
        // Each call flips the state, so the active panel alternates between GONE and VISIBLE and
        // the menu title alternates between show and hide.
        overlayHidden = !overlayHidden

        if (overlayHidden) {
            item.setTitle(StringIds.menuShowInfo)
            activePanel?.visibility = View.GONE
        } else {
            item.setTitle(StringIds.menuHideInfo)
            activePanel?.visibility = View.VISIBLE
        }

        // updateMapCenter reads the active panel's visibility, so it must run after the change
        // above.
        updateMapCenter()
    }

    private fun createMapViewIntent(fromRouteList: Boolean, singleTop: Boolean): Intent {
        val intent = Intent(this, MapViewActivity::class.java)
        // setFlags replaces any existing flags, so clear-top is the base and single-top is
        // optionally added on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        return intent
    }

    companion object {
        /**
         * The extra keys must match those read in readExtras. The event extras are written only
         * when item.isEvent, and roadDistance comes from the argument rather than from the item.
         */
        fun createIntent(context: Context, item: RouteItem, pageBeforeRoutePlan: String?, showRoute: Boolean, roadDistance: String?, passToMapView: Boolean = true): Intent {
            val intent = Intent(context, UIRouteListMapActivity::class.java)

            if (item.isEvent) {
                if (item.accidentProne != null) {
                    intent.putExtra("accident_item", item.accidentProne)
                }

                if (item.cctvLists != null) {
                    intent.putParcelableArrayListExtra("com.tortafen.naviking.telemetrics.cctv_list", item.cctvLists)
                }

                if (item.cityCms != null) {
                    intent.putExtra("city_cms", item.cityCms)
                }

                if (item.cityEvent != null) {
                    intent.putExtra("com.tortafen.naviking.telemetrics.city_event", item.cityEvent)
                }
            }

            intent.putExtra("posx", item.x)
            intent.putExtra("posy", item.y)

            intent.putExtra("roadName", item.roadName)
            intent.putExtra("roadDistance", roadDistance)
            intent.putExtra("GuideTurnImgID", item.turnResId)
            intent.putExtra("roadid", item.roadId)
            intent.putExtra("showRoute", showRoute)
            intent.putExtra("passToMApView", passToMapView)

            intent.putExtra("ActivtyPageBeforeRoutePlan", pageBeforeRoutePlan)

            return intent
        }
    }
}
