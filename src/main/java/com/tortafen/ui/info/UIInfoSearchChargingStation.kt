/*
 * Lists charging stations found by kind code, either around the projected point, along the active
 * route or around the route destination. A tap on a row either opens a POI detail screen or routes
 * straight to that station. readExtras fills the coordinates and flags; onCreate then builds the
 * mode buttons and runs a search. runSearch keeps only results whose details resolve and fills the
 * list, so kindResults, mixResults and the adapter share positions. A click at position N selects
 * kindResults[N], which getRouteTarget turns into a route target for startRouteGuidance and its
 * anonymous BaseRouteNavigator. Demo mode skips the route-point backup and starts the guide demo
 * when the routing flag is cleared.
 */
package com.tortafen.ui.info

import app.adapter.ListItemAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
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
import app.search.ListItemFactory.ListItemBuilder
import com.tortafen.engine.navi.RoutingPlanCode
import com.tortafen.engine.search.EvFilter
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.AnnoAdapterEnum
import com.tortafen.enums.AnnoOpenType
import com.tortafen.model.LauncherRequiredTarget
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.model.TargetPoint
import com.tortafen.model.bundle.BD_NDB_KIND_INFO
import com.tortafen.navi.BaseRouteNavigator
import com.tortafen.navi.NaviHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.RoutePointManager as NaviSession
import com.tortafen.navi.RouteGuideController
import com.tortafen.navi.jni.EngineApi
import com.tortafen.ui.SwitchActiveGroupInterface
import com.tortafen.ui.UIChargerTypeMap
import com.tortafen.utility.TargetBackupHelper
import com.tortafen.widget.dialog.AutokingDialog
import res.R
import app.util.AppUtils
import app.util.ItemBitmapHelper.IconHelper
import app.util.IntentExtras
import app.util.PoiKindManager

class UIInfoSearchChargingStation : BaseNaviActivity(), SwitchActiveGroupInterface {
    companion object

    /**
     * Builds the intent that opens this screen with keys that readExtras reads back; bQuickSelect
     * and bShowMapView are always true here, so the menu items follow the result count.
     */
    object ChargingIntentFactory {
        fun createIntent(
            context: Context,
            kind1Name: String,
            projectLat: Int,
            projectLon: Int,
            directToNavi: Boolean,
            isDemo: Boolean
        ): Intent=Intent(context,UIInfoSearchChargingStation::class.java).apply {
            putExtra("bQuickSelect", true)
            putExtra("kind_name", kind1Name)
            putExtra("mProjectLat", projectLat)
            putExtra("mProjectLon", projectLon)
            putExtra("bShowMapView", true)
            putExtra("bDirectToNavi", directToNavi)
            putExtra("bIsDemo", isDemo)
        }
    }

    /**
     * A new TargetPoint is built from selectedResult on every call, so it reflects the last
     * clicked row; before any click it comes from an empty NDB_RESULT.
     */
    override fun getRouteTarget(): TargetPoint =
        NaviHelper.TargetPointFactory.createFromResult(selectedResult)

    private var listView: ListView? = null
    private var adapter: ListItemAdapter? = null
    private var buttonContainer: LinearLayout? = null
    private var loadingView: LinearLayout? = null
    private var hintView: TextView? = null
    private var messageView: TextView? = null
    private var bottomBar: RelativeLayout? = null

    private var kindName: String? = null
    private var titleName: String? = null
    private var kindInfos: Array<BD_NDB_KIND_INFO?>? = null
    /**
     * Stays -1 when the extra is missing and is passed unchanged to the nearby and along-route
     * searches.
     */
    private var projectLat: Int = -1
    private var projectLon: Int = -1
    private var hideAllButtons = false
    private var hideKindButtons = false
    private var quickSelect = false
    private var showMapView = false
    private var directToNavi = false
    private var demoMode = false

    /**
     * fetchKinds overwrites this on every search, and openMap reads it to choose how many results
     * to hand over.
     */
    private var searchMode = SearchMode.NEARBY
    /**
     * Holds one entry per list row, in row order; runSearch replaces it with a new list on each
     * search.
     */
    private var kindResults = ArrayList<NDB_RESULT>()
    /**
     * Passed unchanged to every KindSearch call in fetchKinds, whatever the mode.
     */
    private val evFilter =
        EvFilter(listOf(AnnoOpenType.PUBLIC, AnnoOpenType.NO_BRAND_ONLY), listOf(AnnoAdapterEnum.CCS1,AnnoAdapterEnum.J1772))
    private var mixResults = ArrayList<NDB_RESULT_MIX>()
    private var kindMap = HashMap<Any, Any>()
    private var selectedResult = NDB_RESULT()
    /**
     * The bound check keeps onResultClick from indexing past kindResults if the adapter holds more
     * rows than kindResults.
     */
    private val itemClickListener =
        AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            if (position < kindResults.size) {
                onResultClick(position)
            }
        }
    private val kindFilter=KindFilter()

    private var defaultTitle = "點擊POI清單"

    val isSearchEnabled: Boolean
        get() = false

    /**
     * Each cast throws if the layout has no view with that id or the view is of another type, so
     * the layout and these types must match.
     */
    override fun onPrepareLayout() {
        super.onPrepareLayout()
        listView = findViewById<View>(R.id.lv_kind_list) as ListView
        buttonContainer = findViewById<View>(R.id.kind_btn_div) as LinearLayout
        loadingView = findViewById<View>(R.id.loading_div) as LinearLayout
        hintView = findViewById<View>(R.id.txt_svr_hint) as TextView
        messageView = findViewById<View>(R.id.txt_msg) as TextView
        bottomBar = findViewById<View>(R.id.bd_other_btn) as RelativeLayout
    }

    /**
     * A null bundle leaves every field at its default; a missing key falls back to false, null or
     * -1.
     */
    override fun readExtras(fromIntent: Bundle?) {
        if(fromIntent==null)return
        hideAllButtons = fromIntent.getBoolean("bHideAllBtn", false)
        hideKindButtons = fromIntent.getBoolean("bHideKindBtn", false)
        quickSelect = fromIntent.getBoolean("bQuickSelect", false)
        isLoaded = fromIntent.getBoolean("isComeFromAidl", false)
        showMapView= fromIntent.getBoolean("bShowMapView", false)
        kindName = fromIntent.getString("kind_name", null)
        titleName = fromIntent.getString("set_title_name", null)
        directToNavi = fromIntent.getBoolean("bDirectToNavi", false)
        demoMode =  fromIntent.getBoolean("bIsDemo", false)
        projectLat = fromIntent.getInt("mProjectLat", -1)
        projectLon = fromIntent.getInt("mProjectLon", -1)
        val kindInfoArray = fromIntent.getParcelableArray("kindInfos")
        if (kindInfoArray != null) {
            // Copies the parcelables into a typed array one by one; an element of another type
            // throws ClassCastException here.
            kindInfos= arrayOfNulls<BD_NDB_KIND_INFO>(kindInfoArray.size).apply {
                var index=0
                kindInfoArray.forEach {
                    this[index]=it as BD_NDB_KIND_INFO
                    index++
                }
            }
        }
        // These LauncherRequiredTarget values are global, so once set from the isComeFromAidl
        // extra they outlast this screen.
        if (isLoaded) {
            LauncherRequiredTarget.IS_OPEN_FROM_LAUNCHER = true
            LauncherRequiredTarget.IS_COME_FROM_AIDL = true
            LauncherRequiredTarget.BACK_PACKAGE_NAME =
                fromIntent.getString("backPackageName", null)
            LauncherRequiredTarget.BACK_ACTIVITY_NAME =
                fromIntent.getString("backActivityName", null)
        }
    }

    // State 0 shows the list, 3 the no-result views; any other state hides them all
    fun setViewState(state: Int) {
        var resultVisibility = View.GONE
        var loadingVisibility = View.GONE
        var messageVisibility = View.GONE
        val hintVisibility = View.GONE

        // runSearch passes 100 before fetching, which hides the list, loading and message views
        // until the result is known; the hint view is hidden in every state.
        when (state) {
            0 -> resultVisibility = View.VISIBLE

            3 -> {
                loadingVisibility = View.VISIBLE
                messageVisibility = View.VISIBLE
            }
        }
        loadingView?.visibility = loadingVisibility
        listView?.visibility = resultVisibility
        hintView?.visibility = hintVisibility
        messageView?.visibility = messageVisibility
    }

    override fun getScreenName(): String = getString(R.string.ga_page_view_search_kind_result)


    override fun getLayoutId(): Int = R.layout.ui_bd_kind_list

    /**
     * Backup points are stored before launchNaviFlow, so they hold the via point and destination
     * as they were before this routing run.
     */
    override fun startRouteGuidance() {
        showMessageDialog(categoryName, R.string.masNaviRouting)
        if (!this.demoMode) {
            TargetBackupHelper.storeBackupPoints(
                routeManager.firstViaPoint,
                routeManager.destination
            )
        }
        showRouteProgress()
        // launchIntent and handleRoutingPlan reset app.chargingManager before acting; the base
        // handling of a plan code runs only when handleRoutePlan returns false.
        object : BaseRouteNavigator(this@UIInfoSearchChargingStation, app, directToNavi, demoMode) {
            override fun isSimulationRequested(): Boolean = demoMode

            override fun onNaviBegin() {
                showRouteProgress()
            }

            override fun launchIntent(intent: Intent, warning: Boolean) {
                app.chargingManager.reset()
                startActivity(intent)
                // Runs after the guidance screen starts; in demo mode this starts the guide demo.
                clearRoutingFlag()
            }

            override fun handleRoutingPlan(routingPlanCode: RoutingPlanCode) {
                app.chargingManager.reset()
                dismissProgressSafely()
                if (handleRoutePlan(routingPlanCode)) return

                super.handleRoutingPlan(routingPlanCode)
            }

            override fun onResultReady() {
                dismissProgressSafely()
            }
        }.launchNaviFlow()
    }

    override fun clearRoutingFlag() {
        if (demoMode) RouteGuideController.startGuideDemo()
    }

    fun isNaviEnabled(): Boolean = true

    /**
     * setupModeButtons already runs a search from kindFilter.kindCodes; searchByKindInfos runs a
     * second one only if the kindInfos extra was given, and its results replace the first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateTitle()
        setupModeButtons()
        if (EngineApi.RG_IsAble()) {
            searchMode = SearchMode.ROUTE
        }
        searchByKindInfos(searchMode)
    }

    override fun setupListeners() {
        listView?.onItemClickListener = itemClickListener
    }

    /**
     * Only the first menu is kept; later calls reuse it for refreshMenu and updateMenuVisibility.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (optionsMenu == null) {
            optionsMenu = menu
        }
        refreshMenu()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Item 16 opens the map, and the event is reported as handled whatever super returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // 16 is the map menu item
        when (item.itemId) {
            16 -> openMap()
        }
        return true
    }

    /**
     * With no results nothing opens. In ROUTE mode every result goes to the map, otherwise at most
     * the first 20: 35 nearby results send 20, 35 route results send 35.
     */
    private fun openMap() {
        if (kindResults.isEmpty())return
        val limitedResults = ArrayList<NDB_RESULT>()
        val limit = if (searchMode==SearchMode.ROUTE) kindResults.size else 20

        for (i in 0 until kindResults.size.coerceAtMost(limit)) {
            limitedResults.add(kindResults[i])
        }

        startActivity(
            UIChargerTypeMap.createIntent(
                this,
                kindName,
                kindMap,
                limitedResults,
                false,
                this.directToNavi,
                this.demoMode
            )
        )
    }

    /**
     * syncKindCodes must run first, because the buttons' listeners and the initial search read
     * kindFilter.kindCodes.
     */
    private fun setupModeButtons() {
        syncKindCodes()
        val nearbyButton = createModeButton(this,kindFilter,
            "周邊",
            SearchMode.NEARBY,
            R.drawable.z_bt_nearby
        )
        // With route guidance available, three buttons are added in route, nearby, destination
        // order and route starts selected; otherwise only the nearby button exists and the
        // container is hidden.
        if (EngineApi.RG_IsAble()) {
            val routeButton = createModeButton(this,kindFilter,
                "沿途",
                SearchMode.ROUTE,
                R.drawable.z_bt_along_rd
            )
            val destinationButton = createModeButton(this,kindFilter,
                "目的地",
                SearchMode.DESTINATION,
                R.drawable.z_bt_destination
            )
            buttonContainer?.addView(routeButton)
            buttonContainer?.addView(nearbyButton)
            buttonContainer?.addView(destinationButton)

            // The initial search runs directly rather than through a click; if no codes were
            // found, no search runs here.
            kindFilter.kindCodes?.let { searchKinds(it, SearchMode.ROUTE) }
            routeButton.isSelected = true
        } else {
            buttonContainer?.addView(nearbyButton)
            buttonContainer?.visibility = View.GONE
            kindFilter.kindCodes?.let { searchKinds(it, SearchMode.NEARBY) }
        }
    }

    /**
     * Looks up the group named by chargingStationName and takes the codes of the entry keyed by
     * evCarName. If the group or entry is missing, kindCodes stays null and the mode buttons
     * search nothing.
     */
    private fun syncKindCodes() {
        val seachName = kindFilter.chargingStationName
        val group = PoiKindManager.getInstance(this)?.findGroupByCode(seachName)
        if (group == null) return
        @Suppress("UNCHECKED_CAST")
        val entrySet = (group.items as LinkedHashMap<String, PoiKindManager.KindItem>).entries
        for ((key, value1) in entrySet) {
            if (key==kindFilter.evCarName) {
                val kindCodes = value1.parseCodes()
                try {
                    kindFilter.kindCodes = kindCodes
                } catch (ignored: NumberFormatException) {
                    ignored.printStackTrace()
                }
            }
        }
    }

    /**
     * Menu item visibility then follows whether kindResults is empty, when showMapView is set.
     */
    private fun refreshMenu() {
        setMenuMode(16)
        updateMenuVisibility()
    }

    /**
     * A new adapter is built for every result set, with reviews enabled before it is attached to
     * the list.
     */
    private fun showResults(items: ArrayList<*>) {
        adapter = ListItemAdapter(this, items)
        adapter?.enableReviews()
        listView?.adapter=adapter
    }

    /**
     * The mode is recorded before searching, so openMap sees it even when the search returns
     * nothing.
     */
    private fun fetchKinds(kindId: IntArray, mode: SearchMode): ArrayList<NDB_RESULT> {
        searchMode = mode
        return when (mode) {
            SearchMode.NEARBY -> KindSearch.getKindListByKindCode(kindId, projectLat, projectLon, 200, evFilter)
            SearchMode.ROUTE -> KindSearch.getKindListByKindCodeAlongRoute(kindId, projectLat, projectLon, 200, 1000, evFilter)
            // Needs both the engine service and route guidance; the destination's citusY goes
            // where projectLat goes in the nearby call, and citusX where projectLon goes. Any
            // missing piece yields an empty list.
            SearchMode.DESTINATION -> {
                if (this.app.engineService != null && EngineApi.RG_IsAble()) {
                    val destination = NaviHelper.getRoutePointsFor(this.demoMode).getPoint(this.demoMode)
                    if (destination != null) {
                        KindSearch.getKindListByKindCode(
                            kindId, destination.citusY, destination.citusX, 200, evFilter
                        )
                    } else ArrayList()
                } else ArrayList()
            }
        }
    }

    private fun onResultClick(position: Int) {
        // This must be set first, because getRouteTarget() is built from selectedResult on every
        // read.
        selectedResult = kindResults[position]
        // With DEST_ONLY, a tap on the current destination shows a dialog; any other station
        // replaces all via points and routes through it. In every other state the station becomes
        // the new destination.
        if (directToNavi) {
            val routeChecker = NaviHelper.getRoutePointsFor(demoMode)
            when (routeChecker.state) {
                NaviSession.RoutePointState.DEST_ONLY -> if (isDestinationPoint(
                        NaviHelper.TargetPointFactory.createFromResult(
                            selectedResult
                        )
                    )
                ) {
                    // Both buttons only close the dialog
                    AutokingDialog.createGoalExistsDialog(this, object: AutokingDialog.OnDialogClick {
                        override fun onLeftClick() {
                        }

                        override fun onRightClick() {
                        }

                    }).show()
                } else {
                    routeChecker.clearViaPoints()
                    routeChecker.setViaPoint(getRouteTarget())
                    checkLoginAndRoute()
                }

                else -> {
                    RouteGuideController.handleArrival(this)
                    routeChecker.resetDestination(getRouteTarget())
                    checkLoginAndRoute()
                }
            }
        } else {
            // Without direct navigation, the row's icon is taken from the list and sent with the
            // detail intent for the tapped result.
            val bitmap = IconHelper.getIconForPosition(this, listView, position, AppUtils.getScreenSizeType(this))
            val intent = BaseNaviActivity.IntentFactory.createNdbIntent(this, UIInfoPOIInfo::class.java, selectedResult)
            IntentExtras.putIcon(intent, bitmap)
            startActivity(intent)
        }
    }

    /**
     * titleName wins over kindName; when both are null the title is left as it is.
     */
    private fun updateTitle() {
        if (titleName != null) {
            title = titleName
        } else if (kindName != null) {
            title = kindName
        }
    }


    /**
     * A click clears every button's selection, selects the clicked one and searches with this mode
     * if codes are known. The drawable cast throws if iconRes is not a bitmap.
     */
    private fun createModeButton(
        activity: Activity,
        kindFilter: KindFilter,
        buttonName: String,
        mode: SearchMode,
        iconRes: Int
    ): Button {
        val icon: Drawable = resources.getDrawable(iconRes)
        val clickListener = View.OnClickListener {
            clearButtonSelection()
            it.isSelected = true
            val kindCodes = kindFilter.kindCodes
            if (kindCodes != null) {
                searchKinds(kindCodes, mode)
            }
        }
        return createKindButton(activity,buttonName, clickListener, icon as BitmapDrawable)
    }

    private fun createKindButton(
        activity: Activity,
        buttonName: String,
        clickListener: View.OnClickListener,
        icon: BitmapDrawable?
    ): Button {
        val button = Button(ContextThemeWrapper(activity, R.style.kind_mode_button))
        // The integer resource is read as dp and converted to pixels: 40 at density 2.0 gives 80
        // px for the icon bounds.
        val iconSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            activity.resources.getInteger(R.integer.kind_button_icon_size).toFloat(),
            activity.resources.displayMetrics
        )
        if (icon != null) {
            val size = iconSize.toInt()
            icon.setBounds(0, 0, size, size)
        }
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are raw pixels, not dp, and min and max ems of 5 fix the button width at five
        // ems.
        params.setMargins(10, 10, 10, 10)
        button.layoutParams = params
        button.maxEms = 5
        button.minEms = 5
        button.text = buttonName
        if (icon != null) {
            button.setCompoundDrawables(null, icon, null, null)
        }
        button.setOnClickListener(clickListener)
        button.gravity = Gravity.CENTER
        button.setTextColor(activity.resources.getColor(R.color.kind_button_text))
        button.setBackgroundResource(R.drawable.kind_button_bg)
        return button
    }

    /**
     * An empty or missing container is skipped, so nothing stays selected from an earlier click.
     */
    private fun clearButtonSelection() {
        val container = buttonContainer
        if (container == null || container.childCount <= 0) return
        val count = container.childCount
        for (i in 0..<count) {
            container.getChildAt(i).isSelected = false
        }
    }

    /**
     * runSearch sets the tag just before fetching; a later runSearch replaces it, and this returns
     * false for the older request.
     */
    private fun isCurrentRequest(requestId: Long): Boolean {
        val holder = listView
        return requestId == holder?.tag as Long
    }

    /**
     * Only the DEST_ONLY state counts; with via points set, no point is treated as the
     * destination.
     */
    private fun isDestinationPoint(point: TargetPoint?): Boolean {
        if (point == null) return false

        val routeChecker = NaviHelper.getRoutePointsFor(demoMode)
        if (routeChecker.state != NaviSession.RoutePointState.DEST_ONLY) return false

        val destPoint = routeChecker.getPoint(demoMode)
        return destPoint != null && isSamePoint(point, destPoint)
    }

    /**
     * Either match is enough: two stations with the same name at different coordinates count as
     * the same point.
     */
    private fun isSamePoint(pointA: TargetPoint, pointB: TargetPoint): Boolean {
        return pointA.targetName == pointB.targetName ||
                (pointA.citusX == pointB.citusX && pointA.citusY == pointB.citusY)
    }

    private fun searchKinds(kindId: IntArray, mode: SearchMode) {
        updateTitle()
        runSearch(kindId, mode)
    }

    /**
     * A null entry in kindInfos becomes kind code 0 in the search.
     */
    private fun searchByKindInfos(mode: SearchMode) {
        kindInfos?.let {
            val kindIds = IntArray(it.size)
            for (i in it.indices) {
                val kindInfo = it[i]
                kindIds[i] = kindInfo?.kind_code?:0
            }
            runSearch(kindIds, mode)
        }
    }

    private fun runSearch(kindId: IntArray, mode: SearchMode) {
        // The list tag marks the latest request so stale results are not shown
        val requestId = System.currentTimeMillis()
        listView?.tag = requestId
        // Hides the list and the no-result views while the search is fetched.
        setViewState(100)
        var displayItems: ArrayList<*> = ArrayList<Any?>()
        val results = fetchKinds(kindId, mode)
        val hasResults = results.size> 0
        // Both lists are reset before filling, so a search with no results leaves them empty and
        // openMap does nothing.
        mixResults = ArrayList<NDB_RESULT_MIX>()
        kindResults = ArrayList()
        if (hasResults) {
            try {
                val ubcodes = ArrayList<Any?>()
                // A result is kept only when its details resolve, and it is added to mixResults
                // and kindResults together. That keeps list position N pointing at kindResults[N]
                // for clicks, the map and getRouteTarget().
                for (result in results) {
                    val resultMix = NaviSearch.resolveResultDetails(result)
                    if (resultMix == null) continue
                    mixResults.add(resultMix)
                    kindResults.add(result)
                    val bodyInfo = resultMix.mPOIBodyInfo
                    if (bodyInfo != null) {
                        ubcodes.add(bodyInfo.ubcode)
                    }
                }
                displayItems = ListItemBuilder.buildChargerItems(mixResults)
            } catch (e: ArrayIndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
        // Ids are millisecond timestamps, so two searches started in the same millisecond share an
        // id and both pass this check.
        if (isCurrentRequest(requestId)) {
            if (displayItems.isEmpty()) {
                setViewState(3)
            } else {
                setViewState(0)
                showResults(displayItems)
            }
            updateMenuVisibility()
        }
    }

    /**
     * Only applies when showMapView is set: all items then show when there is at least one result
     * and hide when there is none; otherwise the menu is left untouched.
     */
    private fun updateMenuVisibility() {
        val menu = optionsMenu ?: return
        if (showMapView) {
            val hasResults = !kindResults.isEmpty()
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = hasResults
            }
        }
    }

    /**
     * The two names select the group and the entry in PoiKindManager; kindCodes is filled by
     * syncKindCodes and read by every mode button.
     */
    class KindFilter(){
        val chargingStationName: String ="充電站"
        val evCarName: String ="電動汽車"
        var kindCodes: IntArray? = null
    }

    /**
     * Selects the branch in fetchKinds and the result limit in openMap.
     */
    enum class SearchMode {
        NEARBY,
        ROUTE,
        DESTINATION
    }
}
