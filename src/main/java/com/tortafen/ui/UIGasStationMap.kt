/*
 * Shows a list of fuel-station search results as marks on the engine map and lets the user pick
 * one to see its name, address and distance in a bottom panel, or to save it as a favorite.
 * readExtras resolves the serialized NDB_RESULT list into resultMixList, whose indexes are the
 * mark indexes given to the engine and stored as selectedPoiIndex. onCreate reads the cached
 * station map, picks the menu mode (516 with no cache, 512 with one) and preselects the first
 * result. surfaceCreated and showPoisOnMap draw the marks, and selectResult fills the panel. The
 * refresh item calls GasStationCache with webCallback, whose onSuccess rereads the cache, rebuilds
 * the menu and redraws, while the favorite name is edited in a child activity that returns under
 * request code 101.
 */
package com.tortafen.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.GasStationData
import com.tortafen.model.GasStationMapPickInfo
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.json.UKInfo
import com.tortafen.model.map.MapMoveMode
import com.tortafen.navi.NavUtils
import com.tortafen.navi.jni.CitusApi
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import com.tortafen.ui.info.UIInfoFav
import com.tortafen.ui.info.UiInfoFavNameEdit
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.web.BaseWebCallback
import fuel.GasStationCache
import app.navi.map.BaseMapActivity
import app.search.IconLoader
import res.DialogIds
import app.res.DimenIds
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLogFlags
import app.util.FavoriteHelper
import app.util.FormatUtils
import app.util.LocationService
import app.util.PoiDetailPanel

class UIGasStationMap : BaseMapActivity() {
    /**
     * Overwritten by drawGasStationMarks for every non-null entry it visits, so after a draw it
     * holds the brand code of the lowest-index non-null result.
     */
    private var brandCode = 0
    private var kindName: String? = null
    /**
     * Keyed by area name (the result's ubcode) and read in selectResult for the panel subtitle;
     * null means the cache had no data yet, which makes initView choose refresh mode 516.
     */
    private var gasStationDataMap: HashMap<String?, GasStationData>? = null
    /**
     * Built in readExtras with one resolved entry per NDB_RESULT in dbResultList, in the same
     * order, so an index here is also a mark index and a selectedPoiIndex.
     */
    private var resultMixList: ArrayList<NDB_RESULT_MIX?>? = null
    private var dbResultList: ArrayList<NDB_RESULT>? = null
    /**
     * The current selection; when null the bottom bar is hidden, and it is dropped whenever the
     * map starts panning.
     */
    private var selectedPickInfo: GasStationMapPickInfo? = null
    /**
     * Taken from the "isShowRefresh" extra; when false, updateMenuVisibility hides menu item 516.
     */
    private var showRefresh = true

    /**
     * Both end states stop the progress indicator that onStart turned on; only onSuccess reloads
     * data and redraws.
     */
    private val webCallback = object : BaseWebCallback {
        override fun onFailure() {
            val activity = this@UIGasStationMap
            activity.setProgressBarIndeterminate(false)
            activity.setProgressBarIndeterminateVisibility(false)
            AppUtils.showToastRes(activity, DialogIds.gasStationLoadFailed)
        }

        override fun onSuccess() {
            val activity = this@UIGasStationMap
            activity.setProgressBarIndeterminate(false)
            activity.setProgressBarIndeterminateVisibility(false)
            // The cache is reread here because the sync just filled it; switching the mode away
            // from 516 drops the refresh item from the rebuilt menu.
            activity.gasStationDataMap = GasStationCache.getInstance().gasStationDataMap as HashMap<String?, GasStationData>?
            // 512: the menu without the refresh item
            menuMode = 512
            activity.rebuildMenu(menuMode)
            activity.showPoisOnMap(menuMode)
        }

        override fun onCancel() {}

        override fun onStart() {
            this@UIGasStationMap.setProgressBarIndeterminate(true)
            this@UIGasStationMap.setProgressBarIndeterminateVisibility(true)
        }
    }

    override fun isMapEnabled(): Boolean = true

    override fun onSurfaceReady() {}

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Marks are drawn again on every new surface, since surfaceDestroyed clears them all
        // before the engine releases its surface.
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)
        showPoisOnMap(menuMode)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    override fun getLayoutId(): Int = ResLayout.activityGasStationMap

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        // Both casts throw if the layout lacks these views or they are of another type.
        val mainLayout = findViewById<View>(ResId.gasStationMainLayout) as ViewGroup
        mapContainer = findViewById<View>(ResId.gasStationBottomBar) as LinearLayout
        pickHandler = PoiDetailPanel.fromMainLayout(applicationContext, mainLayout)

        if (DeviceChecker.getChipsetChecker().isLargeScreen()) {
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            val textSize = resources.getDimension(DimenIds.poiInfoTextSize)
            pickHandler?.nameText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            pickHandler?.addressText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            pickHandler?.distanceText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    override fun getScreenName(): String = ""

    override fun pauseMapRendering() {
        EngineApi.MV3D_WaitRendering(true)
    }

    override fun resumeMapRendering() {
        EngineApi.MV3D_WaitRendering(false)
    }

    override fun onMapLongPress(x: Int, y: Int) {
        // The engine returns the index of the mark under the point, or a negative value when there
        // is none; in that case the press is ignored.
        val currentSelected = CitusApi.Map.getGasStationResultOnPick(x, y)
        DebugLogFlags.logIf(debugEnabled, "UIGasStationsMap", "currentSelected:$currentSelected")
        if (currentSelected < 0) return

        pickInfo = CitusApi.getPickOnMap(x, y)
        // The engine pick is wrapped and given the mark index, so selectResult can resolve it
        // against resultMixList.
        val info = GasStationMapPickInfo(pickInfo)
        selectedPickInfo = info
        info.selectedPoiIndex = currentSelected
        selectResult(info.selectedPoiIndex)
        clearMapFlag()
        pickInfo?.let { pickHandler?.setIconFromPick(it) }
    }

    /**
     * With a valid target, a positive poi id found by ubcode leads to the favorite being deleted,
     * empty tags removed and the account updated; an id of zero or less shows the third notice.
     * Without a valid target, the name editor is opened.
     */
    override fun onPreFinish() {
        showMessageDialog(categoryName, DialogIds.addFavorite)
        val favoriteCrud = placeStore.getFavKindByTag(
            isNdbMode, isPositionMode, isPoiDetailMode, isPositionOnlyMode, mixResult, ndbResult, position, pickHandler
        )
        if (hasValidTarget()) {
            val poiId = placeStore.findPoiIdByName(mixResult.ubcode)
            if (poiId > 0L) {
                val favItem = placeStore.getFav(poiId)
                FavoriteHelper.deleteFav(favItem)
                FavoriteHelper.removeEmptyTags()
                AccountSync.addFavorite(this, AccountSync.isLoggedIn(this), favItem, placeStore)
            } else {
                showThirdNotice()
            }
        } else {
            startFavoriteSave(this, favoriteCrud)
        }
    }

    /**
     * The zoom is saved on every pan change so redraws restore it; the start of a move drops the
     * selection, which hides the bar until a new pick.
     */
    override fun onPanStateChanged(isMoving: Boolean) {
        super.onPanStateChanged(isMoving)
        saveZoomFactor()
        if (isMoving) {
            selectedPickInfo = null
        }
        if (selectedPickInfo != null) {
            showBottomBar()
        } else {
            hideBottomBar()
        }
    }

    /**
     * Clears both explicit icon sources, so onMapIdle falls through to the icon loaded from the
     * mix result.
     */
    fun resetTarget() {
        icon = null
        iconDisplayType = -1
        ndbResult = null
        mixResult = null
    }

    /**
     * Does nothing for a negative index, a missing list or a null entry; resetTarget then runs
     * before the search check, so a ubcode without search results leaves the target cleared and
     * the panel unchanged.
     */
    private fun selectResult(resultIndex: Int) {
        if (resultIndex < 0) return
        val list = resultMixList ?: return
        val gasStationsMixResult = list[resultIndex] ?: return
        resetTarget()

        if (AppUtils.hasSearchResults(gasStationsMixResult.ubcode)) {
            pickHandler?.areaName = gasStationsMixResult.ubcode
            // The first result of the radius search becomes ndbResult; mixResult is resolved from
            // it, so the panel shows the searched entry rather than the list entry itself.
            val nextResultList = NavUtils.searchWithRadius(gasStationsMixResult.ubcode)
            position = null
            dataDisplayType = 0
            if (nextResultList != null) {
                ndbResult = nextResultList[0]
                mixResult = NavUtils.resolveResultDetails(ndbResult)
                gasStationDataMap?.let {
                    // The subtitle is set only when the cached map has data for this area name;
                    // otherwise the previous subtitle stays.
                    if (it[pickHandler?.areaName] != null) {
                        val stationData = it[pickHandler?.areaName]
                        pickHandler?.setSubtitle(stationData?.business, stationData?.getSelfInfo(this))
                    }
                }
            }
            mixResult?.let { placeStore.setPoiName(it.name) }
            refreshViews()
            showBottomBar()
        }
    }

    /**
     * Texts come first, then the icon and then the favorite button state, so each step sees the
     * target that selectResult just set.
     */
    private fun refreshViews() {
        updateInfoTexts()
        onMapIdle()
        applyButtonState(favoriteButton)
    }

    override fun getPickInfo(): Any? = selectedPickInfo

    /**
     * Icon priority: an explicit bitmap, then a resource id (-1 meaning none), then an icon loaded
     * by kind and brand code, then the pick icon if something is selected, else the default. For
     * example, with no bitmap, id -1, no kind info and a selection, pickPoiIcon is shown.
     * setIconFromPick on the last line can replace any of these.
     */
    override fun onMapIdle() {
        val bitmap = icon
        if (bitmap != null) {
            pickHandler?.poiIcon?.setImageBitmap(bitmap)
            return
        }
        val iconRes = iconDisplayType
        if (iconRes != -1) {
            pickHandler?.poiIcon?.setImageResource(iconRes)
            return
        }
        val mixResult = mixResult
        val nIcon = mixResult?.mKindInfo?.let {
            IconLoader.loadIconWithFallback(
                it.kind_code, mixResult.dbResult.brd_code, AppUtils.getScreenSizeType(this)
            )
        }
        when {
            nIcon != null -> pickHandler?.poiIcon?.setImageBitmap(nIcon)
            selectedPickInfo != null -> pickHandler?.poiIcon?.setImageResource(ResDrawable.pickPoiIcon)
            else -> pickHandler?.poiIcon?.setImageResource(ResDrawable.defaultPoiIcon)
        }
        pickInfo?.let { pickHandler?.setIconFromPick(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Only the first menu passed in is kept, so later calls reuse the same instance that
        // rebuildMenu clears and refills.
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        updateMenuVisibility()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            // The same ids serve as menu modes and item ids: 512 closes the screen, and 516
            // switches the mode and starts a data request.
            512 -> finish()
            // 516: refresh the gas station data
            516 -> {
                menuMode = 516
                requestGasStationData()
            }
        }
        return true
    }

    private fun requestGasStationData() {
        // Nothing is requested when checkAppLogin fails, so the progress indicator is never
        // started.
        if (!checkAppLogin()) return
        val timingMap = ArrayList<UKInfo>()
        // Each result with body info contributes its ubcode and road id pair; entries that are
        // null or lack body info are left out of the request.
        resultMixList?.forEach { mixResult ->
            mixResult?.mPOIBodyInfo?.let { bodyInfo ->
                timingMap.add(UKInfo(bodyInfo.ubcode, bodyInfo.roadid_and_se))
            }
        }
        GasStationCache.getInstance().syncExtraGasStations(this, true, timingMap, dbResultList, webCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used by startFavNameEdit; a cancelled edit leaves everything
        // unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            handleFavNameResult(data)
        }
    }

    override fun onTouchDown() {
        CitusApi.Map.clearFlag()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Action bar tabs are removed after every configuration change.
        getActionBar()?.removeAllTabs()
    }

    override fun onResume() {
        super.onResume()
        DebugLogFlags.logIf(debugEnabled, "UIGasStationsMap", "onResume()")
        // The menu is rebuilt from the current mode on every resume, so a mode changed while away
        // shows its own items.
        rebuildMenu(menuMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView, which picks the menu mode by checking whether the cached map
        // is null.
        loadGasStationData()
        CitusApi.Map.pauseMoveCenter()

        // A fresh start runs initView, which preselects the first result and chooses the mode; a
        // restored one takes back the previous selection instead.
        if (savedInstanceState == null) {
            initView()
        } else {
            selectedPickInfo = restorePickInfo(savedInstanceState)
        }
        setMenuMode(menuMode)
        updateTitle()
    }

    private fun updateTitle() {
        kindName?.let { setTitle(it) }
    }

    private fun restorePickInfo(savedInstanceState: Bundle?): GasStationMapPickInfo? {
        // Returns null unless both saved state and a non-configuration instance exist; when the
        // stored object is of another type the cast fails, is logged and the current field value
        // is kept.
        return if (savedInstanceState == null || lastCustomNonConfigurationInstance == null) {
            null
        } else {
            val info = try {
                lastCustomNonConfigurationInstance as GasStationMapPickInfo?
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            }
            info ?: selectedPickInfo
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun readExtras(extras: android.os.Bundle?) {
        extras?.let {
            kindName = it.getString("kind_name", null)
            if (it.getSerializable("dbKindResultList") != null) {
                val dbKindResultList = it.getSerializable("dbKindResultList") as ArrayList<NDB_RESULT>?
                this.dbResultList = dbKindResultList
                if (!dbKindResultList.isNullOrEmpty()) {
                    resultMixList = ArrayList()
                    dbKindResultList.forEach { result ->
                        val mixResult = NavUtils.resolveResultDetails(result)
                        resultMixList?.add(mixResult)
                    }
                }
            }
            showRefresh = it.getBoolean("isShowRefresh", true)
        }
    }

    private fun hideBottomBar() {
        // INVISIBLE keeps the bar's space in the layout, so the map does not resize when it
        // toggles.
        mapContainer.visibility = View.INVISIBLE
    }

    private fun showBottomBar() {
        mapContainer.visibility = View.VISIBLE
        showInfoView()
    }

    private fun showInfoView() {
        pickHandler?.let {
            // The detail layout is only ever made visible here, and only when both an area name
            // and a selection exist; it is never hidden by this method.
            if (it.areaName != null && selectedPickInfo != null) {
                it.detailLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initView() {
        DebugLogFlags.logIf(debugEnabled, "UIGasStationsMap", "initView()")
        // -1 makes the next drawGasStationMarks capture the zoom that zoom-all produces instead of
        // applying an old value.
        savedZoomFactor = -1
        initSelectedPick()
        menuMode = if (gasStationDataMap == null) 516 else 512
    }

    private fun initSelectedPick() {
        // Preselects the first result, taking its map position and name, so the first draw
        // highlights it.
        resultMixList?.getOrNull(0)?.let { first ->
            selectedPickInfo = GasStationMapPickInfo().apply {
                map_x = first.dbResult.x
                map_y = first.dbResult.y
                name = first.name
                selectedPoiIndex = 0
            }
        }
        targetName = getMixResult()?.name
    }

    fun showPoisOnMap(menuMode: Int) {
        DebugLogFlags.logIf(debugEnabled, "UIGasStationsMap", "setCurrentPoisOnMap()")
        drawGasStationMarks()
        // With a selection its index is resolved again to fill the panel; without one the bar is
        // hidden.
        selectedPickInfo?.let { selectResult(it.selectedPoiIndex) } ?: hideBottomBar()
    }

    private fun drawGasStationMarks() {
        // Walks the list from last to first, skipping entries without kind info unless selected;
        // the selected entry is held back and added after the loop with the highlight flag. For
        // example, with three results, selectedIndex 1 and entry 2 lacking kind info: entry 2 is
        // skipped, entry 0 is added normally, and entry 1 is added last, highlighted.
        val selectedIndex = selectedPickInfo?.selectedPoiIndex ?: -1
        var selectedBrandCode = 0
        var gasStationKindCode = 0
        var selectedKindCode = 0
        var gasStationX = 0
        var gasStationY = 0
        // Old marks are removed first so a redraw never stacks new marks on old ones.
        EngineApi.MV3D_ClearGasStationMark()

        // Marks are added from the last result to the first; the selected one is added last, highlighted
        resultMixList?.let { list ->
            for (index in list.size - 1 downTo 0) {
                val mixResult = list[index] ?: continue
                val dbResult = mixResult.dbResult
                val gasStationCode = dbResult.brd_code
                brandCode = gasStationCode
                val kindInfo = mixResult.mKindInfo
                if (kindInfo == null && index != selectedIndex) continue
                // The highlighted mark added after the loop gets the selected entry's own kind
                // code, or 0 when it has no kind info.
                gasStationKindCode = kindInfo?.kind_code ?: 0
                if (index == selectedIndex) {
                    selectedKindCode = gasStationKindCode
                    targetName = mixResult.name
                    gasStationX = dbResult.x
                    gasStationY = dbResult.y
                    selectedBrandCode = gasStationCode
                } else {
                    EngineApi.MV3D_AddGasStationMark(
                        index, gasStationCode, gasStationKindCode, dbResult.x, dbResult.y, false
                    )
                }
            }
        }

        if (selectedIndex >= 0) {
            EngineApi.MV3D_AddGasStationMark(
                selectedIndex, selectedBrandCode, selectedKindCode, gasStationX, gasStationY, true
            )
        }

        // Zoom-all fits the marks, but it is kept only on the first draw; afterwards the saved
        // factor is applied, so a redraw keeps the user's zoom.
        EngineApi.MV3D_ZoomAllGasStationMark()
        if (savedZoomFactor < 0) {
            saveZoomFactor()
        }
        CitusApi.Map.setZf(savedZoomFactor)
    }

    override fun shouldHideMenu(): Boolean = true

    override fun onPause() {
        super.onPause()
        // Leaving the screen clears the marks, stops map movement and returns the map to the
        // current position.
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        EngineApi.UI_GoCurrent()
    }

    private fun startFavoriteSave(context: Context, poiDataType: Int) {
        // On the favorites page the store's current name is offered; elsewhere the name comes from
        // getTargetName2.
        val poiName = if (isCurrentPage(UIInfoFav::class.java)) {
            placeStore.currentName
        } else {
            getTargetName2()
        }
        startFavNameEdit(poiName)
    }

    fun clearMapFlag() {
        CitusApi.Map.clearFlag()
    }

    override fun getTargetAddress(): String {
        // Later checks override earlier ones: position mode and position-only mode give the admin
        // name for the position, and NDB mode replaces it with the result's address. With no mode
        // set the address is empty.
        var gasStationsAddress = if (isPositionMode) {
            NavUtils.AdminRegions.getAdminNameFor(position)
        } else ""
        if (isPositionOnlyMode) {
            gasStationsAddress = NavUtils.AdminRegions.getAdminNameFor(position)
        }
        // Later checks override earlier ones. When isNdbMode is set, the database address wins over
        // the admin name for the position.
        if (isNdbMode) {
            gasStationsAddress = getAddressText(mixResult)
        }
        return gasStationsAddress
    }

    private fun getAddressText(mixResult: NDB_RESULT_MIX): String {
        // A non-empty address is used as it is; a null or empty one goes to the fallback.
        return mixResult.address?.takeIf { it.isNotEmpty() } ?: getFallbackAddress(mixResult)
    }

    private fun getFallbackAddress(mixResult: NDB_RESULT_MIX): String {
        var address = mixResult.address
        if (address != null && address.contains(",")) {
            return address
        }
        // Unless the address reads as a postal code, the admin name replaces it; a null result
        // becomes an empty string, and any other value is normalized.
        if (!NavUtils.AdminRegions.isPostalCode(address)) {
            try {
                address = mixResult.admin_name
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        return if (address != null) NavUtils.AdminRegions.normalizeAddress(address) else ""
    }

    override fun getTargetName2(): String {
        // A non-empty stored name wins; otherwise NDB mode uses the result's name (empty if none)
        // and other modes use targetName.
        var poiName = placeStore.currentName.orEmpty()
        if (poiName.isEmpty()) {
            poiName = if (isNdbMode) mixResult?.name.orEmpty() else targetName
        }
        return poiName
    }

    fun getDistanceText(): String {
        return when {
            // In isNdbMode the distance comes from the engine result. Otherwise it is computed from
            // the stored position to the target.
            isNdbMode -> FormatUtils.formatDistance(mixResult.dbResult.distance)
            position != null -> {
                // The distance runs from the stored last position, not a fresh fix, to the target
                // position, computed on WGS84.
                val myLocation = LocationService.getInstance(this).loadStoredPosition(this)
                FormatUtils.formatDistance(
                    EngineApiHelper.Distance.calcDistanceByWGS84(myLocation, position)
                )
            }
            else -> ""
        }
    }

    private fun updateInfoTexts() {
        val name = getTargetName2()
        val address = getTargetAddress()
        val distance = getDistanceText()
        // All three texts are replaced together, and an empty string clears a field.
        pickHandler?.nameText?.text = name
        pickHandler?.addressText?.text = address
        pickHandler?.distanceText?.text = distance
    }

    private fun startFavNameEdit(favName: String?) {
        val intent = Intent().apply {
            setClass(this@UIGasStationMap, UiInfoFavNameEdit::class.java)
            putExtras(Bundle().apply { putString("fav_name", favName) })
        }
        // The result comes back in onActivityResult under code 101 with the edited name under
        // "fav_name".
        startActivityForResult(intent, 101)
    }

    private fun handleFavNameResult(resultData: Intent?) {
        // Null or blank names are ignored; addFavorite returns an id, where zero or more means
        // success and a negative value shows the first notice.
        val extras = resultData?.extras ?: return
        val favName = extras.getString("fav_name")
        val favoriteCrud = placeStore.getFavKindByTag(
            isNdbMode, isPositionMode, isPoiDetailMode, isPositionOnlyMode, mixResult, ndbResult, position, pickHandler
        )
        if (favName != null && !FormatUtils.isBlank(favName)) {
            targetId = placeStore.addFavorite(
                this@UIGasStationMap, favName, position, mixResult, favoriteCrud, icon, placeName, false
            )
            // On success the target name and both buttons are updated, and favorites are synced
            // only for a logged-in account.
            if (targetId >= 0L) {
                if (isCurrentPage(UIInfoFav::class.java)) {
                    placeStore.setPoiName(favName)
                }
                setTargetNameByType(favoriteCrud)
                applyButtonState(refreshButton)
                applyButtonState(favoriteButton)
                showSecondNotice()
                if (AccountSync.isLoggedIn(this)) {
                    AccountSync.syncFavorites(this@UIGasStationMap)
                }
            } else {
                showFirstNotice()
            }
        }
    }

    private fun updateMenuVisibility() {
        // Runs from onCreateOptionsMenu and hides item 516 when refresh was turned off by the
        // extra.
        optionsMenu?.let {
            for (i in 0 until it.size()) {
                if (it.getItem(i).itemId == 516 && !showRefresh) {
                    it.getItem(i).isVisible = false
                }
            }
        }
    }

    private fun loadGasStationData() {
        // Null here means the cache has no station data yet.
        gasStationDataMap = GasStationCache.getInstance().gasStationDataMap as HashMap<String?, GasStationData>?
    }

    fun rebuildMenu(menuMode: Int) {
        // Does nothing until onCreateOptionsMenu has stored a menu; the menu is then cleared and
        // refilled with the items for the given mode.
        optionsMenu?.let {
            it.clear()
            setMenuMode(menuMode)
            ActionMenus.addMenuForFlags(optionsMenu, menuMode)
        }
    }

    private fun saveZoomFactor() {
        // The engine's current zoom factor, applied again by drawGasStationMarks on later draws.
        savedZoomFactor = CitusApi.Map.getZf()
    }

    companion object {
        private val debugEnabled = DebugLogFlags.debugEnabled

        /**
         * Companion fields are shared by every instance and outlive a single activity. An activity
         * recreated from saved state finds the previous zoom factor still set. (The menu mode is
         * the screen's own, inherited field: a companion field of that name clashed with it.)
         */
        private var savedZoomFactor = 0

        /**
         * Builds the launch intent. The kind name goes in as its own extra and the result list
         * through a bundle, and both land in the extras that readExtras reads; refresh is always
         * turned on here.
         */
        fun createIntent(
            context: Context,
            kindName: String?,
            map: HashMap<String?, GasStationData>?,
            dbKindResultList: ArrayList<NDB_RESULT>
        ): Intent = Intent(context, UIGasStationMap::class.java).apply {
            putExtra("kind_name", kindName)
            putExtras(Bundle().apply {
                putSerializable("gas_stations_data", map)
                putSerializable("dbKindResultList", dbKindResultList)
                putBoolean("isShowRefresh", true)
            })
        }
    }
}
