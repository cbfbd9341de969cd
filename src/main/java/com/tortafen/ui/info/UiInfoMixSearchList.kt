/*
 * Lists search results and sends a tapped row to the matching next screen. createIntent sorts the
 * results by group and packs them with a title, highlight text and city/town into extras, and
 * readExtras reads them back. When a linked map of key to results is present, each row is a key,
 * and tapping it opens a nested list of that key's results. Otherwise each row is one result,
 * routed by handleResult to a group list, a POI page or a dialog. The crossroad flag selects a
 * different item builder and a different final action, and is passed on to nested lists.
 */
package com.tortafen.ui.info

import app.adapter.ListItemAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.activity.viewModels
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.widget.dialog.AutokingDialog
import app.base.ListPageBase
import app.res.ResDrawable
import app.res.ResId
import app.res.ResLayout
import com.tortafen.model.ListItem
import app.search.ListItemFactory
import app.search.ResultGrouper
import searchmodel.SearchViewModel
import app.util.AnalysisLogger
import app.util.IntentExtras

class UiInfoMixSearchList : ListPageBase() {

    companion object IntentFactory {
        fun createIntent(
            activity: Activity,
            title: String?,
            highlight: String?,
            resultArray: List<NDB_RESULT>?,
            cityTown: String?
        ): Intent {
            // The results are sorted by group here, before being stored in the intent, so every
            // page opened through this factory lists them in grouped order.
            val sortedList = ResultGrouper.ResultSorter.sortByGroup(resultArray)
            val intent = Intent(activity, UiInfoMixSearchList::class.java)
            intent.putExtra("ndbResultArray", ArrayList(sortedList))
            intent.putExtra("titleName", title)
            // The misspelled "hightlight_text" key must match the one read in readExtras, or the
            // highlight arrives as null.
            intent.putExtra("hightlight_text", highlight)
            intent.putExtra("search_city_town", cityTown)
            return intent
        }

    }

    private var searchResults: List<NDB_RESULT>? = null
    private var emptyView: TextView? = null
    private var titleName: String? = null
    private var highlightText: String? = null
    private var cityTown: String? = null
    private var crossRoadSearch: Boolean = false

    /**
     * When non-null, its key order sets the row order, and onItemSelected treats a row position as
     * the index of a key rather than of a result.
     */
    private var linkedResultMap: LinkedHashMap<String, ArrayList<NDB_RESULT>>? = null
    private val viewModel: SearchViewModel by viewModels { SearchViewModel.SearchViewModelFactory() }

    override fun onPrepareLayout() {
        super.onPrepareLayout()
        listView = findViewById<ListView>(ResId.list_view)
        emptyView = findViewById(ResId.empty_text)
    }

    override fun readExtras(bundle: Bundle?) {
        if (bundle == null) {
            return
        }

        cityTown = bundle.getString("search_city_town")
        titleName = bundle.getString("titleName")
        highlightText = bundle.getString("hightlight_text")

        searchResults = bundle.getParcelableArrayList("ndbResultArray")
        // createIntent never puts the linked map or its key array, so pages opened through it read
        // null here and fall back to the flat searchResults list.
        linkedResultMap = readLinkedMap(bundle)
        crossRoadSearch = bundle.getBoolean("search_crossroad")
    }

    override fun getLayoutId(): Int {
        return ResLayout.ui_info_mix_search_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clearTaskStack()

        setTitle(titleName)
    }

    override fun isGuideUnavailable() {
        // The builder is chosen from crossRoadSearch, and emptyView is shown when the returned
        // list is empty.
        val items = getCurrentItems()
        val adapter = ListItemAdapter.newInstance(this, ArrayList(items), highlightText)
        listView.adapter = adapter
        listView.emptyView = emptyView
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            onItemSelected(position)
        }
    }

    private fun getCurrentItems(): List<ListItem> {
        return when {
            crossRoadSearch -> buildCrossRoadItems()
            else -> buildListItems()
        }
    }

    private fun buildCrossRoadItems(): List<ListItem> {
        return if (hasLinkedMap()) {
            ListItemFactory.ListItemBuilder.convertCorssRoad(
                linkedResultMap,
                highlightText,
                ResDrawable.icon_cat_folder
            )
        } else {
            // With neither a linked map nor results, the list is left empty instead of failing.
            val results = searchResults ?: return emptyList()
            ListItemFactory.ListItemBuilder.buildHighlightItems(
                ArrayList(results),
                0,
                results.size,
                highlightText
            )
        }
    }

    private fun buildListItems(): List<ListItem> {
        return if (hasLinkedMap()) {
            ListItemFactory.ListItemBuilder.convert(
                linkedResultMap,
                highlightText,
                ResDrawable.icon_cat_folder
            )
        } else {
            val results = searchResults ?: return emptyList()
            ListItemFactory.ListItemBuilder.convertToListItemArray(
                results, 0, results.size, highlightText
            )
        }
    }

    private fun readLinkedMap(bundle: Bundle): LinkedHashMap<String, ArrayList<NDB_RESULT>>? {
        val mapData = bundle.getSerializable("ndbResultLinkedMapArray")
            as MutableMap<String, ArrayList<NDB_RESULT>>? ?: return null

        val keyArray = bundle.getStringArray("linkedKeySortArray")
        // The key array may be null and is handed to ResultGrouper.selectKeys together with the
        // map, whose result becomes the ordered map.
        return ResultGrouper.selectKeys(keyArray, mapData)
    }

    fun hasLinkedMap(): Boolean {
        return linkedResultMap != null
    }

    fun onItemSelected(position: Int) {
        if (hasLinkedMap()) {
            openResultsForIndex(position)
        } else {
            // Without a linked map, the row position is used directly as the index into
            // searchResults.
            val result = searchResults?.get(position)
            result?.let { selectedItem -> handleResult(selectedItem, titleName) }
        }
    }

    private fun openResultsForIndex(position: Int) {
        val resultMap = linkedResultMap ?: return
        try {
            // The key is chosen by position in the map's iteration order; an out-of-range position
            // ends in the ArrayIndexOutOfBoundsException catch at the end.
            val key = ResultGrouper.KeyIndex.nthKey(resultMap.keys, position)
            val list = resultMap[key] ?: return
            // A key holding a single result skips the nested list, and the key is passed as the
            // cityTown argument of handleResult. For example, a key with three results opens a new
            // page titled with that key that lists those three.
            if (list.size == 1) {
                handleResult(list[0], key)
                return
            }
            val intent =
                IntentFactory.createIntent(this, key, highlightText, list, cityTown)

            //十字路口的列表
            if (crossRoadSearch) {
                // The nested page reads this flag in readExtras, so it also uses the crossroad
                // builder and the crossroad action.
                intent.putExtra("search_crossroad", true)
            }

            startActivity(intent)
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    private fun handleResult(result: NDB_RESULT, cityTown: String?) {
        when {
            // Grouped results are checked first, so a result with group_count > 0 opens the group
            // list even when it would also count as a single match.
            result.group_count > 0 -> openGroupList(result, cityTown)
            viewModel.isSingleMatch(result) -> {
                val intent = BaseNaviActivity.IntentFactory.getIntentByResultAndType(
                    this, UIInfoPOIInfo::class.java, result
                )
                IntentExtras.putIcon(intent, null)
                startActivity(intent)
            }
            else -> showSearchResult(result, cityTown)
        }
    }

    private fun openGroupList(result: NDB_RESULT, city: String?) {
        startActivity(
            UIInfoSearchByGroupId.createIntent(
                this, result.name1, result.group_idx, result.group_count, city
            )
        )
    }

    private fun showSearchResult(result: NDB_RESULT, cityTown: String?) {
        // A dialog is shown only for a non-fuzzy result whose city/town is not a complete word,
        // outside a crossroad search. For example, fuzzy_mode 1 skips the dialog and saves
        // history, while a crossroad search with fuzzy_mode 0 goes straight to the address info.
        val shouldShowDialog = result.fuzzy_mode != 1 && !UiInfoPoiSearch.isCompleteWord(cityTown) && !crossRoadSearch

        if (!shouldShowDialog) {
            if (result.fuzzy_mode == 1) {
                saveSearchHistory(result)
            }

            if(crossRoadSearch){
                UIInfoIntersection.openAddressInfo(this@UiInfoMixSearchList, result)
            }else{
                UiInfoPoiSearch.showPoiDialog(this, result)
            }

        } else {
            showResultDialog(result)
        }
    }

    private fun showResultDialog(result: NDB_RESULT) {
        AutokingDialog.instance.showNdbResultList(
            this, result,
            { UiInfoPoiSearch.showPoiDialog(this, result) },
            { UiInfoPoiSearch.showMixDialog(this, result) }
        )
    }

    fun saveSearchHistory(ndbResult: NDB_RESULT) {
        // Nothing is saved while history is turned off in the app.
        if (!app.isHistoryEnabled) return

        // This uses the activity's cityTown field, not a parameter, with null as empty. For
        // example, a null city with name1 "A" and name2 "B" gives "AB".
        val historyName = cityTown.orEmpty() + ndbResult.name1 + ndbResult.name2

        AnalysisLogger.SearchHistory.save(
            this, historyName, true
        )
    }

}
