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
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ResourceIds3
import app.util.AccountSync
import app.util.AppUtils
import app.util.DebugLog2
import app.util.FavoriteHelper
import app.util.FormatUtils
import app.util.LocationService
import app.util.PoiDetailPanel

class UIGasStationMap : BaseMapActivity() {
    private var brandCode = 0
    private var kindName: String? = null
    private var gasStationDataMap: HashMap<String?, GasStationData>? = null
    private var resultMixList: ArrayList<NDB_RESULT_MIX?>? = null
    private var dbResultList: ArrayList<NDB_RESULT>? = null
    private var selectedPickInfo: GasStationMapPickInfo? = null
    private var showRefresh = true

    private val webCallback = object : BaseWebCallback() {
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
            // Reload from the cache the request just filled. Then drop the refresh item and redraw
            // so business info can appear.
            activity.gasStationDataMap = GasStationCache.getInstance().gasStationDataMap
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

    override fun onMapReady() {}

    override fun surfaceCreated(holder: SurfaceHolder) {
        EngineApi.MV3D_OnSurfaceCreated(holder.surface)
        showPoisOnMap(menuMode)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        EngineApi.MV3D_OnSurfaceChanged(holder.surface, width, height)
    }

    /**
     * Marks are cleared while the surface still exists. surfaceCreated draws them again.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.MV3D_OnSurfaceDestroyed(holder.surface)
    }

    override fun getLayoutId(): Int = ResourceIds3.activityGasStationMap

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        val mainLayout = findViewById<View>(ResourceIds2.gasStationMainLayout) as ViewGroup
        mapContainer = findViewById<View>(ResourceIds2.gasStationBottomBar) as LinearLayout
        poiDetailPanel = PoiDetailPanel.fromMainLayout(applicationContext, mainLayout)

        if (DeviceChecker.getChipsetChecker().isLargeScreen()) {
            val textSize = resources.getDimension(DimenIds.poiInfoTextSize)
            poiDetailPanel?.nameText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            poiDetailPanel?.addressText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
            poiDetailPanel?.distanceText?.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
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
        val currentSelected = CitusApi.Map.getGasStationResultOnPick(x, y)
        DebugLog2.logIf(debugEnabled, "UIGasStationsMap", "currentSelected:$currentSelected")
        // A negative index means no gas station mark is under the press point. The previous pick
        // and panel stay untouched.
        if (currentSelected < 0) return

        pickInfo = CitusApi.getPickOnMap(x, y)
        val info = GasStationMapPickInfo(pickInfo)
        selectedPickInfo = info
        info.selectedPoiIndex = currentSelected
        // Selection runs before the flag is cleared and the pick icon is set. It resets the target
        // and refreshes the panel texts and icon first.
        selectResult(info.selectedPoiIndex)
        clearMapFlag()
        pickInfo?.let { poiDetailPanel?.setIconFromPick(it) }
    }

    override fun onPreFinish() {
        showMessageDialog(BaseMapActivity.categoryName, DialogIds.addFavorite)
        val favoriteCrud = mFavoriteHelper.getFavKindByTag(
            ndbMode, positionMode, poiMode, positionOnlyMode, mDbMixResult, ndbResult, targetLatLon, poiDetailPanel
        )
        if (hasValidTarget()) {
            // A positive id means a favorite already exists for this ubcode.
            val poiId = mFavoriteHelper.findFavIdByUbcode(mDbMixResult.ubcode)
            if (poiId > 0L) {
                val favItem = mFavoriteHelper.getFav(poiId)
                FavoriteHelper.deleteFav(favItem)
                FavoriteHelper.removeEmptyTags()
                AccountSync.addFavorite(this, app.isLoggedIn(), favItem, mFavoriteHelper)
            } else {
                showThirdNotice()
            }
        } else {
            startFavoriteSave(this, favoriteCrud)
        }
    }

    override fun onPanStateChanged(isMoving: Boolean) {
        super.onPanStateChanged(isMoving)
        // The zoom is saved on every pan state change, so a later redraw restores the zoom the
        // user left.
        saveZoomFactor()
        // Any pan drops the selection, so the bottom bar hides while the map moves. It stays
        // hidden until a new long press.
        if (isMoving) {
            selectedPickInfo = null
        }
        if (selectedPickInfo != null) {
            showBottomBar()
        } else {
            hideBottomBar()
        }
    }

    override fun resetTarget() {
        icon = null
        iconDisplayType = -1
        ndbResult = null
        mDbMixResult = null
    }

    private fun selectResult(resultIndex: Int) {
        if (resultIndex < 0) return
        val list = resultMixList ?: return
        val gasStationsMixResult = list[resultIndex] ?: return
        // Clears the icon sources so that onMapIdle falls through to the kind icon of the newly
        // selected result.
        resetTarget()

        if (AppUtils.hasSearchResults(gasStationsMixResult.ubcode)) {
            poiDetailPanel?.areaName = gasStationsMixResult.ubcode
            val nextResultList = NavUtils.searchWithRadius(gasStationsMixResult.ubcode)
            targetLatLon = null
            resultType = 0
            if (nextResultList != null) {
                // Only the first hit of the radius search becomes the target.
                ndbResult = nextResultList[0]
                mDbMixResult = NavUtils.resolveResultDetails(ndbResult)
                gasStationDataMap?.let {
                    // Business info is shown only when the cache has an entry keyed by this
                    // result's ubcode.
                    if (it[poiDetailPanel?.areaName] != null) {
                        val stationData = it[poiDetailPanel?.areaName]
                        poiDetailPanel?.setSubtitle(stationData?.business, stationData?.getSelfInfo(this))
                    }
                }
            }
            mFavoriteHelper.setPoiName(mDbMixResult.name)
            refreshViews()
            showBottomBar()
        }
    }

    private fun refreshViews() {
        updateInfoTexts()
        onMapIdle()
        applyButtonState(favoriteButton)
    }

    override fun getPickInfo(): Any? = selectedPickInfo

    /**
     * Icon sources in priority order: explicit bitmap, then resource id (-1 means none), then the
     * kind and brand icon, then the pick or default icon.
     */
    override fun onMapIdle() {
        val bitmap = icon
        if (bitmap != null) {
            poiDetailPanel?.poiIcon?.setImageBitmap(bitmap)
            return
        }
        val iconRes = iconDisplayType
        if (iconRes != -1) {
            poiDetailPanel?.poiIcon?.setImageResource(iconRes)
            return
        }
        val mixResult = mDbMixResult
        val nIcon = mixResult?.mKindInfo?.let {
            IconLoader.loadKindIcon(
                it.kind_code, mixResult.dbResult.brd_code, AppUtils.getScreenSizeType(this)
            )
        }
        when {
            nIcon != null -> poiDetailPanel?.poiIcon?.setImageBitmap(nIcon)
            hasPickInfo(selectedPickInfo) -> poiDetailPanel?.poiIcon?.setImageResource(ResourceIds.pickPoiIcon)
            else -> poiDetailPanel?.poiIcon?.setImageResource(ResourceIds.defaultPoiIcon)
        }
        pickInfo?.let { poiDetailPanel?.setIconFromPick(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        updateMenuVisibility()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        when (item.itemId) {
            // 512 closes the map.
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
        // Nothing is requested unless checkAppLogin passes.
        if (!checkAppLogin()) return
        val timingMap = ArrayList<UKInfo>()
        // Results without body info are left out of the request, so the list can be shorter than
        // the result list.
        resultMixList?.forEach { mixResult ->
            mixResult?.mPOIBodyInfo?.let { bodyInfo ->
                timingMap.add(UKInfo(bodyInfo.ubcode, bodyInfo.roadid_and_se))
            }
        }
        GasStationCache.getInstance().syncExtraGasStations(this, true, timingMap, dbResultList, webCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the request code used by startFavNameEdit.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            handleFavNameResult(data)
        }
    }

    override fun onTouchDown() {
        CitusApi.Map.clearFlag()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        getActionBar()?.removeAllTabs()
    }

    override fun onResume() {
        super.onResume()
        DebugLog2.logIf(debugEnabled, "UIGasStationsMap", "onResume()")
        rebuildMenu(menuMode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView2, which picks the menu mode by checking whether the cached map
        // is null.
        loadGasStationData()
        CitusApi.Map.pauseMoveCenter()

        if (savedInstanceState == null) {
            initView2()
        } else {
            // On recreation the first-result default is not applied. The selection comes from the
            // restored extra instead.
            selectedPickInfo = restorePickInfo(savedInstanceState)
        }
        setMenuMode(menuMode)
        updateTitle()
    }

    private fun updateTitle() {
        kindName?.let { setTitle(it) }
    }

    private fun restorePickInfo(savedInstanceState: Bundle?): GasStationMapPickInfo? {
        return if (savedInstanceState == null || extraPick == null) {
            null
        } else {
            val info = try {
                extraPick as GasStationMapPickInfo?
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            }
            // A failed cast gives null, so the current selection is kept.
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
                    // Results are added in the same order as the received list. A mark index, a
                    // pick index and a resultMixList index therefore all refer to the same
                    // station. An empty or null list leaves resultMixList null, and then no marks
                    // or selection appear.
                    dbKindResultList.forEach { result ->
                        val mixResult = NavUtils.resolveResultDetails(result)
                        resultMixList?.add(mixResult)
                    }
                }
            }
            // The refresh item stays visible unless the caller passes false.
            showRefresh = it.getBoolean("isShowRefresh", true)
        }
    }

    private fun hideBottomBar() {
        mapContainer.visibility = View.INVISIBLE
    }

    private fun showBottomBar() {
        mapContainer.visibility = View.VISIBLE
        showInfoView()
    }

    private fun showInfoView() {
        poiDetailPanel?.let {
            // Details open only once an area name and a selection both exist.
            if (it.areaName != null && selectedPickInfo != null) {
                it.detailLayout?.visibility = View.VISIBLE
            }
        }
    }

    private fun initView2() {
        DebugLog2.logIf(debugEnabled, "UIGasStationsMap", "initView()")
        // Setting -1 here makes the next mark drawing take its zoom from zoom-all instead of from
        // an earlier visit.
        savedZoomFactor = -1
        initSelectedPick()
        // Without cached station data, start in the 516 menu, which offers refresh. Otherwise use
        // 512.
        menuMode = if (gasStationDataMap == null) 516 else 512
    }

    private fun initSelectedPick() {
        // With a fresh start the first result is preselected at index 0.
        resultMixList?.getOrNull(0)?.let { first ->
            selectedPickInfo = GasStationMapPickInfo().apply {
                map_x = first.dbResult.x
                map_y = first.dbResult.y
                name = first.name
                selectedPoiIndex = 0
            }
        }
        targetName = getSelectedMixResult()?.name
    }

    fun showPoisOnMap(menuMode: Int) {
        DebugLog2.logIf(debugEnabled, "UIGasStationsMap", "setCurrentPoisOnMap()")
        drawGasStationMarks()
        // With no selection the bottom bar is hidden.
        selectedPickInfo?.let { selectResult(it.selectedPoiIndex) } ?: hideBottomBar()
    }

    /**
     * The selected station is not drawn in the loop. Its position and brand are kept and it is
     * added once after the others, with the highlight flag set. So the highlighted mark is always
     * the last one added. With no selection the index is -1 and no highlighted mark is drawn.
     */
    private fun drawGasStationMarks() {
        val selectedIndex = selectedPickInfo?.selectedPoiIndex ?: -1
        var selectedBrandCode = 0
        var gasStationKindCode = 0
        var gasStationX = 0
        var gasStationY = 0
        EngineApi.MV3D_ClearGasStationMark()

        // Marks are added from the last result to the first; the selected one is added last, highlighted
        resultMixList?.let { list ->
            for (index in list.size - 1 downTo 0) {
                val mixResult = list[index] ?: continue
                val dbResult = mixResult.dbResult
                val gasStationCode = dbResult.brd_code
                // This field is overwritten on each pass. After the loop it holds the brand code
                // of the last entry visited, which is the lowest index with a non-null result.
                brandCode = gasStationCode
                val kindInfo = mixResult.mKindInfo ?: continue
                // The kind code carries over between passes. The highlighted mark added after the
                // loop gets whatever kind code was read last, not necessarily the selected entry's
                // own.
                gasStationKindCode = kindInfo.kind_code
                if (index == selectedIndex) {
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
                selectedIndex, selectedBrandCode, gasStationKindCode, gasStationX, gasStationY, true
            )
        }

        EngineApi.MV3D_ZoomAllGasStationMark()
        // A factor below zero means no zoom has been saved yet. The zoom chosen by zoom-all is
        // captured once and then reapplied. Later redraws keep the user's zoom.
        if (savedZoomFactor < 0) {
            saveZoomFactor()
        }
        CitusApi.Map.setZf(savedZoomFactor)
    }

    override fun shouldHideMenu(): Boolean = true

    override fun onPause() {
        super.onPause()
        // Leaving the screen removes the station marks, stops map movement and recenters on the
        // current position.
        EngineApi.MV3D_ClearGasStationMark()
        EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true)
        EngineApi.UI_GoCurrent()
    }

    private fun startFavoriteSave(context: Context, poiDataType: Int) {
        val poiName = if (isCurrentPage(UIInfoFav::class.java)) {
            mFavoriteHelper.addedFavName
        } else {
            getTargetName2()
        }
        startFavNameEdit(poiName)
    }

    fun clearMapFlag() {
        CitusApi.Map.clearFlag()
    }

    override fun getTargetAddress(): String {
        var gasStationsAddress = if (positionMode) {
            NavUtils.AdminRepository.getAdminNameFor(targetLatLon)
        } else ""
        if (positionOnlyMode) {
            gasStationsAddress = NavUtils.AdminRepository.getAdminNameFor(targetLatLon)
        }
        // Later checks override earlier ones. When ndbMode is set, the database address wins over
        // the admin name for the position.
        if (ndbMode) {
            gasStationsAddress = getAddressText(mDbMixResult)
        }
        return gasStationsAddress
    }

    private fun getAddressText(mixResult: NDB_RESULT_MIX): String {
        return mixResult.address?.takeIf { it.isNotEmpty() } ?: getFallbackAddress(mDbMixResult)
    }

    private fun getFallbackAddress(mixResult: NDB_RESULT_MIX?): String {
        var address = mDbMixResult.address
        // An address containing a comma is returned unchanged. Otherwise it is replaced by the
        // admin name unless it looks like a postal code.
        if (address != null && address.contains(",")) {
            return address
        }
        if (!NavUtils.AdminRepository.isPostalCode(address)) {
            try {
                address = mDbMixResult.admin_name
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
        // A null address gives an empty string rather than null.
        return if (address != null) NavUtils.AdminRepository.normalizeAddress(address) else ""
    }

    override fun getTargetName2(): String {
        // A name from the favorites helper takes precedence over the result or target name.
        var poiName = mFavoriteHelper.addedFavName.orEmpty()
        if (poiName.isEmpty()) {
            poiName = if (ndbMode) mDbMixResult?.name.orEmpty() else targetName
        }
        return poiName
    }

    fun getDistanceText(): String {
        return when {
            // In ndbMode the distance comes from the engine result. Otherwise it is computed from
            // the stored position to the target.
            ndbMode -> FormatUtils.convertEngineDistanceToKwDistance(mDbMixResult.dbResult.distance)
            targetLatLon != null -> {
                val myLocation = LocationService.getLocationManager(this).loadStoredPosition(this)
                FormatUtils.convertEngineDistanceToKwDistance(
                    EngineApiHelper.Distance.calcDistanceByWGS84(myLocation, targetLatLon)
                )
            }
            else -> ""
        }
    }

    private fun updateInfoTexts() {
        val name = getTargetName2()
        val address = getTargetAddress()
        val distance = getDistanceText()
        poiDetailPanel?.nameText?.text = name
        poiDetailPanel?.addressText?.text = address
        poiDetailPanel?.distanceText?.text = distance
    }

    private fun startFavNameEdit(favName: String?) {
        val intent = Intent().apply {
            setClass(this@UIGasStationMap, UiInfoFavNameEdit::class.java)
            putExtras(Bundle().apply { putString("fav_name", favName) })
        }
        startActivityForResult(intent, 101)
    }

    private fun handleFavNameResult(resultData: Intent?) {
        val extras = resultData?.extras ?: return
        val favName = extras.getString("fav_name")
        val favoriteCrud = mFavoriteHelper.getFavKindByTag(
            ndbMode, positionMode, poiMode, positionOnlyMode, mDbMixResult, ndbResult, targetLatLon, poiDetailPanel
        )
        // Blank or missing names are ignored and no favorite is added.
        if (favName != null && !FormatUtils.isEmptyString(favName)) {
            favoriteId = mFavoriteHelper.addFavorite(
                this@UIGasStationMap, favName, targetLatLon, mDbMixResult, favoriteCrud, icon, favExtraInfo, false
            )
            // A negative id means the favorite was not stored.
            if (favoriteId >= 0L) {
                if (isCurrentPage(UIInfoFav::class.java)) {
                    mFavoriteHelper.setPoiName(favName)
                }
                setTargetNameByType(favoriteCrud)
                applyButtonState(refreshButton)
                applyButtonState(favoriteButton)
                showSecondNotice()
                if (app.isLoggedIn()) {
                    AccountSync.syncFavorites(this@UIGasStationMap)
                }
            } else {
                showFirstNotice()
            }
        }
    }

    private fun updateMenuVisibility() {
        optionsMenu?.let {
            for (i in 0 until it.size()) {
                // Only the 516 item is affected, and only when refresh is disabled.
                if (it.getItem(i).itemId == 516 && !showRefresh) {
                    it.getItem(i).isVisible = false
                }
            }
        }
    }

    private fun loadGasStationData() {
        gasStationDataMap = GasStationCache.getInstance().gasStationDataMap
    }

    fun rebuildMenu(menuMode: Int) {
        // Before the options menu exists, this does nothing. onResume and onCreateOptionsMenu
        // apply the mode later.
        optionsMenu?.let {
            it.clear()
            setMenuMode(menuMode)
            ActionMenus.addMenuForFlags(optionsMenu, menuMode)
        }
    }

    private fun saveZoomFactor() {
        savedZoomFactor = CitusApi.Map.getZf()
    }

    companion object {
        private val debugEnabled = DebugLog2.debugEnabled

        var menuMode = 0
        /**
         * Companion fields are shared by every instance and outlive a single activity. An activity
         * recreated from saved state finds the previous menu mode and zoom factor still set.
         */
        private var savedZoomFactor = 0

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
                // This factory always enables the refresh item.
                putBoolean("isShowRefresh", true)
            })
        }
    }
}
