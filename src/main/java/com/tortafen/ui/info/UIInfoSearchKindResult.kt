/*
 * Shows a list of points of interest for one or more kind codes, with a row of buttons that narrow
 * the search to a sub-kind, and adds real-time parking, gas station, oil price or remote POI data
 * to the rows. When the page is created, it sets the parking and gas modes from kindName, clears
 * the shared parking and gas caches, builds the buttons and runs a search. onCreate relies on
 * kindName and kindInfos already being set from the extras. Each search refills resultList and
 * resultMixList together and sets a new adapter, then asks for live data. The answers come back
 * through webCallback or a coroutine, and the list is rebuilt from them. IntentFactory writes the
 * extra keys that readExtras reads back.
 */
package com.tortafen.ui.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import app.adapter.ListItemAdapter
import app.base.BaseActivity
import icon.KindIconLoader
import app.search.IconLoader
import app.search.ListItemFactory
import res.R
import app.util.AppUtils
import app.util.ItemBitmapHelper
import app.util.IntentExtras
import app.util.PoiKindManager
import com.tortafen.domain.repository.A6HardwareDataSource
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.GasStationData
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.ListItem
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.OilPriceData
import com.tortafen.model.POISearchListResult
import com.tortafen.model.ParkingData
import com.tortafen.model.bundle.BD_NDB_KIND_INFO
import com.tortafen.model.json.UKArrayInfo
import com.tortafen.model.json.UKInfo
import com.tortafen.navi.NaviSearch
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.UIGasStationMap
import com.tortafen.ui.UIParkingMap
import com.tortafen.utility.park.ParkingRealTimeManager
import com.tortafen.utility.web.BaseWebCallback
import com.tortafen.web.NaviKingApi
import fuel.GasStationCache
import fuel.OilPriceCache
import java.util.ConcurrentModificationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class UIInfoSearchKindResult : BaseActivity(), SwitchActiveGroupInterface {

	private var kindNameTextView: TextView? = null
	private var hintTextView: TextView? = null
	private var oilPriceTextView: TextView? = null  // 油價標示TextView
	private var oilPriceLayout: RelativeLayout? = null  // 油價資訊區塊
	private var kindName: String? = null
	private var titleName: String? = null
	/**
	 * Filled from the "kindInfos" parcelable extra and left null when that extra is absent, which
	 * is the case for every quick-select intent. Entries may be null.
	 */
	private var kindInfos: Array<BD_NDB_KIND_INFO?>? = null
	private var hideAllButton: Boolean = false
	private var hideKindButton: Boolean = false
	private var quickSelect: Boolean = false  // 由「類別」快搜進入
	private var showMapView: Boolean = false  // 顯示地圖
	private var parkingMode: Boolean = false  // 停車場模式
	private var gasStationMode: Boolean = false  // 加油站模式
	private var hasOilPrice: Boolean = false  // 有油價資料
	/**
	 * Filled in step with resultMixList: each accepted search result goes into both lists in the
	 * same loop pass. itemClickListener uses the row index to read from this list.
	 */
	private var resultList: ArrayList<NDB_RESULT>? = null  // POI 查詢後POI清單
	private var resultMixList: ArrayList<NDB_RESULT_MIX>? = null  // POI 查詢後POI詳細資料清單
	private var parkingSearchMap: HashMap<String?, ParkingData>? = null  // POI清單與即時路況停車清單比對結果
	private var gasStationSearchMap: HashMap<String?, GasStationData>? = null  // POI清單與即時路況加油站清單比對結果
	private var oilPriceData: OilPriceData? = null  // 油價資訊
	private var adapter: ListItemAdapter? = null
	private var listView: ListView? = null
	private var kindButtonLayout: LinearLayout? = null
	private var noResultLayout: LinearLayout? = null
	/**
	 * Passed as the first argument to showFullDialog whenever a kind button is clicked.
	 */
	private var listTitle: String? = "點擊POI清單"
	/**
	 * Stays -1 when the extras carry no coordinate. Both values go into every KindSearch query.
	 */
	private var projectLat = -1
	private var projectLon = -1
	/**
	 * Kept only so onDestroy can cancel the remote lookup started by requestRemoteInfo.
	 */
	private var remoteInfoJob: Job? = null

	/**
	 * Compares the name against localized string resources. If kindName is null, or matches
	 * neither string, both modes stay false.
	 */
	private fun initSearchModes() {
		kindName?.let { kindNameValue ->
			parkingMode = kindNameValue == getString(R.string.kind_parking)
			gasStationMode = kindNameValue == getString(R.string.kind_gas_station)
		}
	}

	/**
	 * Runs once in onCreate, before any search. refreshRealTimeResults later reads its maps from
	 * these same two singletons.
	 */
	private fun clearRealTimeCaches() {
		ParkingRealTimeManager.getInstance().clearCache()
		GasStationCache.getInstance().clearCache()
	}

	/**
	 * Called before marking the clicked button as selected, so only one button in the row looks
	 * selected at a time.
	 */
	private fun deselectAllKindButtons() {
		kindButtonLayout?.let { container ->
			if (container.childCount == 0) {
				return
			}

			for (index in 0 until container.childCount) {
				container.getChildAt(index).isSelected = false
			}
		}
	}

	/**
	 * The size comes from an integer resource read as dp and converted to pixels. For example, 48
	 * at density 2.0 gives 96 px. setCompoundDrawables draws a drawable only within its bounds, so
	 * the icon is given square bounds of that size first.
	 */
	private fun createKindButton(
		activity: Activity,
		label: String,
		listener: View.OnClickListener,
		icon: BitmapDrawable?
	): Button {
		val button = Button(ContextThemeWrapper(activity, R.style.KindButton))
		val sizePx = TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			activity.resources.getInteger(R.integer.classification_btn_size).toFloat(),
			activity.resources.displayMetrics
		)

		if (icon != null) {
			val iconSize = sizePx.toInt()
			icon.setBounds(0, 0, iconSize, iconSize)
		}

		val params = LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT
		).apply {
			setMargins(10, 10, 10, 10)
		}

		button.layoutParams = params
		// Setting both min and max ems to 5 gives every button the same width, whatever the label
		// length.
		button.maxEms = 5
		button.minEms = 5
		button.text = label

		if (icon != null) {
			button.setCompoundDrawables(null, icon, null, null)
		}

		button.setOnClickListener(listener)
		button.gravity = Gravity.CENTER
		button.setTextColor(activity.resources.getColor(R.color.stringGroupV))
		button.setBackgroundResource(R.drawable.selector_btn_library_kind)
		return button
	}

	private fun createAllButton(openListener: View.OnClickListener): Button {
		val label = getString(R.string.button_all)
		// The cast throws ClassCastException if this resource is not a bitmap drawable.
		val icon = resources.getDrawable(R.drawable.i_kind_all) as BitmapDrawable
		return createKindButton(this, label, openListener, icon)
	}

	/**
	 * Each button searches only its own kind code and is labelled with the level-2 name.
	 * addKind3Buttons does the same with the level-3 name.
	 */
	private fun addKind2Buttons(kindInfoList: ArrayList<NDB_KIND_INFO>) {
		for (kindInfo in kindInfoList) {
			addKindButton(kindInfo.kind2_name, kindInfo.kind_code)
		}
	}

	private fun addKind3Buttons(kindInfoList: ArrayList<NDB_KIND_INFO>) {
		for (kindInfo in kindInfoList) {
			addKindButton(kindInfo.kind3_name, kindInfo.kind_code)
		}
	}

	private fun addKindButton(title: String, kindCode: Int) {
		addKindButtonWithIcon(title, kindCode, intArrayOf(kindCode), loadKindIcon(kindCode))
	}

	/**
	 * kindCode only chooses the icon, while kindCodes is what the click searches. The two can
	 * differ when kindCodes comes from parseCodes. For example, a code of 80105 replaces whatever
	 * icon was passed with the oil-gas bitmap.
	 */
	private fun addKindButtonWithIcon(title: String, kindCode: Int, kindCodes: IntArray, icon: BitmapDrawable?) {
		var iconDrawable = icon
		if (kindCode in 80101..80110) {
			val oilIcon = BitmapFactory.decodeResource(resources, R.drawable.i_oil_gas)
			iconDrawable = BitmapDrawable(oilIcon)
		}

		// On click, the dialog opens first, then the row is deselected, this button is selected
		// and the search runs synchronously.
		val button = createKindButton(this, title, View.OnClickListener { view ->
			showFullDialog(listTitle, kindName, title)
			deselectAllKindButtons()
			view.isSelected = true
			searchByKindCodes(kindCodes)
		}, iconDrawable)

		kindButtonLayout?.addView(button)
	}

	/**
	 * If loading the icon runs out of memory, the error is caught and null is returned, so the
	 * button is built with no icon instead of the page crashing.
	 */
	private fun loadKindIcon(kindCode: Int): BitmapDrawable? {
		return try {
			BitmapDrawable(IconLoader.loadIcon(kindCode, AppUtils.getScreenSizeType(this)))
		} catch (e: OutOfMemoryError) {
			e.printStackTrace()
			System.gc()
			null
		}
	}

	/**
	 * Hides the row only when the child count equals buttonCount exactly. It never makes the row
	 * visible again.
	 */
	private fun setKindLayoutVisibility(buttonCount: Int) {
		kindButtonLayout?.let { layout ->
			if (layout.childCount == buttonCount) {
				layout.visibility = View.GONE
			}
		}
	}

	/**
	 * Used after quick-select buttons are built: a single button has already been clicked
	 * automatically, so the row would offer no choice.
	 */
	private fun hideKindLayoutIfOne() {
		setKindLayoutVisibility(1)
	}

	/**
	 * Used on the sub-kind path, where two children mean the All button plus one sub-kind.
	 */
	private fun hideKindLayoutIfTwo() {
		setKindLayoutVisibility(2)
	}

	private fun hasResults(): Boolean = resultList?.isNotEmpty() == true

	/**
	 * True for an array of size 0 or 1. False when kindInfos is null.
	 */
	private fun hasSingleKindInfo(): Boolean = kindInfos?.let { it.size <= 1 } == true

	/**
	 * Codes matching this range, or isOilKindCode, get their icon from loadKindIcon. All other
	 * quick-select codes go through KindIconLoader.
	 */
	private fun isParkingKindCode(kindCode: Int): Boolean = kindCode in 40101..40117

	private fun isOilKindCode(kindCode: Int): Boolean = kindCode == 130101 || kindCode == 130102

	private fun setAdapterFromList(listData: ArrayList<ListItem>) {
		// A new adapter replaces the old one after every successful search, so results never pile
		// up across searches.
		adapter = ListItemAdapter(this, listData).also { it.enableReviews() }
		listView?.adapter = adapter
	}

	/**
	 * Only applies in map mode. Before onCreateOptionsMenu has stored the menu, it returns without
	 * doing anything. Every item is hidden when the last search found nothing.
	 */
	private fun updateMenuVisibility() {
		if (!showMapView) {
			return
		}

		val menu = optionsMenu ?: return
		for (index in 0 until menu.size()) {
			menu.getItem(index).isVisible = hasResults()
		}
	}

	/**
	 * Menu mode 16 goes with item id 16, which onOptionsItemSelected uses to open the parking or
	 * gas station map.
	 */
	private fun updateMenuItems() {
		if (quickSelect && showMapView && (parkingMode || gasStationMode)) {
			setMenuMode(16)
			updateMenuVisibility()
		} else {
			setMenuMode(2)
		}
	}

	/**
	 * Only the first 20 results are sent to the map. For example, 35 results send 20, and 8
	 * results send all 8. The parking map gets the full list.
	 */
	private fun openGasStationMap() {
		resultList?.takeIf { it.isNotEmpty() }?.let { results ->
			val mapResults = ArrayList<NDB_RESULT>()
			val maxResults = minOf(results.size, 20)
			for (index in 0 until maxResults) {
				mapResults.add(results[index])
			}

			startActivity(UIGasStationMap.createIntent(this, kindName, gasStationSearchMap, mapResults))
		}
	}

	/**
	 * In quick-select mode, clicking the first button runs the first search. searchByKindInfos in
	 * onCreate then does nothing, because quick-select intents carry no kindInfos.
	 */
	private fun setupKindButtons() {
		if (quickSelect) {
			addKindButtonsFromManager()
			clickFirstKindButton()
			hideKindLayoutIfOne()
		} else {
			addSubKindButtons()
			hideKindLayoutIfTwo()
		}
	}

	/**
	 * Builds buttons only when there is at most one kind info. Both idx values at -1 means a
	 * top-level kind, so its level-2 children are listed. Only kind3_idx at -1 means a level-2
	 * kind, so its level-3 children are listed. Any other case adds no buttons.
	 */
	private fun addSubKindButtons() {
		if (!hasSingleKindInfo()) {
			return
		}

		val firstKindInfo = kindInfos?.takeIf { it.isNotEmpty() }?.get(0) ?: return
		val shouldShowKind2List = firstKindInfo.kind2_idx == -1 && firstKindInfo.kind3_idx == -1
		val shouldShowKind3List = firstKindInfo.kind2_idx != -1 && firstKindInfo.kind3_idx == -1
		val kindCode = firstKindInfo.kind_code

		if (shouldShowKind2List) {
			val secondKindList = KindSearch.getKind2List(kindCode)
			// The All button is added before the sub-kinds, so it is child 0.
			kindButtonLayout?.let { addAllButton(it) }
			addKind2Buttons(secondKindList)
		} else if (shouldShowKind3List) {
			val thirdKindList = KindSearch.getKind3List(kindCode)
			kindButtonLayout?.let { addAllButton(it) }
			addKind3Buttons(thirdKindList)
		}
	}

	private fun addKindButtonsFromManager() {
		// Returns without adding buttons when the manager or the group named by kindName is null.
		val kindGroup = PoiKindManager.getInstance(this)?.findGroupByCode(kindName) ?: return
		@Suppress("UNCHECKED_CAST")
		for ((subKindName, subKindCode) in kindGroup.items as LinkedHashMap<String, PoiKindManager.KindItem>) {
			val kindCodes = subKindCode.parseCodes()

			try {
				// A code that is not a number throws NumberFormatException. The catch skips that
				// item, so it gets no button.
				val kindCode = Integer.valueOf(subKindCode.code)
				val icon = if (isOilKindCode(kindCode) || isParkingKindCode(kindCode)) {
					loadKindIcon(kindCode)
				} else {
					KindIconLoader.loadKindIcon(this, subKindName, kindCode, AppUtils.getScreenSizeType(this))
				}
				addKindButtonWithIcon(subKindName, kindCode, kindCodes, icon)
			} catch (e: NumberFormatException) {
				e.printStackTrace()
			}
		}
	}

	private fun openParkingMap() {
		resultList?.takeIf { it.isNotEmpty() }?.let {
			startActivity(UIParkingMap.createIntent(this, kindName, parkingSearchMap, resultList))
		}
	}

	/**
	 * Shared by the parking, gas station and oil price syncs, and by the oil price layout click.
	 * Success and failure both rebuild the rows from the caches. Cancel only redraws the oil price
	 * block.
	 */
	private val webCallback: BaseWebCallback = object : BaseWebCallback {
		override fun onSuccess() {
			setLoading(false)
			refreshRealTimeResults()
		}

		override fun onFailure() {
			setLoading(false)
			refreshRealTimeResults()
		}

		override fun onCancel() {
			setLoading(false)
			refreshOilPriceView()
		}

		override fun onStart() {
			setLoading(true)
		}
	}

	/**
	 * Posts to the UI thread so the callbacks can call it from any thread.
	 */
	private fun setLoading(isLoading: Boolean) {
		runOnUiThread {
			setProgressBarIndeterminate(isLoading)
			setProgressBarIndeterminateVisibility(isLoading)
		}
	}

	/**
	 * Entries with no body info are skipped. In map mode, a quick-select page syncs parking data,
	 * or gas station data plus oil prices. Other map-mode pages do nothing here. Pages not in map
	 * mode fetch POI data remotely.
	 */
	private fun queryRealTimeInfo(mixList: ArrayList<NDB_RESULT_MIX>) {
		val ukInfos = ArrayList<UKInfo>()
		for (resultMix in mixList) {
			resultMix?.mPOIBodyInfo?.let {
				ukInfos.add(UKInfo(it.ubcode, it.roadid_and_se))
			}
		}

		if (showMapView) {
			if (quickSelect && parkingMode) {
				ParkingRealTimeManager.getInstance()
					.updateParking(this, app.isNetworkAvailable, ukInfos, resultList, webCallback)
			} else if (quickSelect && gasStationMode) {
				GasStationCache.getInstance()
					.syncExtraGasStations(this, app.isNetworkAvailable, ukInfos, resultList, webCallback)
				OilPriceCache.getInstance()
					.syncOilPrice(this, app.isNetworkAvailable, webCallback)
			}
		} else {
			requestRemoteInfo(ukInfos)
		}
	}

	/**
	 * Returns without starting a request when there is no network, no key list or no results.
	 */
	private fun requestRemoteInfo(ukInfoList: ArrayList<UKInfo>?) {
		if (!app.isNetworkAvailable || ukInfoList == null || resultList.isNullOrEmpty()) {
			return
		}

		setLoading(true)
		// The API call runs on the IO dispatcher. The loading state and the rows are then updated
		// on the main thread.
		remoteInfoJob = CoroutineScope(Dispatchers.IO).launch {
			val array = UKArrayInfo(ukInfoList)
			val remoteInfo = NaviKingApi.getPoiSearchList(this@UIInfoSearchKindResult, array)
			withContext(Dispatchers.Main) {
				setLoading(false)
				showPoiSearchResult(remoteInfo)
			}
		}
	}

	/**
	 * Ignores null or failed results. Otherwise it rebuilds the rows from resultMixList, adding
	 * remote data that matches each ubcode.
	 */
	@Synchronized
	fun showPoiSearchResult(result: POISearchListResult?) {
		if (result == null || !result.isSuccess) return

		resultMixList?.let { poiList ->
			val buildItems = buildPoiItems(poiList, result.poiSearchList)
			adapter?.setItems(buildItems)
			adapter?.notifyDataSetChanged()
		}
	}

	/**
	 * Null entries leave 0 at their position, because that is the IntArray default. For example,
	 * kind infos with codes [100, null] become [100, 0].
	 */
	private fun searchByKindInfos() {
		kindInfos?.let {
			val kindCodes = IntArray(it.size)
			for (index in it.indices) {
				val kind = it[index]
				if (kind != null) {
					kindCodes[index] = kind.kind_code
				}
			}
			searchByKindCodes(kindCodes)
		}
	}

	/**
	 * Stamps the list view with a time token and hides every view, since 100 is neither 0 nor 3.
	 * In quick-select parking mode it passes an extra 30 to the query, and in gas mode it passes
	 * 200.
	 */
	private fun searchByKindCodes(kindCodes: IntArray) {
		val token = System.currentTimeMillis()
		listView?.tag = token
		setViewState(100)

		val results = if (quickSelect && parkingMode) {
			KindSearch.getKindListByKindCode(kindCodes, projectLat, projectLon, 30)
		} else if (quickSelect && gasStationMode) {
			KindSearch.getKindListByKindCode(kindCodes, projectLat, projectLon, 200)
		} else {
			KindSearch.getKindListByKindCode(kindCodes, projectLat, projectLon)
		}

		val success = results.size > 0
		var poiItems: ArrayList<ListItem>? = null

		// Both lists are reset before filling, so a search that finds nothing leaves them empty
		// rather than holding the last search's results.
		resultMixList = ArrayList()
		resultList = ArrayList()

		if (success) {
			try {
				val ubcodeList = ArrayList<String?>()
				for (result in results) {
					val details = NaviSearch.resolveResultDetails(result) ?: continue
					// In quick-select parking mode, results with a distance above 2000 are
					// dropped. In quick-select gas mode, the cutoff is above 20000.
					val shouldSkip = (quickSelect && parkingMode && details.dbResult.distance > 2000)
						|| (quickSelect && gasStationMode && details.dbResult.distance > 20000)
					if (shouldSkip) continue

					resultMixList?.add(details)
					resultList?.add(result)

					details.mPOIBodyInfo?.let {
						ubcodeList.add(it.ubcode)
					}
				}
				@Suppress("UNCHECKED_CAST")
				poiItems = ListItemFactory.ListItemBuilder.buildMixItems(resultMixList) as ArrayList<ListItem>?
			} catch (e: ArrayIndexOutOfBoundsException) {
				e.printStackTrace()
			}
		}

		// A search started later writes a different token to the tag, and this one then stops
		// before touching the views.
		if (!isCurrentRequest(token)) {
			return
		}

		if (poiItems == null) {
			setViewState(3)
		} else if (poiItems.size == 0) {
			setViewState(3)
		} else {
			setViewState(0)
			setAdapterFromList(poiItems)
			// Live data is asked for only with a login session and when the SIM store reports that
			// no update is needed.
			if (hasLoginSession() && !A6HardwareDataSource.getSimStore().needsSimUpdate(this)) {
				try {
					resultMixList?.let { queryRealTimeInfo(it) }
				} catch (e: ConcurrentModificationException) {
					e.printStackTrace()
				}
			}
		}

		// Runs after every search, including one with no results.
		refreshOilPriceView()
		updateMenuVisibility()
	}

	private fun refreshSearch() {
		searchByKindInfos()
	}

	/**
	 * When both names are set, kindName is applied last and so becomes the title.
	 */
	private fun updateTitle() {
		titleName?.let { title = it }
		kindName?.let { title = it }
	}

	private fun addAllButton(layout: LinearLayout) {
		if (hideAllButton) {
			return
		}

		// The All button selects itself, searches again over every kindInfos code and restores the
		// title.
		layout.addView(createAllButton(View.OnClickListener { view ->
			deselectAllKindButtons()
			view.isSelected = true
			refreshSearch()
			updateTitle()
		}))
	}

	/**
	 * performClick runs the button's listener synchronously. The cast assumes child 0 is a Button.
	 */
	private fun clickFirstKindButton() {
		kindButtonLayout?.let { layout ->
			layout.getChildAt(0)?.let { child -> (child as Button).performClick() }
		}
	}

	/**
	 * The cast assumes searchByKindCodes has already stored a Long tag.
	 */
	private fun isCurrentRequest(token: Long): Boolean {
		return token == listView?.tag as Long
	}

	@Synchronized
	fun buildPoiItems(ndbResultList: ArrayList<NDB_RESULT_MIX>, searchResultList: HashMap<String?, POISearchListResult.POISearchList>): ArrayList<ListItem> {
		val listItems = ArrayList<ListItem>()

		try {
			val mixList = ArrayList<NDB_RESULT_MIX>()
			for (data in ndbResultList) {
				if (data.dbResult != null && data.mPOIBodyInfo != null) {
					mixList.add(data)
				}
			}

			for (mix in mixList) {
				val item = ListItemFactory.createMixItem(mix, 4)
				val ubcode = mix.mPOIBodyInfo?.ubcode
				val ubCodeData = searchResultList[ubcode]
				if (ubCodeData != null) {
					item.extraData = ubCodeData
				}

				listItems.add(item)
			}
		} catch (e: ConcurrentModificationException) {
			e.printStackTrace()
		}

		return listItems
	}

	@Synchronized
	fun buildGasStationItems(ndbResultList: ArrayList<NDB_RESULT_MIX>, searchResultList: HashMap<String?, GasStationData>): ArrayList<ListItem> {
		val listItems = ArrayList<ListItem>()

		try {
			val mixList = ArrayList<NDB_RESULT_MIX>()
			for (data in ndbResultList) {
				if (data.dbResult != null && data.mPOIBodyInfo != null) {
					mixList.add(data)
				}
			}

			for (mix in mixList) {
				val ubcode = mix.mPOIBodyInfo?.ubcode
				val gasStationData = searchResultList[ubcode]
				val item = ListItemFactory.createMixItem(mix, 4)
				item.extraData = gasStationData
				item.extraDataType = 7
				listItems.add(item)
			}
		} catch (e: ConcurrentModificationException) {
			e.printStackTrace()
		}

		return listItems
	}

	@Synchronized
	fun buildParkingItems(ndbResultList: ArrayList<NDB_RESULT_MIX>, searchResultList: HashMap<String?, ParkingData>): ArrayList<ListItem> {
		val listItems = ArrayList<ListItem>()

		try {
			val mixList = ArrayList<NDB_RESULT_MIX>()
			for (data in ndbResultList) {
				if (data.dbResult != null && data.mPOIBodyInfo != null) {
					mixList.add(data)
				}
			}

			for (mix in mixList) {
				val ubcode = mix.mPOIBodyInfo?.ubcode
				val parkingData = searchResultList[ubcode]
				val item = ListItemFactory.createMixItem(mix, 4)
				item.extraData = parkingData
				item.extraDataType = 8
				listItems.add(item)
			}
		} catch (e: ConcurrentModificationException) {
			e.printStackTrace()
		}

		return listItems
	}

	/**
	 * Looks up the views that the button, list and oil price code use later. oilPriceTextView is
	 * looked up later, inside oilPriceLayout, in refreshOilPriceView.
	 */
	override fun onPrepareLayout() {
		super.onPrepareLayout()
		listView = findViewById<ListView>(R.id.list) as ListView
		kindButtonLayout = findViewById<LinearLayout>(R.id.kind_btns_layout) as LinearLayout
		noResultLayout = findViewById<LinearLayout>(R.id.no_result_layout) as LinearLayout
		kindNameTextView = findViewById<TextView>(R.id.no_result_kind_name) as TextView
		hintTextView = findViewById<TextView>(R.id.no_result_hint) as TextView
		oilPriceLayout = findViewById<RelativeLayout>(R.id.oil_gas_layout) as RelativeLayout
	}

	/**
	 * Rebuilds the rows from whatever the caches hold each time the page comes back to the front.
	 */
	override fun onResume() {
		super.onResume()
		refreshRealTimeResults()
	}

	/**
	 * Chooses the branch by asking the singletons about kindName, not by parkingMode or
	 * gasStationMode. It stores the maps for the map screens. Nothing changes when the map, the
	 * result list or the adapter is null.
	 */
	fun refreshRealTimeResults() {
		val isParking = ParkingRealTimeManager.getInstance().isParkingType(this, kindName)
		val isGasStation = GasStationCache.getInstance().isDefaultLabel(this, kindName)

		var listItems: ArrayList<ListItem>? = null
		if (isParking) {
			@Suppress("UNCHECKED_CAST")
			val parkingMap = ParkingRealTimeManager.getInstance().parkingDataMap as HashMap<String?, ParkingData>?
			parkingSearchMap = parkingMap
			val mixList = resultMixList
			if (parkingMap != null && mixList != null) {
				listItems = buildParkingItems(mixList, parkingMap)
			}
		} else if (isGasStation) {
			@Suppress("UNCHECKED_CAST")
			val gasStationMap = GasStationCache.getInstance().gasStationDataMap as HashMap<String?, GasStationData>?
			gasStationSearchMap = gasStationMap
			val mixList = resultMixList
			if (gasStationMap != null && mixList != null) {
				listItems = buildGasStationItems(mixList, gasStationMap)
			}
			refreshOilPriceView()
		}

		if (listItems != null && adapter != null) {
			adapter!!.setItems(listItems)
			adapter!!.notifyDataSetChanged()
		}
	}

	override public fun getLayoutId(): Int {
		return R.layout.page_info_search_kind_result
	}

	override fun getScreenName(): String {
		return getString(R.string.ga_page_view_search_kind_result)
	}

	/**
	 * The keys match those written by IntentFactory. The AIDL flag also sets the
	 * LauncherRequiredTarget globals together with the names to return to.
	 */
	override fun readExtras(extras: Bundle?) {
		if (extras == null) return

		hideAllButton = extras.getBoolean("bHideAllBtn", false)  // 是否隱藏全部按鈕
		hideKindButton = extras.getBoolean("bHideKindBtn", false)  // 是否隱藏類別按鈕
		quickSelect = extras.getBoolean("bQuickSelect", false)  // 是否為快速進入
		isLoaded = extras.getBoolean("isComeFromAidl", false)  // 從AIDL進入
		showMapView = extras.getBoolean("bShowMapView", false)  // 顯示地圖
		kindName = extras.getString("kind_name", null)  // 類別
		titleName = extras.getString("set_title_name", null)  // 標題
		projectLat = extras.getInt("mProjectLat", -1)
		projectLon = extras.getInt("mProjectLon", -1)

		val kindInfoParcelArray = extras.getParcelableArray("kindInfos")
		if (kindInfoParcelArray != null) {
			kindInfos = arrayOfNulls(kindInfoParcelArray.size)
			for (index in kindInfoParcelArray.indices) {
				// Throws ClassCastException if the array holds any other parcelable type.
				val kindInfo = kindInfoParcelArray[index] as BD_NDB_KIND_INFO
				kindInfos!![index] = kindInfo
			}
		}
		if (isLoaded) {
			LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER = true
			LauncherRequiredTarget.IS_COME_FROM_AIDL = true
			LauncherRequiredTarget.BACK_PACKAGE_NAME = extras.getString("backPackageName", null)
			LauncherRequiredTarget.BACK_ACTIVITY_NAME = extras.getString("backActivityName", null)
		}
	}

	/**
	 * 0：顯示清單，3：顯示無結果畫面，其他：全部隱藏
	 */
	open fun setViewState(state: Int) {
		// Any state other than 0 or 3, such as the 100 used while searching, leaves all four views
		// hidden.
		var noResultVisibility = View.GONE
		var listVisibility = View.GONE
		var kindNameVisibility = View.GONE
		var hintVisibility = View.GONE

		if (state == 0) {
			listVisibility = View.VISIBLE
		} else if (state == 3) {
			noResultVisibility = View.VISIBLE
			// The no-result screen shows the kind name label for parking and the hint text for
			// every other kind.
			if (kindName == getString(R.string.kind_parking)) {
				kindNameVisibility = View.VISIBLE
			} else {
				hintVisibility = View.VISIBLE
			}
		}

		noResultLayout?.visibility = noResultVisibility
		listView?.visibility = listVisibility
		kindNameTextView?.visibility = kindNameVisibility
		hintTextView?.visibility = hintVisibility
	}

	/**
	 * Clicking the oil price block opens the detail page when cached data exists. Otherwise it
	 * starts a sync whose callback redraws the block. Both happen only if checkScratchCardAccess
	 * passes.
	 */
	override fun setupListeners() {
		listView?.onItemClickListener = itemClickListener

		if (oilPriceLayout != null) {
			oilPriceLayout!!.setOnClickListener { view ->
				if (checkScratchCardAccess()) {
					if (oilPriceData != null) {
						startActivity(UIInfoRealTimeOil.createIntent(this, oilPriceData!!))
					} else {
						OilPriceCache.getInstance()
							.syncOilPrice(
								this,
								app.isNetworkAvailable,
								webCallback
							)
					}
				}
			}
		}
	}

	/**
	 * The modes must be set before the buttons and the search, since both read them. The caches
	 * are cleared before any search can start a sync.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initSearchModes()
		updateTitle()
		clearRealTimeCaches()
		setupKindButtons()
		searchByKindInfos()
	}

	/**
	 * Cancels the coroutine from requestRemoteInfo, so its switch to the main thread does not run
	 * after the page is gone.
	 */
	override fun onDestroy() {
		remoteInfoJob?.cancel()
		super.onDestroy()
	}

	/**
	 * Only the first menu passed in is stored.
	 */
	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		if (optionsMenu == null) {
			optionsMenu = menu
		}

		updateMenuItems()

		return super.onCreateOptionsMenu(menu)
	}

	/**
	 * Always reports the item as handled, whatever the superclass returns.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		super.onOptionsItemSelected(item)

		if (item.itemId == 16) {
			if (parkingMode) {
				openParkingMap()
			} else if (gasStationMode) {
				openGasStationMap()
			}
		}

		return true
	}

	/**
	 * Clicks past the end of resultList are ignored. The row's icon is passed along to
	 * UIInfoPOIInfo with the chosen result.
	 */
	private val itemClickListener = AdapterView.OnItemClickListener { av, v, index, idx ->
		if (resultList != null && index < resultList!!.size) {
			val result = resultList!![index]
			val icon = ItemBitmapHelper.IconHelper.getIconForPosition(
				this@UIInfoSearchKindResult, listView, index, AppUtils.getScreenSizeType(this@UIInfoSearchKindResult)
			)
			val intent = BaseNaviActivity.IntentFactory.createNdbIntent(this@UIInfoSearchKindResult, UIInfoPOIInfo::class.java, result)
			IntentExtras.putIcon(intent, icon)
			startActivity(intent)
		}
	}

	/**
	 * setLoading drives the window progress indicator.
	 */
	protected override fun useWindowProgress(): Boolean {
		return true
	}

	/**
	 * 更新油價資訊顯示
	 */
	fun refreshOilPriceView() {
		// Returns without touching the layout when the kind does not take oil prices. The non-null
		// assertions below then assume the oil price layout was found.
		hasOilPrice = OilPriceCache.getInstance().isDefaultLabel(this, kindName)
		if (!hasOilPrice) {
			return
		}

		// This snapshot is what the layout click checks before opening the detail page.
		oilPriceData = OilPriceCache.getInstance().oilPriceData
		oilPriceTextView = oilPriceLayout!!.findViewById<TextView>(R.id.oil_gas_info)
		oilPriceLayout!!.visibility = View.VISIBLE

		if (OilPriceCache.getInstance().hasOilPriceData()) {
			// 已有資料 → 直接採用
			if (oilPriceTextView != null) {
				oilPriceTextView!!.text = oilPriceData?.getOilPriceSimpleInfo(this)
			}
		} else {
			// 尚無資料 → 顯示提示文字
			oilPriceTextView?.setText(R.string.oil_price_no_data)
			// Cancel re-runs this method to redraw the text. Success and failure do nothing here.
			if (app.isNetworkAvailable) {
				OilPriceCache.getInstance()
					.syncOilPrice(this, true, object : BaseWebCallback {
						override fun onSuccess() { /* do nothing */
						}

						override fun onFailure() { /* do nothing */
						}

						override fun onCancel() {
							refreshOilPriceView()
						}

						override fun onStart() { /* do nothing */
						}
					})
			}
		}
	}

	companion object

	/**
	 * Every builder here writes keys that readExtras reads. Renaming a key on one side only would
	 * silently leave the page's defaults in place.
	 */
	object IntentFactory {

		/**
		 * 走類別快速搜尋, 顯示類別資料, 另需要帶入 Map 起始座標位置
		 *
		 * @param context 來源活動
		 * @param kind1Name 類別名稱，例：停車、KTV、醫療…
		 * @param mapLat Map 地圖中心的緯度
		 * @param mapLon Map 地圖中心的經度
		 * @return 進入UIInfoSearchKindResult用的Intent
		 */
		@JvmStatic
		fun createQuickSelectIntent(context: Context, kind1Name: String, mapLat: Int, mapLon: Int): Intent {
			val intent = Intent(context, UIInfoSearchKindResult::class.java)
			intent.putExtra("bQuickSelect", true)
			intent.putExtra("kind_name", kind1Name)
			intent.putExtra("mProjectLat", mapLat)
			intent.putExtra("mProjectLon", mapLon)
			// The map flag is true only for kinds that the parking or gas station singletons
			// recognize.
			intent.putExtra("bShowMapView", shouldShowMap(context, kind1Name))
			return intent
		}

		/**
		 * AIDL 走類別快速搜尋, 顯示類別資料, 另需要帶入 Map 起始座標位置
		 *
		 * @param context 來源活動
		 * @param kindName 類別名稱
		 * @param mapLat Map 地圖中心的緯度
		 * @param mapLon Map 地圖中心的經度
		 * @return 進入UIInfoSearchKindResult用的Intent
		 */
		@JvmStatic
		fun createAidlIntent(context: Context, kindName: String?, mapLat: Int, mapLon: Int): Intent {
			val intent = Intent(context, UIInfoSearchKindResult::class.java)
			intent.putExtra("bQuickSelect", true)
			intent.putExtra("kind_name", kindName)
			// Makes readExtras set the launcher and AIDL globals.
			intent.putExtra("isComeFromAidl", true)
			intent.putExtra("mProjectLat", mapLat)
			intent.putExtra("mProjectLon", mapLon)
			intent.putExtra("bShowMapView", shouldShowMap(context, kindName))
			return intent
		}

		/**
		 * 兩層式類別搜尋, 顯示KIND2或KIND3類別
		 *
		 * @param context 來源活動
		 * @param firstKindInfo 已選定的kindInfo
		 * @param titleName 目前Activity title
		 * @param mapLat Map 地圖中心的緯度
		 * @param mapLon Map 地圖中心的經度
		 * @return 進入UIInfoSearchKindResult用的Intent
		 */
		@JvmStatic
		fun createIntentFromKindInfo(context: Context, firstKindInfo: BD_NDB_KIND_INFO?,
									  titleName: String?, mapLat: Int, mapLon: Int): Intent {
			// Wraps the single info in a one-element array, so hasSingleKindInfo is true and
			// sub-kind buttons are built.
			val kindInfos = arrayOf<BD_NDB_KIND_INFO?>(firstKindInfo)
			return createIntentWithKindInfos(context, kindInfos, titleName, mapLat, mapLon)
		}

		/**
		 * 判斷快速選單類別是否需要顯示地圖
		 * KIND1 停車場類別和加油站類別有地圖顯示資料
		 *
		 * @param context 來源頁面
		 * @param kind1Name KIND1 類別名稱
		 * @return 是否顯示地圖
		 */
		private fun shouldShowMap(context: Context, kind1Name: String?): Boolean {
			val isParking = ParkingRealTimeManager.getInstance().isParkingType(context, kind1Name)
			val isGasStation = GasStationCache.getInstance().isDefaultLabel(context, kind1Name)
			return isParking || isGasStation
		}

		/**
		 * Creates an intent for a quick-select kind search with an explicit map flag.
		 *
		 * @param context source context
		 * @param kindName kind name to show in UI
		 * @param mapLat map center latitude
		 * @param mapLon map center longitude
		 * @param showMap whether to show map
		 * @return intent for launching this page
		 */
		fun createIntentWithMapFlag(context: Context, kindName: String?, mapLat: Int, mapLon: Int, showMap: Boolean): Intent {
			// Not marked @JvmStatic like the others, so Java callers reach it through
			// IntentFactory.INSTANCE.
			val intent = Intent(context, UIInfoSearchKindResult::class.java)
			intent.putExtra("bQuickSelect", true)
			intent.putExtra("kind_name", kindName)
			intent.putExtra("mProjectLat", mapLat)
			intent.putExtra("mProjectLon", mapLon)
			intent.putExtra("bShowMapView", showMap)
			return intent
		}

		/**
		 * Creates an intent that searches by the given kind infos.
		 *
		 * @param context source context
		 * @param kindInfos parcelable kind info array
		 * @param kindName page title
		 * @param mapLat map center latitude
		 * @param mapLon map center longitude
		 * @return intent for launching this page
		 */
		fun createIntentWithKindInfos(context: Context, kindInfos: Array<BD_NDB_KIND_INFO?>?, kindName: String?,
									  mapLat: Int, mapLon: Int): Intent {
			// Sets quickSelect to false and omits bShowMapView, so the page takes the sub-kind
			// button path and fetches live data remotely. The name given is used for both the
			// title and the mode check.
			val intent = Intent(context, UIInfoSearchKindResult::class.java)
			intent.putExtra("bQuickSelect", false)
			intent.putExtra("kindInfos", kindInfos)
			intent.putExtra("kind_name", kindName)
			intent.putExtra("mProjectLat", mapLat)
			intent.putExtra("mProjectLon", mapLon)
			return intent
		}
	}

}
