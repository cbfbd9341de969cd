/*
 * Shows a list of charging stations on a map and lets the user pick one to see its details,
 * favorite it or route to it. readExtras turns the passed NDB_RESULT list into mixResults, and
 * marker ids and selectedPoiIndex are positions in that list. onCreate builds or restores
 * selectedPickInfo, and surfaceCreated draws the markers and reapplies that selection. When
 * mapMode is 1073741833 the engine's gas-station marks are drawn; otherwise MarkerViewModel
 * markers with AC/DC bitmaps are drawn, and the options menu switches between the two. A long
 * press selects an index, selectPoi fills the detail panel, and favorites and routing start from
 * that current target.
 */
package com.tortafen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.navi.map.BaseMapActivity
import res.R
import app.search.IconLoader
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLogFlags
import app.util.FavoriteHelper
import app.util.FormatUtils
import app.util.LocationService
import app.util.PoiDetailPanel
import app.viewmodel.MarkerViewModel
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.AnnoChargerType
import com.tortafen.model.GasStationMapPickInfo
import com.tortafen.model.Marker
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.map.MapMoveMode
import com.tortafen.model.map.Wgs84
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.NaviRouteHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.RoutePointManager.RoutePointState
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.ui.info.UiInfoFavNameEdit
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.widget.dialog.AutokingDialog

class UIChargerTypeMap : BaseMapActivity() {
    /**
     * Read from the "kind_name" extra and set as the screen title by applyKindTitle.
     */
    private var kindName: String? = null

    /**
     *  kind 回傳
     */
    private var mixResults: java.util.ArrayList<NDB_RESULT_MIX?>? = null
    /**
     * Raw list from the "dbKindResultList" extra; mixResults is built from it in the same order,
     * so positions in both lists match.
     */
    private var dbKindResults: ArrayList<NDB_RESULT>? = null

    /**
     * 相關參數
     */
    private var directToNavi = false
    /**
     * From the "bIsDemo" extra. When true, route backup points are not stored, the navigator is
     * asked for simulation, and clearRoutingFlag starts the guide demo.
     */
    private var isDemo = false


    /**
     * 已選定點集合、目前點選位置資訊
     */
    private var selectedPickInfo: GasStationMapPickInfo? = null
    private lateinit var viewModel: MarkerViewModel
    /**
     * Overwritten on every non-null entry of the engine-mode loop in refreshMapMarkers, which runs
     * from the end to index 0, so it ends up holding the brand code of the lowest-index non-null
     * entry.
     */
    private var brdCode = 0

    /**
     * All six marker bitmaps are decoded in onPrepareLayout; getPoiBitmap reads them, so markers
     * must not be built before that point or the lateinit access throws.
     */
    private lateinit var acBitmap: Bitmap
    private lateinit var dcBitmap: Bitmap
    private lateinit var acDcBitmap: Bitmap
    private lateinit var acSelectBitmap: Bitmap
    private lateinit var dcSelectBitmap: Bitmap
    private lateinit var acDcSelectBitmap: Bitmap
    /**
     * Marker index drawn as selected in app-marker mode, and the one reset to unselected on the
     * next long press. It starts at 0, so the first long press also redraws marker 0 as
     * unselected.
     */
    private var lastSelectedIndex: Int = 0

    /**
     *  單一點選、全點資訊轉換顯示
     *  mapMode：1073741832 使用 App 標記，1073741833 使用引擎加油站標記
     */
    private var showRefresh = true
    /**
     * The two values double as the ids of the menu items that switch modes in
     * onOptionsItemSelected.
     */
    private var mapMode: Int = 1073741832
    /**
     * With 16, updateOptionsMenu shows the menu for the current mapMode; any other value is passed
     * to setMenuMode and ActionMenus.addMenuForFlags instead.
     */
    private var menuState: Int = 16
    /**
     * The index is a position in mixResults. It is set by a long press or restored from selectedPickInfo.
     * Selection is cleared before the entry is checked, so an early return after that point leaves
     * nothing selected.
     */
    private fun selectPoi(index: Int) {
        if (index < 0) {
            return
        }
        // Null or empty mixResults means nothing can be selected; readExtras never leaves an empty
        // list, so the isEmpty check only guards against other callers.
        val results = mixResults ?: return
        if (results.isEmpty()) {
            return
        }
        clearSelection()
        val result: NDB_RESULT_MIX? = results[index]
        if (result == null) {
            return
        }
        if (!AppUtils.hasSearchResults(result.ubcode)) {
            return
        }
        // areaName must be non-null for showSelectedPoiView to reveal the detail layout later in
        // this method.
        pickHandler?.areaName = result.ubcode
        // Only the first hit of the code search is used as the selected station.
        val resultPois = NaviSearch.searchByCode(result.ubcode)
        if (resultPois == null) {
            return
        }
        // The station found by code becomes the current target: position is cleared, and ndbResult
        // and its resolved mixResult supply the name, address, distance and icon that
        // refreshPoiView shows.
        position = null
        dataDisplayType = 0
        val ndb = resultPois[0] as NDB_RESULT
        ndbResult = ndb
        val mix = NaviSearch.resolveResultDetails(ndb)
        mixResult = mix
        // Stored first so that getTargetName2 returns this name ahead of any other source.
        placeStore.setPoiName(mix?.name)
        refreshPoiView()
        showPoiPanel()
    }

    /**
     * Rebuilds the menu from scratch on each call. For mode 16 it adds the menu for the current
     * mapMode and redraws the markers in that mode; if mapMode is neither value the menu stays
     * empty. Nothing happens until onCreateOptionsMenu has stored optionsMenu.
     */
    private fun updateOptionsMenu(mode: Int) {
        val menu = optionsMenu ?: return
        menu.clear()
        if (mode == 16) {
            if (mapMode == 1073741832) {
                ActionMenus.addNaviMenu(menu)
                refreshMapMarkers(mapMode)
            } else if (mapMode == 1073741833) {
                ActionMenus.addDriveMenu(menu)
                refreshMapMarkers(mapMode)
            }
        } else {
            setMenuMode(mode)
            ActionMenus.addMenuForFlags(menu, mode)
        }
    }

    /**
     * Order matters: texts are bound first, then onMapIdle picks the icon from the state selectPoi
     * just set, and then the favorite button state is applied.
     */
    private fun refreshPoiView() {
        if (directToNavi) {
            naviGotoButton?.setType(1)
        }
        bindPoiTexts()
        onMapIdle()
        applyButtonState(favoriteButton)
    }

    private fun applyKindTitle() {
        kindName?.let { setTitle(it) }
    }

    /**
     * Request code 101 is the one onActivityResult accepts, and "fav_name" is the key read back in
     * handleFavNameResult.
     */
    private fun startFavNameEdit(initialName: String?) {
        val intent = Intent()
        intent.setClass(this, UiInfoFavNameEdit::class.java)
        val bundle = Bundle()
        bundle.putString("fav_name", initialName)
        intent.putExtras(bundle)
        startActivityForResult(intent, 101)
    }

    /**
     * Runs after the name editor returns OK. A missing or blank name adds nothing. Otherwise a
     * favorite is stored with the current target's position, result, icon and name.
     */
    private fun handleFavNameResult(data: Intent?) {
        if (data == null) {
            return
        }
        val extras = data.extras ?: return
        val favName = extras.getString("fav_name")
        val favKind = placeStore.getFavKindByTag(
            isNdbMode, isPositionMode,
            isPoiDetailMode, isPositionOnlyMode,
            mixResult, ndbResult, position, pickHandler
        )
        if (favName == null || FormatUtils.isBlank(favName)) {
            return
        }
        // A negative id means the favorite was not stored. It is still assigned to targetId before
        // the first notice is shown.
        val newFavId = placeStore.addFavorite(this, favName, position, mixResult, favKind, icon, placeName, false)
        targetId = newFavId
        if (newFavId < 0) {
            showFirstNotice()
            return
        }
        if (isCurrentPage(UIInfoFav::class.java)) {
            placeStore.setPoiName(favName)
        }
        setTargetNameByType(favKind)
        applyButtonState(refreshButton)
        applyButtonState(favoriteButton)
        showSecondNotice()
        // Favorites are pushed to the account only when the network is available; otherwise only
        // the local store changes.
        if (app.isNetworkAvailable) {
            AccountSync.syncFavorites(this)
        }
    }

    private fun clearMapFlag() {
        CitusApi.Map.clearFlag()
    }

    /**
     * Sums the charger types, with AC counting 1 and DC counting 2, to pick a bitmap. For example,
     * [AC, DC] gives 3 and the AC/DC icon, and [DC] gives 2 and the DC icon. An empty list gives 0
     * and falls to the unselected AC bitmap, even when isSelect is true.
     */
    private fun getPoiBitmap(result: NDB_RESULT_MIX, isSelect: Boolean): Bitmap {
        var acDcInt = 0
        for (type in result.annoChargerType) {
            if (type == AnnoChargerType.AC) {
                acDcInt += 1
            } else if (type == AnnoChargerType.DC) {
                acDcInt += 2 // 一個代表AC，二個代表DC，AC和DC兩種
            }
        }
        return when (acDcInt) {
            1 -> if (isSelect) acSelectBitmap else acBitmap
            2 -> if (isSelect) dcSelectBitmap else dcBitmap
            3 -> if (isSelect) acDcSelectBitmap else acDcBitmap
            else -> acBitmap
        }
    }

    /**
     * When the saved pick is of another type, the cast fails. The error is logged, and the
     * selectedPickInfo already held is returned instead.
     */
    private fun restorePickInfo(savedInstanceState: Bundle?): GasStationMapPickInfo? {
        // No bundle or no retained instance yields null, which makes the map show no selection.
        // This method is called only from onCreate, where selectedPickInfo is still null, so a
        // failed cast also yields null.
        if (savedInstanceState == null) {
            return null
        }
        if (lastCustomNonConfigurationInstance == null) {
            return null
        }
        val restored = try {
            lastCustomNonConfigurationInstance as GasStationMapPickInfo?
        } catch (e: ClassCastException) {
            e.printStackTrace()
            null
        }
        return restored ?: selectedPickInfo
    }

    private fun hidePoiPanel() {
        // INVISIBLE keeps the panel's space in the layout, so the map does not resize when it is
        // hidden or shown.
        mapContainer.visibility = View.INVISIBLE
    }

    /**
     * Preselects entry 0 at its map coordinates. readExtras leaves mixResults either null or
     * non-empty, so results[0] exists whenever the list does.
     */
    private fun buildPickInfo() {
        val results = mixResults
        if (results != null) {
            val first = results[0]
            if (first != null) {
                val info = GasStationMapPickInfo()
                selectedPickInfo = info
                info.map_x = first.dbResult.x
                info.map_y = first.dbResult.y
                info.name = first.name
                info.selectedPoiIndex = 0
            }
        }
        val firstMix = getMixResult()
        targetName = firstMix?.name
    }

    /**
     * savedZoomFactor lives in the companion object and outlives this activity. Setting it to -1
     * makes the first refreshMapMarkers capture the current zoom instead of reusing an older
     * value.
     */
    private fun resetState() {
        savedZoomFactor = -1
        buildPickInfo()
        menuState = 16
    }

    /**
     * Called from surfaceCreated: markers are drawn first, then the saved index is selected again.
     * Without a saved pick, the panel is hidden.
     */
    private fun restoreMapState(viewMode: Int) {
        refreshMapMarkers(viewMode)
        if (selectedPickInfo != null) {
            selectPoi(selectedPickInfo!!.selectedPoiIndex)
        } else {
            hidePoiPanel()
        }
    }

    private fun saveZoomFactor() {
        savedZoomFactor = CitusApi.Map.getZf()
    }

    /**
     * Clears both marker kinds before drawing either one, so switching modes leaves no markers
     * from the other mode on the map.
     */
    private fun refreshMapMarkers(viewMode: Int) {
        var selectedIndex = -1
        if (selectedPickInfo != null) {
            selectedIndex = selectedPickInfo!!.selectedPoiIndex
        }
        EngineApi.MV3D_ClearGasStationMark()
        viewModel.clearMarkers()
        if (viewMode == 1073741833) {
            val results = mixResults
            var selectX = 0
            var selectY = 0
            var selectedBrd = 0
            var kindCode = 0
            var selectedKind = 0
            if (results != null) {
                // Runs from the end of the list down. Entries that have kind info and are not
                // selected are marked at once. The selected entry's data is kept aside and marked
                // last with the highlight flag. For example, with 3 entries and index 1 selected,
                // marks are added for 2, then 0, then 1 highlighted.
                var i = results.size - 1
                while (i >= 0) {
                    val result = results[i]
                    if (result == null) {
                        i--
                        continue
                    }
                    val dbResult = result.dbResult
                    val brdCode = dbResult.brd_code
                    this.brdCode = brdCode
                    val kindInfo = result.mKindInfo
                    // The selected entry is kept even without kind info, with kind code 0.
                    if (kindInfo != null || i == selectedIndex) {
                        kindCode = kindInfo?.kind_code ?: 0
                        if (i != selectedIndex) {
                            EngineApi.MV3D_AddGasStationMark(i, brdCode, kindCode, dbResult.x, dbResult.y, false)
                        } else {
                            targetName = result.name
                            selectX = dbResult.x
                            selectY = dbResult.y
                            selectedBrd = brdCode
                            selectedKind = kindCode
                        }
                    }
                    i--
                }
            }
            if (selectedIndex >= 0) {
                // selectedBrd and selectedKind hold the values of the selected entry.
                EngineApi.MV3D_AddGasStationMark(selectedIndex, selectedBrd, selectedKind, selectX, selectY, true)
            }
            // Fits the view to all engine marks; the zoom step at the end of this method may then
            // replace that zoom.
            EngineApi.MV3D_ZoomAllGasStationMark()
        } else {
            val results = mixResults
            if (results != null) {
                // Marker ids are list positions, null results included. They are the ids passed to
                // updateMarkerBitmap in refreshSelectedMarkers.
                var markerIndex = 0
                for (result in results) {
                    if (result != null) {
                        val wgs84 = EngineApiHelper.Converter.PROJ_MaptoWGS84(
                            result.dbResult.x,
                            result.dbResult.y
                        )
                        viewModel.addMarker(Marker(markerIndex, Wgs84(wgs84.lat, wgs84.lon), getPoiBitmap(result, false)))
                    }
                    markerIndex++
                }
            }
            // Shows every marker, fits the view to them, and draws the markers as images only.
            viewModel.showAllMarkers(true)
            viewModel.zoomToAllMarkers()
            viewModel.setImageOnlyMode(true)
            // Passing the same index as old and new first resets that marker and then draws it as
            // selected, so it ends up highlighted.
            if (selectedIndex >= 0) {
                refreshSelectedMarkers(selectedIndex, selectedIndex)
            }
        }
        // On the first draw after resetState, the zoom that results from fitting all markers is
        // saved. Later draws restore that zoom or the one saved by onPanStateChanged.
        if (savedZoomFactor < 0) {
            saveZoomFactor()
        }
        CitusApi.Map.setZf(savedZoomFactor)
    }

    /**
     * Redraws the previously selected marker as unselected and the new one as selected, using list
     * positions as marker ids. A new index past the list end stops after the old marker is reset.
     */
    private fun refreshSelectedMarkers(oldIndex: Int, newIndex: Int) {
        if (oldIndex < 0) {
            return
        }
        if (newIndex < 0) {
            return
        }
        mixResults?.get(oldIndex)?.let { old ->
            viewModel.updateMarkerBitmap(oldIndex, getPoiBitmap(old, false))
        }
        if (mixResults != null) {
            if (newIndex >= mixResults!!.size) {
                return
            }
            mixResults!![newIndex]?.let { sel ->
                viewModel.updateMarkerBitmap(newIndex, getPoiBitmap(sel, true))
            }
        }
    }

    /**
     * Prefills the name editor with the name stored for the POI page when UIInfoFav is current,
     * otherwise with getTargetName2.
     */
    private fun addFavorite(context: Context?, favKind: Int) {
        val oriName = if (isCurrentPage(UIInfoFav::class.java)) {
            placeStore.getPoiName()
        } else {
            getTargetName2()
        }
        startFavNameEdit(oriName)
    }

    override fun setLayout(viewResId: Int) {
        setContentView(viewResId)

        // viewModel is created here and is used by refreshMapMarkers, getTargetAddress and
        // onDestroy. The !! throws if the app has no engine service at this point.
        viewModel =
            ViewModelProvider(
                this,
                MarkerViewModel.MarkerViewModelFactory(
                    app,
                    app.getEngineService()!!
                )
            ).get(MarkerViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.ndb_map_map_layout
    }

    /**
     * Resetting icon and iconDisplayType lets onMapIdle fall through to the kind icon of the new
     * result.
     */
    fun clearSelection() {
        icon = null
        iconDisplayType = -1
        mixResult = null
        ndbResult = null
    }

    private fun showPoiPanel() {
        mapContainer.visibility = View.VISIBLE
        showSelectedPoiView()
    }

    /**
     * The detail layout is shown only when a handler exists, selectPoi has set its areaName and a
     * pick is held.
     */
    private fun showSelectedPoiView() {
        if (pickHandler == null) {
            return
        }
        if (pickHandler!!.areaName == null) {
            return
        }
        if (selectedPickInfo == null) {
            return
        }
        val detail = pickHandler!!.detailLayout
        detail?.visibility = View.VISIBLE
    }

    /**
     * 顯示點選資訊
     */
    private fun bindPoiTexts() {
        val name = getTargetName2()
        val address = getTargetAddress()
        val distText = getDistanceText()
        pickHandler?.nameText?.text = name
        pickHandler?.addressText?.text = address
        pickHandler?.distanceText?.text = distText
    }

    /**
     * Precedence: a non-empty stored POI name, then in NDB mode the current result's name (empty
     * if there is none), otherwise targetName. For example, a stored name "A" wins even when
     * mixResult names "B".
     */
    protected override fun getTargetName2(): String {
        var poiName = placeStore.getPoiName()
        if (poiName != null) {
            if (!poiName.isEmpty()) {
                return poiName
            }
        }
        if (isNdbMode) {
            poiName = if (mixResult != null) {
                mixResult.name ?: ""
            } else {
                ""
            }
        } else {
            poiName = targetName
        }
        return poiName
    }

    /**
     * Later checks override earlier ones: in NDB mode the view model's address for mixResult
     * replaces any region name looked up from position.
     */
    override fun getTargetAddress(): String? {
        var addr = if (isPositionMode) NaviSearch.AdminRegions.getAdminNameFor(
            position
        ) else ""
        if (isPositionOnlyMode) {
            addr = NaviSearch.AdminRegions.getAdminNameFor(position)
        }
        if (isNdbMode) {
            addr = viewModel.getDisplayAddress(mixResult)
        }
        return addr
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        val root = findViewById<View>(R.id.poi_panel_container) as ViewGroup
        mapContainer = findViewById<View>(R.id.map_container) as LinearLayout
        pickHandler = PoiDetailPanel.fromMainLayout(applicationContext, root)
        // getDimension returns pixels, and unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is
        // applied without rescaling.
        if (DeviceChecker.getChipsetChecker().needsLargeText()) {
            val size = resources.getDimension(R.dimen.poi_panel_text_size)
            pickHandler?.nameText?.setTextSize(0, size)
            pickHandler?.addressText?.setTextSize(0, size)
            pickHandler?.distanceText?.setTextSize(0, size)
        }

        acBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_poi_ac)
        dcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_poi_dc)
        acDcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_poi_dcac)
        acSelectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tag_ac_selected)
        dcSelectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tag_dc_selected)
        acDcSelectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tag_dcac_selected)
    }

    override fun pauseMapRendering() {
        EngineApi.MV3D_WaitRendering(true)
    }

    protected override fun resumeMapRendering() {
        EngineApi.MV3D_WaitRendering(false)
    }

    protected override fun onTouchDown() {
        CitusApi.Map.clearFlag()
    }

    override fun getScreenName(): String {
        return ""
    }

    /**
     * Icon precedence: an explicit bitmap, then a resource id other than -1, then the kind/brand
     * icon of mixResult, then a location pin while a pick is held, then a default symbol. A map
     * pick, if any, may then set the icon again.
     */
    override fun onMapIdle() {
        if (null != icon) {
            pickHandler?.poiIcon?.setImageBitmap(icon)
            return
        }

        if (iconDisplayType != -1) {
            pickHandler?.poiIcon?.setImageResource(iconDisplayType)
            return
        }

        val mix = mixResult
        val kindIcon: Bitmap? =
            if (mix != null && mix.mKindInfo != null) {
                IconLoader.loadIconWithFallback(
                    mix.mKindInfo!!.kind_code,
                    mix.dbResult.brd_code,
                    AppUtils.getScreenSizeType(this)
                )
            } else {
                null
            }
        if (null != kindIcon) {
            pickHandler?.poiIcon?.setImageBitmap(kindIcon)
        } else if (isNotNull(selectedPickInfo)) {
            pickHandler?.poiIcon?.setImageResource(R.drawable.location)
        } else {
            // 用一般地圖符號取代
            pickHandler?.poiIcon?.setImageResource(R.drawable.default_poi)
        }
        if (null != pickInfo) {
            pickHandler?.setIconFromPick(pickInfo!!)
        }
    }

    /**
     * The pick is resolved against whichever marker set is drawn; a negative index means nothing
     * was hit and the press is ignored.
     */
    override fun onMapLongPress(x: Int, y: Int) {
        val markerIndex: Int
        markerIndex =
            if (mapMode == 1073741833) {
                CitusApi.Map.getGasStationResultOnPick(x, y)
            } else {
                viewModel.pickAppIconResult(x, y)
            }
        if (markerIndex < 0) {
            return
        }

        pickInfo = CitusApi.getPickOnMap(x, y)
        // The new pick's index is set before selectPoi reads it. Marker bitmaps are swapped only
        // in app-marker mode, and the engine marks keep their highlight until the next redraw.
        selectedPickInfo = GasStationMapPickInfo(pickInfo)
        selectedPickInfo!!.selectedPoiIndex = markerIndex
        selectPoi(selectedPickInfo!!.selectedPoiIndex)
        if (mapMode == 1073741832) {
            refreshSelectedMarkers(lastSelectedIndex, markerIndex)
        }
        lastSelectedIndex = markerIndex
        this.clearMapFlag()
        if (null != pickInfo) {
            pickHandler?.setIconFromPick(pickInfo!!)
        }
    }

    override fun shouldHideMenu(): Boolean {
        return true
    }

    /**
     * Stores backup route points unless in demo mode, shows progress and starts the navigation
     * flow. Each navigator callback dismisses or reshows that progress.
     */
    override fun startRouteGuidance() {
        showMessageDialog(categoryName, R.string.event_navigate)
        if (!isDemo) {
            TargetBackupHelper.storeBackupPoints(getRouteManager().firstViaPoint, getRouteManager().destination)
        }
        showRouteProgress()

        object : BaseRouteNavigator(this@UIChargerTypeMap, app, directToNavi) {
            override fun onResultReady() {
                this@UIChargerTypeMap.dismissProgressSafely()
            }

            // The charging manager is reset before the plan result is handled. The base handling
            // runs only when handleRoutePlan returns false.
            override fun handleRoutingPlan(routingPlanCode: RoutingPlanCode) {
                this@UIChargerTypeMap.app.chargingManager.reset()
                this@UIChargerTypeMap.dismissProgressSafely()
                if (!this@UIChargerTypeMap.handleRoutePlan(routingPlanCode)) {
                    super.handleRoutingPlan(routingPlanCode)
                }
            }

            override fun onNaviBegin() {
                this@UIChargerTypeMap.showRouteProgress()
            }

            override fun launchIntent(intent: Intent, finish: Boolean) {
                this@UIChargerTypeMap.app.chargingManager.reset()
                this@UIChargerTypeMap.startActivity(intent)
                this@UIChargerTypeMap.clearRoutingFlag()
            }

            override fun isSimulationRequested(): Boolean {
                return isDemo
            }
        }.launchNaviFlow()
    }

    override fun clearRoutingFlag() {
        if (isDemo) {
            RouteGuideController.startGuideDemo()
        }
    }

    /**
     * Saves the current zoom so the next marker redraw keeps what the user set. The panel is shown
     * or hidden depending on whether a pick remains.
     */
    override fun onPanStateChanged(clearPick: Boolean) {
        super.onPanStateChanged(clearPick)
        saveZoomFactor()
        if (clearPick) {
            selectedPickInfo = null
        }
        if (selectedPickInfo != null) {
            showPoiPanel()
        } else {
            hidePoiPanel()
        }
    }

    /**
     * In direct-to-navigation mode with only a destination set, choosing the same destination
     * again shows a dialog that only acknowledges. A different one is set as the single via point
     * before routing. Any other state resets the destination to routeTarget.
     */
    override fun startRouteOrMenu() {
        onBeforeRoute()
        val routeManager = NaviRouteHelper.getRoutePointsFor(isDemo)
        val rpState = routeManager.state

        if (directToNavi) {
            if (rpState == RoutePointState.DEST_ONLY) {
                val pt = NaviRouteHelper.TargetPointFactory.createFromResult(
                    ndbResult
                )
                val sameTarget = viewModel.isDestOnlyTarget(pt, isDemo)
                if (sameTarget) {
                    val dialog = AutokingDialog.createGoalExistsDialog(
                        this@UIChargerTypeMap,
                        NoOpDialogClick()
                    )
                    dialog.show()
                } else {
                    routeManager.clearViaPoints()
                    routeManager.setViaPoint(routeTarget)
                    checkLoginAndRoute()
                }
            } else {
                RouteGuideController.handleArrival(this@UIChargerTypeMap)
                routeManager.resetDestination(routeTarget)
                checkLoginAndRoute()
            }
        } else {
            // Outside direct mode, a pending navigation action starts simulation; otherwise the
            // current route state decides between routing at once and asking the user.
            if (hasNaviAction()) {
                startSimulation()
                return
            }

            when (getRouteManager().state) {
                RoutePointState.EMPTY -> {
                    stopNaviIfAvailable()
                    routeToDestination()
                }
                RoutePointState.DEST_ONLY -> {
                    showDestOnlyDialog()
                }
                RoutePointState.FULL -> {
                    showFullDialog()
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Engine map-center movement is paused while this screen is open; onPause moves the map
        // back to the current position.
        CitusApi.Map.pauseMoveCenter()

        if (savedInstanceState == null) {
            resetState()
        } else {
            selectedPickInfo = restorePickInfo(savedInstanceState)
        }
        setMenuMode(menuState)
        applyKindTitle()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Only the first menu passed in is kept; updateOptionsMenu later clears and refills that
        // same instance.
        if (this.optionsMenu == null) {
            optionsMenu = menu
        }
        updateOptionsMenu(menuState)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.clearMarkers()
    }

    /**
     * Item ids equal the mapMode values, so choosing one switches mode and redraws; 517 closes the
     * screen. The method always reports the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            1073741832 -> {
                mapMode = 1073741832
                updateOptionsMenu(menuState)
            }

            1073741833 -> {
                mapMode = 1073741833
                updateOptionsMenu(menuState)
            }

            517 -> finish()
            else -> {}
        }
        return true
    }

    /**
     * Removes engine marks, stops map movement and recenters on the current position so that other
     * screens do not inherit this map state.
     */
    override fun onPause() {
        super.onPause()
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        EngineApi.UI_GoCurrent()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)
    }

    /**
     * Markers can only be drawn once the engine has a surface, so this redraw restores the mode
     * and selection each time the surface is created.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)
        restoreMapState(mapMode)
    }

    /**
     * Markers are cleared before the engine releases the surface.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        viewModel.clearMarkers()
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    override fun readExtras(extras: Bundle?) {
        if (extras == null) {
            return
        }
        kindName = extras.getString("kind_name", null)

        // 將 serializable 還原為 List<NDB_RESULT_MIX>
        if (extras.getSerializable("dbKindResultList") != null) {
            // Each NDB_RESULT is resolved in order, so index i in mixResults matches index i in
            // dbKindResults. An empty or missing list leaves mixResults null.
            dbKindResults = extras.getSerializable("dbKindResultList") as ArrayList<NDB_RESULT>?
            if (dbKindResults != null && !dbKindResults!!.isEmpty()) {
                mixResults = ArrayList()
                for (result in dbKindResults!!) {
                    val current = NaviSearch.resolveResultDetails(result)
                    if (mixResults != null) {
                        mixResults!!.add(current)
                    }
                }
            }
        }
        showRefresh = extras.getBoolean("isShowRefresh", true)
        directToNavi = extras.getBoolean("bDirectToNavi", false)
        isDemo = extras.getBoolean("bIsDemo", false)
    }

    /**
     * When hasValidTarget is true, the favorite found by the result's ubcode is deleted, empty
     * tags are removed and the change is synced, or the third notice is shown if none is found.
     * Otherwise the name editor is opened to add a new favorite.
     */
    override fun onPreFinish() {
        showMessageDialog(categoryName, R.string.event_favorite)
        val favKind = placeStore.getFavKindByTag(
            isNdbMode, isPositionMode,
            isPoiDetailMode, isPositionOnlyMode,
            mixResult, ndbResult, position, pickHandler
        )
        if (hasValidTarget()) {
            val foundId = placeStore.findPoiIdByName(mixResult.ubcode)
            if (foundId > 0) {
                val deletedFav = placeStore.getFav(foundId)
                FavoriteHelper.deleteFav(deletedFav)
                FavoriteHelper.removeEmptyTags()
                AccountSync.addFavorite(this, app.isNetworkAvailable, deletedFav, placeStore)
            } else {
                showThirdNotice()
            }
            return
        }
        addFavorite(this, favKind)
    }

    override fun isMapEnabled(): Boolean = true
    override fun onSurfaceReady() {}

    /**
     * In NDB mode the result's stored distance is formatted. Otherwise the distance from the last
     * stored device position to position is computed, or an empty string is returned when there is
     * no position.
     */
    fun getDistanceText(): String {
        val text: String =
            if (isNdbMode) {
                FormatUtils.formatDistance(mixResult.dbResult.distance)
            } else {
                if (null != position) {
                    val cur = LocationService.getInstance(this).loadStoredPosition(this)
                    val dist = EngineApiHelper.Distance.calcDistanceByWGS84(cur, position)
                    FormatUtils.formatDistance(dist)
                } else {
                    ""
                }
            }
        return text
    }

    override fun getPickInfo(): Any? {
        return selectedPickInfo
    }

    /**
     * Used for the goal-exists dialog, whose buttons only close it.
     */
    class NoOpDialogClick : AutokingDialog.OnDialogClick {
        override fun onLeftClick() {}
        override fun onRightClick() {}
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results of the favorite-name request (101) are handled.
        if (requestCode != 101 || resultCode != Activity.RESULT_OK) {
            return
        }

        handleFavNameResult(data)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Without an action bar there are no tabs to remove.
        val actionBar = actionBar ?: return

        actionBar.removeAllTabs()
    }

    companion object {
        private var pendingViewMode: Int = 0

        /**
         * Kept per process, not per activity, so a zoom saved by one instance can be restored by
         * the next unless resetState sets it to -1 first.
         */
        private var savedZoomFactor: Int = 0

        private val DEBUG_MODE = DebugLogFlags.debugEnabled

        /**
         * 建立開啟此畫面的 Intent
         */
        fun createIntent(
            context: Context, kindName: String?, gasStationDataMap: HashMap<*, *>,
            dbKindResultList: ArrayList<*>, isShowRefresh: Boolean, bDirectToNavi: Boolean, bIsDemo: Boolean,
        ): Intent {
            // The extras keys must match those read in readExtras. kind_name and the two flags are
            // put straight on the intent, the rest go in a bundle, and putExtras merges both into
            // one set of extras.
            val intent = Intent(context, UIChargerTypeMap::class.java)
            intent.putExtra("kind_name", kindName)
            val bundle = Bundle()
            bundle.putSerializable("gas_stations_data", gasStationDataMap)
            bundle.putSerializable("dbKindResultList", dbKindResultList)
            bundle.putBoolean("isShowRefresh", isShowRefresh)
            intent.putExtra("bDirectToNavi", bDirectToNavi)
            intent.putExtra("bIsDemo", bIsDemo)
            intent.putExtras(bundle)
            return intent
        }
    }
}
