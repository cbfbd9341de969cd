/*
 * Shows a list of search results handed over in an intent and acts on the tapped one according to
 * the navi action. createIntent sorts the results by group and packs them with the title,
 * highlight text, city/town and action into extras under fixed keys, which readExtras reads back
 * into fields. onPreStart builds list rows from resultList and wires clicks to onItemSelected.
 * onItemSelected stores the tapped result in selectedResult and branches on naviAction.
 * getRouteTarget turns that stored result into the TargetPoint used by the route calls.
 */
package com.tortafen.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.databinding.DataBindingUtil
import com.tortafen.app.action.SearchAction
import com.tortafen.model.ListItem
import app.adapter.ListItemAdapter
import app.base.ListNaviActivity
import app.binding.ListTextBaseBinding
import app.res.ResLayout
import app.search.ListItemFactory
import app.search.ResultGrouper
import app.util.AppSettings
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.TargetPoint
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.jni.EngineApiHelper

class UiInfoSearchList : ListNaviActivity() {
    /**
     * Set only in setLayout and declared lateinit, so onPreStart fails if it runs before
     * setLayout.
     */
    lateinit var binding: ListTextBaseBinding

    /**
     * Stays null unless readExtras finds the array; when it is null the list is empty and clicks
     * do nothing.
     */
    private var resultList: ArrayList<NDB_RESULT>? = null
    private var cityTown: String? = null
    private var titleName: String? = null
    private var highlightText: String? = null

    /**
     * Set only by a row click; getRouteTarget and the home and office branches read it afterwards.
     */
    private var selectedResult: NDB_RESULT? = null

    init {
        // This value holds only when readExtras gets a null bundle; a non-null bundle overwrites
        // it, with 0 if the key is absent.
        naviAction = 3
    }

    override fun getLayoutId(): Int = ResLayout.info_poi_search_list

    /**
     * Converts every result, from index 0 up to the list size, with highlightText passed along; a
     * null resultList gives an empty list.
     */
    private fun buildListItems(): ArrayList<ListItem> {
        return resultList?.let {
            @Suppress("UNCHECKED_CAST")
            ListItemFactory.ListItemBuilder.buildMixedItems(it, 0, it.size, highlightText) as ArrayList<ListItem>
        } ?: arrayListOf()
    }

    /**
     * The map coordinates are converted to WGS84 only to look up the admin region name; the stored
     * x and y stay in map units. The name is name1 followed by name2, so "A" and "B" give "AB",
     * and it is passed in two argument positions.
     */
    private fun setPlaceFromResult(context: Context, isHome: Boolean, result: NDB_RESULT) {
        val wgs84Coord = EngineApiHelper.Converter.PROJ_MaptoWGS84(result.x, result.y)
        val name = result.name1 + result.name2
        val adminName = NaviSearch.AdminRegions.getAdminNameFor(wgs84Coord)
        val x = result.x
        val y = result.y

        if (isHome) {
            AppSettings.setHomeLocation(context, 1, name, result.name1 + result.name2, adminName, x, y, 0)
        } else {
            AppSettings.setOfficeLocation(context, 1, name, result.name1 + result.name2, adminName, x, y, 0)
        }
    }

    /**
     * position is used directly as an index into resultList, so this relies on the adapter rows
     * lining up one to one with the results.
     */
    private fun onItemSelected(position: Int) {
        resultList?.let {
            selectedResult = it[position]

            // naviAction is compared with SearchAction ordinals, so the int passed to createIntent
            // must be one; any other value reaches else and the click does nothing.
            when (naviAction) {
                SearchAction.NAVI_TO.ordinal -> {
                    startRouteOrMenu()
                }

                SearchAction.SET_HOME.ordinal -> {
                    setPlaceFromResult(this.baseContext, true, selectedResult!!)
                    finishWithResult()
                }

                SearchAction.SET_OFFICE.ordinal -> {
                    setPlaceFromResult(this.baseContext, false, selectedResult!!)
                    finishWithResult()
                }

                SearchAction.ADD_WAYPOINT.ordinal -> {
                    val routeManager = routeManager
                    // Without an existing destination the waypoint click is ignored; otherwise
                    // getRouteTarget reads the selectedResult that was just set.
                    if (routeManager.hasDestination()) {
                        routeManager.setViaPoint(getRouteTarget())
                        checkLoginAndRoute()
                    }
                }

                else -> {}
            }
        }
    }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clearTaskStack()
        // titleName is set only by readExtras, so it is still null here unless readExtras has
        // already run.
        setTitle(titleName)
    }

    override fun onPreStart() {
        val items = buildListItems()

        val adapter = ListItemAdapter.newInstance(this@UiInfoSearchList, items, highlightText)

        binding.listView.adapter = adapter
        // With no rows, for example when no result array arrived, the list shows textView in its
        // place.
        binding.listView.emptyView = binding.textView
        binding.listView.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            onItemSelected(position)
        }
    }

    override fun setLayout(resId: Int) {
        binding = DataBindingUtil.setContentView(this, resId)
        binding.lifecycleOwner = this
    }

    override fun readExtras(bundle: Bundle?) {
        // A null bundle leaves every field null and naviAction at its default.
        bundle ?: return

        // These keys must match the strings used in createIntent character for character, or the
        // values read back as null or 0.
        cityTown = bundle.getString("search_city_town")
        titleName = bundle.getString("titleName")
        highlightText = bundle.getString("hightlight_text")

        resultList = bundle.getParcelableArrayList("ndbResultArray")

        naviAction = bundle.getInt("naviActoin")
    }

    override fun getRouteTarget(): TargetPoint {
        // The inner return leaves the function directly. With no selection, a zero point with an
        // empty name is returned instead.
        return selectedResult?.let {
            val name = it.name1 + it.name2

            return TargetPoint(it.x, it.y, it.roadid_and_se, name, it.brd_code)
        } ?: TargetPoint(0, 0, 0, "", 0)
    }

    companion object {

        fun createIntent(
            activity: Context,
            titleName: String,
            hightLightText: String,
            results: ArrayList<NDB_RESULT>,
            cityTown: String,
            action: Int
        ): Intent {
            // Results are sorted by group before packing, so the list shows them in that order and
            // click positions refer to the sorted order.
            val sortedResults = ResultGrouper.ResultSorter.sortByGroup(results)

            val intent = Intent(activity, UiInfoSearchList::class.java)
            intent.putExtra("ndbResultArray", ArrayList(sortedResults))
            intent.putExtra("titleName", titleName)
            intent.putExtra("hightlight_text", hightLightText)
            intent.putExtra("search_city_town", cityTown)
            intent.putExtra("naviActoin", action)

            return intent
        }
    }
}
