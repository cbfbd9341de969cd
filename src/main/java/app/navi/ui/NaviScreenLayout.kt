/*
 * Binds the map screen's navigation views from the activity's layout and exposes helpers that
 * show, hide, size and reposition them. Map-center shifts go to CitusApi as fractions of screen
 * width and height. One mode takes its vertical fraction from a pixel offset measured by the
 * nested LayoutResizeListener. The expected order is measureBitmapHeight, then
 * registerLayoutListener; its listener reads the bitmap height and density, resizes panels on the
 * next global layout, and unregisters once the main map has a height. switchViewState maps integer
 * states to visibility and flipper-page changes, while applyNaviLayout and layoutAlarmPanel swap
 * panel sides for orientation.
 */
package app.navi.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import res.R
import app.util.AppSettings
import app.util.AppUtils
import app.util.FeatureGate

import com.tortafen.navi.jni.CitusApi
import com.tortafen.ui.navi.MapViewActivity
import com.tortafen.ui.navi.ScaleView
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.DemoBarWidget
import com.tortafen.widget.SafetyMaskView
import com.tortafen.widget.compass.CompassPinView
import com.tortafen.widget.navi.CctvPanelView
import com.tortafen.widget.navi.ChargingAlarmPanel
import com.tortafen.widget.navi.HSRView
import com.tortafen.widget.navi.HighwayFacilitiesView
import com.tortafen.widget.navi.HighwayFacility
import com.tortafen.widget.navi.MaskImageView
import com.tortafen.widget.navi.MultiLanesWidget
import com.tortafen.widget.navi.NavigationButtonPanel
import com.tortafen.widget.navi.NavigationGuideView
import com.tortafen.widget.navi.NavigationInfoPanel
import com.tortafen.widget.navi.ServiceAresPanel
import com.tortafen.widget.navi.SignBoardView
import com.tortafen.widget.navi.SmartPredictPanel
import com.tortafen.widget.speedcam.LargeSpeedAlertView
import com.tortafen.widget.speedcam.SpeedAlertPanel

/**
 * 封裝 MapViewActivity 的所有 UI 元件與佈局邏輯。
 */
class NaviScreenLayout(private val activity: MapViewActivity) {

    // ── 導航資訊版面 ─────────────────────────────────────────────────
    private val multiWinPadding: LinearLayout = activity.findViewById(R.id.multiWinPaddingTop)
    /**
     * All view fields are resolved by findViewById while this object is constructed, so it must be
     * created after the activity's content view has been set.
     */
    private val naviGuideInfoLay: LinearLayout = activity.findViewById(R.id.navi_guide_info_lay)
    private val hsrView: HSRView = activity.findViewById(R.id.imageHSR)
    private val topGuideView: NavigationGuideView = activity.findViewById(R.id.groupTop)
    private val bottomGroup: View = activity.findViewById(R.id.groupBottom)

    // ── 導航面板 ─────────────────────────────────────────────────────
    private val infoPanel: NavigationInfoPanel = activity.findViewById(R.id.navi_info_panel)
    private val buttonPanel: NavigationButtonPanel = activity.findViewById(R.id.navi_button_panel)
    private val demoBar: DemoBarWidget = activity.findViewById(R.id.groupDemoControl)

    // ── 圖像 / 標記 ──────────────────────────────────────────────────
    private val entryInfoImage: MaskImageView = activity.findViewById(R.id.imageViewEntryInfo)
    private val extInfoImage: ImageView = activity.findViewById(R.id.imageViewExtInfo)
    private val extInfoPanelImage: ImageView = activity.findViewById(R.id.imageViewExtInfoPanel)

    // ── 地圖 ─────────────────────────────────────────────────────────
    private val layerMove: View = activity.findViewById(R.id.layerMove)
    private val compassMove: CompassPinView = activity.findViewById(R.id.imageViewCompassMove)
    private val layerNavi: View = activity.findViewById(R.id.layerNavi)
    private val signBoard: SignBoardView = activity.findViewById(R.id.navi_signboard_panel)
    private val goCurrentButton: Button = activity.findViewById(R.id.buttonGoCurrent)
    private val multiFunctionButton: Button = activity.findViewById(R.id.button_multi_function_setting)
    private val scaleLayout: FrameLayout = activity.findViewById(R.id.layout_vwScale)
    private val scaleView: ScaleView = activity.findViewById(R.id.vwScale)
    private val cctvPanel: CctvPanelView = activity.findViewById(R.id.navi_cctv_panel)
    /**
     * switchViewState selects this flipper's pages by index, from 1 through 6.
     */
    private val extraInfoFlipper: ViewFlipper = activity.findViewById(R.id.navi_extra_info_panel)
    private val tmcEventPanel: RelativeLayout = activity.findViewById(R.id.navi_tmc_event_panel)
    /**
     * The resize listener removes itself only once this view has a measured height.
     */
    private val mainMapView: SurfaceView = activity.findViewById(R.id.mainMapView)
    private val poiBar: LinearLayout = activity.findViewById(R.id.layout_poi_bar)
    private val largeSpeedAlert: LargeSpeedAlertView = activity.findViewById(R.id.largeOverSpeedCameraHint)
    private val multiLanes: MultiLanesWidget = activity.findViewById(R.id.multi_lane_widget)

    // ── 車行視圖 ──────────────────────────────────────────────────────
    private val highwayFacility: HighwayFacility = activity.findViewById(R.id.highwayFacility)
    private val highwayFacilitiesView: HighwayFacilitiesView = activity.findViewById(R.id.highwayFacilitiesView)
    private val entryDist: TextView = activity.findViewById(R.id.textViewEntryDist)
    private val extInfoDist: TextView = activity.findViewById(R.id.textViewExtInfoDist)

    // ── 其他視圖 ─────────────────────────────────────────────────────
    private var speedAlertPanel: SpeedAlertPanel? = activity.findViewById(R.id.speedAlertPanel)
    private val smartPredictPanel: SmartPredictPanel = activity.findViewById(R.id.navi_predict_other_route_panel)
    private val roadKillImage: ImageView = activity.findViewById(R.id.image_road_kill)
    private val naviExtraInfoLay: LinearLayout = activity.findViewById(R.id.navi_extra_info_lay)
    private val chargingAlarmPanel: ChargingAlarmPanel = activity.findViewById(R.id.charging_alarm_panel)
    private val serviceAresPanel: ServiceAresPanel = activity.findViewById(R.id.serviceAresPanel)
    private val safetyMask: SafetyMaskView = activity.findViewById(R.id.safetyMask)
    private val demoMsg: TextView = activity.findViewById(R.id.demo_msg)
    /**
     * layoutAlarmPanel rebuilds this layout's RelativeLayout rules from scratch on each call.
     */
    private val alarmLay: RelativeLayout = activity.findViewById(R.id.alarm_lay)

    // ── bitmap / layout 暫存狀態 ──────────────────────────────────────
    private var bitmapHeight = 0
    /**
     * density stays 0 until registerLayoutListener reads displayMetrics, and bitmapHeight,
     * declared just above, stays 0 until measureBitmapHeight runs; the resize listener subtracts
     * both in its height math.
     */
    private var density = 0f
    /**
     * Pixel height written by the resize listener; 0 makes computeShiftRatio fall back to a fixed
     * -0.4.
     */
    private var offsetPx = 0
    /**
     * True from registerLayoutListener until the listener sees the main map measured, which blocks
     * a second registration in the meantime.
     */
    private var layoutPending = false

    // panel shift ratio cache
    private var cachedRatioLandscape = -1f
    /**
     * -1f marks a ratio not yet computed; only the landscape value is ever read back as a cache.
     */
    private var cachedRatioPortrait = -1f

    /** 預取 bitmap 高度。 */
    fun measureBitmapHeight() {
        // Decodes the whole reference drawable only to read its pixel height, then frees it at
        // once; computeAvailableHeight subtracts this height, so call this before the resize
        // listener fires.
        val bmp = BitmapFactory.decodeResource(activity.resources, R.drawable.navi_panel_reference)
        bitmapHeight = bmp.height
        recycleBitmap(bmp)
        infoPanel.bringToFront()
    }

    // ── 地圖中心位移 ──────────────────────────────────────────────────

    fun shiftMapCenter(mode: Int, toRight: Boolean, shifted: Boolean) {
        // toRight gives +0.5 and otherwise -0.5 of the screen width, but shifted=false overrides
        // either to 0; for example, toRight=true with shifted=false yields 0.
        var shift = if (toRight) 0.5f else -0.5f
        if (!shifted) {
            shift = 0f
        }
        // Each mode fixes the vertical fraction except mode 1, which derives it from the measured
        // panel offset; a mode outside 0..4 moves nothing but still updates the turn arrow below.
        when (mode) {
            0 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(shift, -0.4f)
            1 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(shift, getPanelShift())
            2 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(shift, -0.3f)
            3 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(shift, 0.05f)
            4 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(shift, -0.4f)
        }
        // The lane widget's arrow follows the shift: -1 for a right shift, 1 for a left shift, 0
        // when there is no shift.
        if (shifted) {
            if (toRight) {
                multiLanes.setTurnArrow(-1)
            } else {
                multiLanes.setTurnArrow(1)
            }
        } else {
            multiLanes.setTurnArrow(0)
        }
    }

    /**
     * Keeps the horizontal center and moves only the vertical fraction; mode 3 is the only mode
     * that reads raised, choosing -0.3 or no vertical shift.
     */
    fun shiftMapCenterForMode(mode: Int, raised: Boolean) {
        when (mode) {
            0 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, -0.45f)
            1 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, -0.55f)
            2 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, -0.3f)
            3 -> if (raised) {
                CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, -0.3f)
            } else {
                CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, 0f)
            }
            4 -> CitusApi.shiftScreenCenterByPrecentWidthAndHeight(0f, -0.45f)
        }
        // The arrow is reset to 0 because this method applies no horizontal shift.
        multiLanes.setTurnArrow(0)
    }

    /** 面板位移比例再加上固定偏移 */
    private fun getPanelShift(): Float {
        // With offsetPx 0 the ratio is -0.4, so mode 1 ends at -0.35.
        return computeShiftRatio(activity, activity.isLandscape(), offsetPx) + 0.05f
    }

    /**
     * 依偏移像素計算垂直位移比例，快取結果以避免重複計算。
     */
    private fun computeShiftRatio(activity: Activity, isLandscape: Boolean, oPx: Int): Float {
        // A zero offset, which is also the value before the resize listener runs, returns -0.4
        // without touching either cache.
        if (oPx == 0) return -0.4f
        // In landscape, the first computed value is returned for every later call with a non-zero
        // offset, even if the offset has changed; portrait always recomputes.
        if (isLandscape) {
            if (cachedRatioLandscape != -1f) return cachedRatioLandscape
        }
        // size = actual size / 2
        val size =
            AppUtils.getWindowSize(activity).y / 2f
        val unit = if (isLandscape) 1.5f else 0.97f
        // Worked example in landscape: a window height of 1080 gives size 540, and oPx 180 gives 1
        // - 1.5 * (180 / 540) = 0.5. In portrait, a height of 2000 with oPx 300 gives 1 - 0.97 *
        // 0.3 = 0.709.
        val result = 1 - unit * (oPx / size)
        if (isLandscape) {
            cachedRatioLandscape = result
        } else {
            cachedRatioPortrait = result
        }
        return result + 0.0f
    }

    // ── 視圖顯隱工具 ──────────────────────────────────────────────────

    private fun recycleBitmap(bmp: Bitmap?) {
        // Skips null and already-recycled bitmaps, so a bitmap is never recycled twice.
        if (bmp != null && !bmp.isRecycled) bmp.recycle()
    }

    /**
     * Null views are ignored; whether anything changes then depends on the isShown checks in
     * showView and hideView.
     */
    fun setViewShown(view: View?, show: Boolean) {
        if (view != null) {
            if (show) showView(view) else hideView(view)
        }
    }

    fun hideView(view: View?) {
        // isShown is true only when the view and every ancestor are visible and it is attached to
        // a window, so a view under a hidden parent keeps its own visibility here.
        if (view != null && view.isShown) view.visibility = View.GONE
    }

    fun showView(view: View?) {
        // A VISIBLE view under a hidden parent reports isShown false, so VISIBLE is assigned
        // again, which changes nothing.
        if (view != null && !view.isShown) view.visibility = View.VISIBLE
    }

    /**
     * start=true pins the view to the left and false to the right; only LinearLayout and
     * RelativeLayout params are handled, and any other params type is left as is.
     */
    private fun setLayoutGravity(v: View?, start: Boolean) {
        if (v == null) return
        when (v.layoutParams) {
            is LinearLayout.LayoutParams -> {
                val p = v.layoutParams as LinearLayout.LayoutParams
                if (start) p.gravity = Gravity.LEFT else p.gravity = Gravity.RIGHT
                v.layoutParams = p
            }
            is RelativeLayout.LayoutParams -> {
                val p = v.layoutParams as RelativeLayout.LayoutParams
                // The opposite rule is removed first so the view is never aligned to both parent
                // edges at once.
                p.removeRule(if (start) RelativeLayout.ALIGN_PARENT_RIGHT else RelativeLayout.ALIGN_PARENT_LEFT)
                if (start) p.addRule(RelativeLayout.ALIGN_PARENT_LEFT) else p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // Reassigning layoutParams makes the view request a new layout with the edited
                // params.
                v.layoutParams = p
            }
        }
    }

    /**
     * Applies the same swap as setLayoutGravity, but vertically; views without RelativeLayout
     * params are ignored.
     */
    fun setRelativeRule(view: View?, atTop: Boolean) {
        if (view == null) return
        if (view.layoutParams is RelativeLayout.LayoutParams) {
            val p = view.layoutParams as RelativeLayout.LayoutParams
            p.removeRule(if (atTop) RelativeLayout.ALIGN_PARENT_BOTTOM else RelativeLayout.ALIGN_PARENT_TOP)
            if (atTop) p.addRule(RelativeLayout.ALIGN_PARENT_TOP) else p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            view.layoutParams = p
        }
    }

    /**
     * Requires the view to already have layout params; both dimensions are in pixels.
     */
    fun applyViewSize(view: View?, width: Int, height: Int) {
        if (view != null) {
            val params = view.layoutParams
            params.width = width
            params.height = height
            view.layoutParams = params
        }
    }

    fun applyViewWidth(view: View?, width: Int, ratio: Float) {
        if (view != null) {
            val params = view.layoutParams
            params.width = width
            // Height follows width through the aspect ratio, truncated toward zero: width 540 with
            // ratio 1.3 gives 415.
            params.height = (width / ratio).toInt()
            view.layoutParams = params
        }
    }

    /**
     * Sets the width only; the existing height is kept.
     */
    fun applyViewWidthPx(view: View?, width: Int) {
        if (view != null) {
            val params = view.layoutParams
            params.width = width
            view.layoutParams = params
        }
    }

    fun applyScaleVisibility(status: Int) {
        // The scale bar and its container appear only for status 2 or 3; any other value hides
        // both.
        if (status == 2 || status == 3) {
            showView(scaleView)
            showView(scaleLayout)
            // invalidate schedules a redraw of the scale right after it is made visible.
            scaleView.invalidate()
        } else {
            hideView(scaleView)
            hideView(scaleLayout)
        }
    }

    // ── 地圖配置 ──────────────────────────────────────────────────────

    fun hideMainMapIfUnsupported() {
        // The main map is hidden only when all three device checks hold; otherwise its visibility
        // is left alone and never forced back to visible.
        if (DeviceChecker.isVersion450(activity) &&
            activity.isMultiWindowActive() &&
            DeviceChecker.getChipsetChecker().isChipsetMatched()
        ) {
            setMainMapVisible(false)
        }
    }

    fun setMainMapVisible(visible: Boolean) {
        mainMapView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun refreshScaleView() {
        scaleView.refreshDrawableState()
        scaleView.invalidate()
    }

    fun updateNaviPanelMode(context: Context, headless: Boolean) {
        // Headless mode hides the map-go-background button whatever the stored setting says.
        val mapGoEnabled =
            !headless && AppSettings.isMapGoBackgroundBtnEnabled(context)
        buttonPanel.setMapGoBackgroundVisible(mapGoEnabled)
    }

    fun updateButtonPanel(context: Context) {
        // The VR control is shown only on restricted devices; search visibility follows the
        // basic-device check independently.
        if (FeatureGate.INSTANCE.isRestrictedDevice(context)) {
            buttonPanel.setVrState(View.VISIBLE)
        } else {
            buttonPanel.setVrState(View.GONE)
        }
        buttonPanel.setSearchVisible(FeatureGate.INSTANCE.isBasicDevice(context))
    }

    // ── 導航狀態應用 ──────────────────────────────────────────────────

    fun applyNaviLayout(isLandscape: Boolean, headless: Boolean) {
        // Landscape moves the guide, info, extra-info and highway views to the left and the button
        // panel to the right; portrait swaps each side.
        try {
            if (isLandscape) {
                setLayoutGravity(topGuideView, true)
                setLayoutGravity(naviGuideInfoLay, true)
                setLayoutGravity(naviExtraInfoLay, true)
                setLayoutGravity(highwayFacility, true)
                setLayoutGravity(buttonPanel, false)
            } else {
                setLayoutGravity(topGuideView, false)
                setLayoutGravity(naviGuideInfoLay, false)
                setLayoutGravity(naviExtraInfoLay, false)
                setLayoutGravity(highwayFacility, false)
                setLayoutGravity(buttonPanel, true)
            }
        } catch (e: Exception) {
            // An exception from any gravity change is only printed, which skips the remaining
            // swaps in that branch, while the calls below still run.
            e.printStackTrace()
        }
        buttonPanel.setLayoutMode(isLandscape)
        demoBar.bringToFront()
        // Button visibility is re-derived from the device checks and the headless flag every time
        // the layout is applied.
        updateButtonPanel(activity)
        updateNaviPanelMode(activity, headless)
    }

    private fun updateDemoControls(context: Context, visible: Boolean) {
        // While the demo bar is visible, the VR control is forced hidden; hiding the bar restores
        // the device-based button state through updateButtonPanel.
        if (visible) {
            showView(demoBar)
            buttonPanel.setVrState(View.GONE)
        } else {
            hideView(demoBar)
            updateButtonPanel(context)
        }
    }

    fun collectViewPools(list: java.util.ArrayList<View>) {
        // The list is cleared first, so it holds only this call's views. Nullable panel buttons
        // are added only when present, while multiFunctionButton and goCurrentButton are always
        // added, giving two to six views in a fixed order.
        list.clear()
        buttonPanel.mBtnBridgeSwitch?.let { list.add(it) }
        buttonPanel.mBtnMultiFunctionSettingMenuForNavi?.let { list.add(it) }
        list.add(multiFunctionButton)
        buttonPanel.mBtnMapGoBackground?.let { list.add(it) }
        list.add(goCurrentButton)
        infoPanel.mBtnMenu?.let { list.add(it) }
    }

    /** 依狀態顯示或隱藏多視窗頂部留白。 */
    fun updateMultiWinPadding(enabled: Boolean, allowed: Boolean, forceHide: Boolean) {
        // forceHide overrides both other flags.
        if (forceHide) {
            setViewShown(multiWinPadding, false)
            return
        }
        val both = enabled && allowed
        // On a non-wide screen the padding needs both enabled and allowed; on a wide screen,
        // enabled alone is enough. For example, enabled=true with allowed=false shows the padding
        // only on wide screens.
        val show = if (!DeviceChecker.isWideScreen(activity)) both else enabled
        setViewShown(multiWinPadding, show)
    }

    // ── 佈局監聽 / AlarmPanel ─────────────────────────────────────────

    fun layoutAlarmPanel(needLayout: Boolean, bmaLay: Boolean, isLandscape: Boolean) {
        // In either branch, the first flag passed is true exactly when needLayout or bmaLay is
        // set; the device checks only decide which branch computes it.
        if (DeviceChecker.isVersion450(activity) &&
            DeviceChecker.getChipsetChecker().isChipsetMatched() &&
            needLayout
        ) {
            infoPanel.updateLayoutState(
                true, AppSettings.isNaviInfoPanelShown(activity)
            )
        } else {
            infoPanel.updateLayoutState(
                if (needLayout || bmaLay) true else false, AppSettings.isNaviInfoPanelShown(activity)
            )
        }
        multiLanes.updateLaneHeight()
        val params = alarmLay.layoutParams as RelativeLayout.LayoutParams
        // The rules array is indexed by verb, so this loop clears every RelativeLayout rule before
        // the new placement is added.
        for (rule in params.rules.indices) params.removeRule(rule)
        // bmaLay places the alarm layout above groupBottom at the right; otherwise it sits at the
        // top, on the right in landscape and on the left in portrait.
        if (bmaLay) {
            params.addRule(RelativeLayout.ABOVE, R.id.groupBottom)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            if (isLandscape) params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            else params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
        alarmLay.layoutParams = params
        // Brought to front after the params change, so it draws over its sibling panels.
        alarmLay.bringToFront()
        // The speed-alert panel is nullable, and its distance is reset only when it exists.
        if (speedAlertPanel != null) {
            speedAlertPanel!!.resetDistance()
        }
    }

    /**
     * Toggles only demoMsg; when shown, it is also brought to front.
     */
    fun setAlarmVisible(visible: Boolean) {
        if (visible) {
            demoMsg.visibility = View.VISIBLE
            demoMsg.bringToFront()
        } else {
            demoMsg.visibility = View.GONE
        }
    }

    /**
     * The resize listener writes this value; in landscape, a changed value has no effect once a
     * landscape ratio is cached.
     */
    fun setOffsetPx(px: Int) {
        offsetPx = px
    }

    /**
     * The resize listener clears this when it unregisters, which allows the next
     * registerLayoutListener call.
     */
    fun setLayoutPending(pending: Boolean) {
        layoutPending = pending
    }

    /**
     * density and bitmapHeight read 0 until registerLayoutListener and measureBitmapHeight have
     * set them.
     */
    fun getActivity(): MapViewActivity = activity
    fun getDensity(): Float = density
    fun getBitmapHeight(): Int = bitmapHeight

    /**
     * Plain accessors for the bound views, used by the nested resize listener to size them.
     */
    fun getLargeSpeedAlert(): LargeSpeedAlertView = largeSpeedAlert
    fun getSpeedAlertPanel(): SpeedAlertPanel? = speedAlertPanel
    fun getPoiBar(): LinearLayout = poiBar
    fun getMainMapView(): SurfaceView = mainMapView
    fun getMultiLanes(): MultiLanesWidget = multiLanes
    fun getExtraInfoFlipper(): ViewFlipper = extraInfoFlipper
    fun getNaviGuideInfoLay(): LinearLayout = naviGuideInfoLay
    fun getButtonPanel(): NavigationButtonPanel = buttonPanel
    fun getTopGuideView(): NavigationGuideView = topGuideView
    fun getHsrView(): HSRView = hsrView
    fun getHighwayFacilitiesView(): HighwayFacilitiesView = highwayFacilitiesView
    fun getInfoPanel(): NavigationInfoPanel = infoPanel
    fun getDemoBar(): DemoBarWidget = demoBar
    fun getNaviExtraInfoLay(): LinearLayout = naviExtraInfoLay
    fun getCompassPin(): CompassPinView = compassMove
    fun getCctvPanel(): CctvPanelView = cctvPanel
    fun getGoCurrentButton(): Button = goCurrentButton
    fun getMultiFunctionButton(): Button = multiFunctionButton
    fun getTmcEventPanel(): RelativeLayout = tmcEventPanel
    fun getEntryDist(): TextView = entryDist
    fun getExtInfoDist(): TextView = extInfoDist
    fun getSmartPredictPanel(): SmartPredictPanel = smartPredictPanel
    fun getHighwayFacility(): HighwayFacility = highwayFacility
    fun getChargingAlarmPanel(): ChargingAlarmPanel = chargingAlarmPanel
    fun getServiceAresPanel(): ServiceAresPanel = serviceAresPanel
    fun getSafetyMask(): SafetyMaskView = safetyMask
    fun getRoadKillImage(): ImageView = roadKillImage
    fun getEntryInfoImage(): MaskImageView = entryInfoImage
    fun getExtInfoImage(): ImageView = extInfoImage
    fun getExtInfoPanelImage(): ImageView = extInfoPanelImage
    fun getScaleView(): ScaleView = scaleView
    fun getSignBoard(): SignBoardView = signBoard

    /** A LayoutResizeListener for panel layout resize on global layout change. */
    class LayoutResizeListener(
        private val naviLayout: NaviScreenLayout,
        private val isLandscape: Boolean,
        private val margin: Int,
        private val screenSize: Point,
        private val divisor: Int,
        private val ratio: Float,
        private val noPadding: Boolean,
        private val scaleByDensity: Boolean,
        private val callback: () -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Runs the caller's callback first, then stores the available height as the map-shift
         * offset before any resizing.
         */
        override fun onGlobalLayout() {
            callback()
            naviLayout.setOffsetPx(computeAvailableHeight())

            // In landscape the width is half the longer screen side minus one margin; in portrait
            // it is the screen width minus two margins. For example, 1920x1080 in landscape with
            // margin 16 gives 944, and a 1080-wide portrait screen gives 1048.
            val count = if (isLandscape) computeUnit() - margin
                    else screenSize.x - margin * 2
            naviLayout.apply {
                applyViewWidthPx(getNaviExtraInfoLay(), count)
                applyViewWidthPx(getNaviGuideInfoLay(), count)
                applyViewWidthPx(getHighwayFacilitiesView(), count)
                applyViewWidthPx(getHighwayFacility(), count)
                applyViewWidthPx(getTopGuideView(), count)
            }
            // Despite its name, this call sizes the extra-info flipper.
            resizeMainMapView()
            resizeExtInfoPanel()
            resizeEntryInfoImage()
            // Removal is attempted last, after every resize; if the main map is not yet measured,
            // the listener stays and repeats all of this on the next layout pass.
            removeLayoutListener()
        }

        /**
         * Takes the shorter screen side minus the reference bitmap height, four margins and, when
         * scaleByDensity is set, 20 dp of padding unless noPadding is set. For example, a 1080
         * short side, bitmap 300, margin 16 and density 2 give 1080 - 300 - 64 - 40 = 676.
         */
        fun computeAvailableHeight(): Int =
            (if (screenSize.y < screenSize.x) screenSize.y else screenSize.x) - naviLayout.getBitmapHeight() -
                    margin * 4 -
                    if (scaleByDensity) ((if (noPadding) 0 else 20) * naviLayout.getDensity()).toInt() else 0

        /**
         * In landscape the flipper gets the panel width and the available height less the
         * panel-offset dimension; in portrait it gets the panel width and width / ratio.
         */
        private fun resizeMainMapView() {
            val w = computeMargin()
            if (isLandscape) {
                val height = computeAvailableHeight() -
                        naviLayout.getActivity().resources
                            .getDimension(R.dimen.navi_panel_height_offset)
                            .toInt()
                naviLayout.applyViewSize(naviLayout.getExtraInfoFlipper(), w, height)
                naviLayout.applyViewWidthPx(naviLayout.getExtraInfoFlipper(), w)
            } else {
                naviLayout.applyViewWidth(naviLayout.getExtraInfoFlipper(), w, ratio)
            }
        }

        /**
         * The panel image gets the panel width with its height kept, then is brought to front.
         */
        private fun resizeExtInfoPanel() {
            naviLayout.applyViewWidthPx(naviLayout.getExtInfoPanelImage(), computeMargin())
            naviLayout.getExtInfoPanelImage().bringToFront()
        }

        /**
         * Applies the same sizing rules as resizeMainMapView to the entry info image.
         */
        private fun resizeEntryInfoImage() {
            val w = computeMargin()
            if (isLandscape) {
                val height = computeAvailableHeight() -
                        naviLayout.getActivity().resources
                            .getDimension(R.dimen.navi_panel_height_offset)
                            .toInt()
                naviLayout.applyViewSize(naviLayout.getEntryInfoImage(), w, height)
                naviLayout.applyViewWidthPx(naviLayout.getEntryInfoImage(), w)
            } else {
                naviLayout.applyViewWidth(naviLayout.getEntryInfoImage(), w, ratio)
            }
        }

        /**
         * Landscape matches the width used in onGlobalLayout; portrait uses half the screen width,
         * for example 540 on a 1080-wide screen.
         */
        private fun computeMargin(): Int =
            if (isLandscape) computeUnit() - margin else screenSize.x / 2

        /**
         * divisor is 2 from registerLayoutListener, so this is half the longer side: 1920 gives
         * 960.
         */
        private fun computeUnit(): Int =
            (if (screenSize.y > screenSize.x) screenSize.y else screenSize.x) / divisor

        private fun removeLayoutListener() {
            val mainMap = naviLayout.getMainMapView()
            // Only a main map with a measured height counts as a complete layout; a zero height
            // leaves both the listener and the pending flag in place.
            if (mainMap.measuredHeight > 0) {
                mainMap.viewTreeObserver.removeOnGlobalLayoutListener(this)
                naviLayout.setLayoutPending(false)
            }
        }
    }

    fun registerLayoutListener(
        isLandscape: Boolean,
        scaleByDensity: Boolean,
        noPadding: Boolean,
        callback: () -> Unit
    ) {
        // A registration still waiting for a complete layout blocks new ones; the flag is set
        // before any other work, so repeated calls return at once.
        if (layoutPending) return
        layoutPending = true

        // Density and window size are captured now and stay fixed inside the listener; a new
        // orientation needs a new registration after this one clears.
        density = activity.resources.displayMetrics.density
        val window = AppUtils.getWindowSize(activity)
        val margin = activity.resources.getDimension(R.dimen.navi_panel_margin).toInt()
        val guideView = topGuideView

        // divisor 2 and ratio 1.3 are fixed here; the listener uses them for panel widths and
        // portrait heights.
        val listener = LayoutResizeListener(
            naviLayout = this,
            isLandscape = isLandscape,
            margin = margin,
            screenSize = window,
            divisor = 2,
            ratio = 1.3f,
            noPadding = noPadding,
            scaleByDensity = scaleByDensity,
            callback = callback
        )

        // The listener is attached to the top guide view's tree observer and fires on the next
        // global layout pass.
        guideView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }

    // ── 狀態機驅動 UI ──────────────────────────────────────────────

    /** 依據 state 設定 UI 狀態。 */
    fun switchViewState(state: Int) {
        // Each state code applies a fixed set of visibility changes, and unknown codes do nothing.
        // A NullPointerException from any step is printed and abandons the rest of that state.
        try {
            when (state) {
                // 101 shows the move layer and hides the navigation layer and POI bar; 102 does
                // the reverse and brings back the flipper and the bottom group.
                101 -> {
                    hideView(layerNavi)
                    hideView(poiBar)
                    showView(layerMove)
                }
                102 -> {
                    hideView(layerMove)
                    showView(layerNavi)
                    showView(extraInfoFlipper)
                    showView(bottomGroup)
                }
                103 -> {
                    // Restores the button-panel state through updateDemoControls before hiding the
                    // guidance views.
                    updateDemoControls(activity, false)
                    hideView(extraInfoFlipper)
                    hideView(topGuideView)
                    hideView(bottomGroup)
                    hideView(highwayFacilitiesView)
                }
                104 -> hideView(extraInfoFlipper)
                // 105, 106, 110 and 111 each show the flipper on one page (2, 3, 4 and 1) and hide
                // the highway facilities view.
                105 -> {
                    showView(extraInfoFlipper)
                    // ViewAnimator wraps an index at or past its child count back to 0.
                    extraInfoFlipper.displayedChild = 2
                    hideView(highwayFacilitiesView)
                }
                106 -> {
                    showView(extraInfoFlipper)
                    hideView(highwayFacilitiesView)
                    extraInfoFlipper.displayedChild = 3
                }
                110 -> {
                    hideView(highwayFacilitiesView)
                    showView(extraInfoFlipper)
                    extraInfoFlipper.displayedChild = 4
                }
                111 -> {
                    showView(extraInfoFlipper)
                    hideView(highwayFacilitiesView)
                    extraInfoFlipper.displayedChild = 1
                }
                116 -> {
                    updateDemoControls(activity, true)
                }
                117 -> {
                    updateDemoControls(activity, false)
                }
                113 -> {
                    showView(topGuideView)
                    showView(extraInfoFlipper)
                }
                114 -> {
                    showView(topGuideView)
                }
                115 -> {
                    hideView(topGuideView)
                }
                214 -> {
                    // Unlike the other states, 214 and 215 set visibility directly rather than
                    // through showView, so the flipper becomes VISIBLE even under a hidden parent.
                    extraInfoFlipper.visibility = View.VISIBLE
                    extraInfoFlipper.displayedChild = 5
                }
                215 -> {
                    extraInfoFlipper.visibility = View.VISIBLE
                    extraInfoFlipper.displayedChild = 6
                }
                // 312 and 313 hide and show the signboard; 311 and 310 turn the top guide view's
                // route display on and off.
                312 -> hideView(signBoard)
                313 -> showView(signBoard)
                311 -> topGuideView.setRouteVisible(true)
                310 -> topGuideView.setRouteVisible(false)
            }
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }

}
