/*
 * Lists search results, either as flat NDB_RESULT entries or as named groups of them. A tap routes
 * the chosen entry to the matching detail or search screen. Arguments come from Intent extras in
 * readArguments. buildListItems turns them into list rows, and the click path runs from
 * onItemClicked through openGroup or openResult into handleResult. When a tapped group holds
 * several results, the activity opens a new instance of itself for that group, passing the
 * crossroad flag along.
 */
package com.tortafen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.ListItem;
import com.tortafen.ui.info.IntentFactory;
import com.tortafen.ui.info.UIInfoIntersection;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIInfoSearchByGroupId;
import com.tortafen.ui.info.UiInfoPoiSearch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import search.SearchKeyUtil;
import app.navi.convert.PoiSearcher.SearchResult;

import app.base.BaseActivity;
import base.BaseListActivity;

import app.util.IntentExtras;
import utils.LogUtils;
import utils.PrefUtil;

import app.ui.resultlist.ResultListAdapter;

public class UiInfoQueryList extends BaseListActivity {
    TextView hintView;
    
    String title;
    String highlightText;
    /**
     * Flat results. Only used when groupedResults is null.
     */
    ArrayList<NDB_RESULT> results;
    /**
     * Group name mapped to its results, in the order given by the sort keys. When this is non-null
     * it takes priority over results.
     */
    LinkedHashMap<String, ArrayList<NDB_RESULT>> groupedResults;
    /**
     * Set only by the "search_crossroad" extra. It switches the row style and the final target
     * screen to intersection search.
     */
    boolean crossroadSearch;
    String searchCityTown;

    /**
     * Builds the Intent for a flat list. It stores a copy of results and never sets the
     * grouped-map or crossroad extras, so callers add "search_crossroad" themselves when they need
     * it.
     */
    public static Intent createIntent(
            Activity from,
            String titleName,
            String hightlightText,
            ArrayList<NDB_RESULT> results,
            String searchCityTown) {
        ArrayList<NDB_RESULT> copy = SearchResult.Copier.copy(results);
        Intent intent = new Intent(from, UiInfoQueryList.class);
        intent.putExtra("ndbResultArray", copy);
        intent.putExtra("titleName", titleName);
        intent.putExtra("hightlight_text", hightlightText);
        intent.putExtra("search_city_town", searchCityTown);
        return intent;
    }

    /**
     * With null extras every field keeps its default (null or false), so the list shows only the
     * empty view.
     */
    @Override
    protected void readArguments(Bundle extras) {
        if (extras == null) return;
        searchCityTown = extras.getString("search_city_town");
        title = extras.getString("titleName");
        highlightText = extras.getString("hightlight_text");
        results = extras.getParcelableArrayList("ndbResultArray");
        groupedResults = loadGroupedResults(extras);
        crossroadSearch = extras.getBoolean("search_crossroad");
    }

    /**
     * Returns null when the "ndbResultLinkedMapArray" extra is absent, which puts the list in flat
     * mode. Otherwise the groups are reordered with the "linkedKeySortArray" keys through
     * SearchResult.sortGroups.
     */
    LinkedHashMap<String, ArrayList<NDB_RESULT>> loadGroupedResults(Bundle extras) {
        LinkedHashMap<String, ArrayList<NDB_RESULT>> result = null;
        Map map = (Map) extras.getSerializable("ndbResultLinkedMapArray");
        if (map != null) {
            LinkedHashMap<String, ArrayList<NDB_RESULT>> results = new LinkedHashMap<>();
            String[] keys = extras.getStringArray("linkedKeySortArray");
            result = SearchResult.sortGroups(keys, map);
        }
        return result;
    }

    @Override
    public void findViews() {
        super.findViews();
        listView = (ListView) findViewById(R.ViewIds.listView);
        hintView = (TextView) findViewById(R.ViewIds.textView_hint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        setTitle(title);
    }

    /**
     * Sets the hint view as the empty view, so it appears whenever buildListItems yields no rows.
     */
    @Override
    public void bindData() {
        ArrayList<ListItem> listItems = buildListItems();
        ResultListAdapter adapter = ResultListAdapter.create(this, listItems, highlightText);
        listView.setAdapter(adapter);
        listView.setEmptyView(hintView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });
    }

    /**
     * Picks one of four builders from two choices: crossroad or not, and grouped or flat. The
     * non-crossroad builders pass an extra true flag. If there are neither groups nor results, it
     * returns an empty list.
     */
    ArrayList<ListItem> buildListItems() {
        ArrayList<ListItem> items = new ArrayList<>();

        if (crossroadSearch) {
            if (hasGroups())
                items = SearchKeyUtil.Items.groupItems(groupedResults, highlightText, R.drawable.poi_cat_folder);
            else if (results != null) {
                int size = results.size();
                items = SearchKeyUtil.Items.rangeItems(results, 0, size, highlightText);
            }
        } else {
            if (hasGroups())
                items = SearchKeyUtil.Items.groupItemsFlag(groupedResults, highlightText, true, R.drawable.poi_cat_folder);
            else if (results != null) {
                int size = results.size();
                items = SearchKeyUtil.Items.rangeItemsFlag(results, 0, size, true, highlightText);
            }
        }
        return items;
    }

    boolean hasGroups() {
        return groupedResults != null;
    }

    /**
     * position indexes the group keys in grouped mode and the results list otherwise, matching the
     * rows that buildListItems produced.
     */
    void onItemClicked(int position) {
        if (hasGroups())
            openGroup(position);
        else
            openResult(results.get(position));
    }

    /**
     * A group with exactly one result is handled directly, using the group key as the title. A
     * larger group opens a nested list titled with the key, and the crossroad flag is copied
     * because createIntent does not carry it. An out-of-range position from keyAt is caught and
     * logged.
     */
    void openGroup(int position) {
        try {
            Set<String> keySet = groupedResults.keySet();
            String key = SearchResult.KeyFinder.keyAt(keySet, position);
            ArrayList<NDB_RESULT> values = groupedResults.get(key);
            if (values == null) return;
            boolean isSingleValue = (values.size() == 1) ? true : false;
            if (isSingleValue)
                handleResult(values.get(0), key);
            else {
                Intent intent = createIntent(
                        this,    // activity
                        key,     // title
                        highlightText,
                        values,
                        searchCityTown);
                if (crossroadSearch)
                    intent.putExtra("search_crossroad", true);
                startActivity(intent);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    void openResult(NDB_RESULT result) {
        handleResult(result, title);
    }

    /**
     * Checks in order. Results with group_count > 0 open the group search, and POI results open
     * the POI info screen. Anything else shows the choice dialog, unless it is a fuzzy result
     * (fuzzy_mode 1), the title skips the dialog, or this is a crossroad search. For example, a
     * fuzzy non-crossroad result is first recorded, then sent to UiInfoPoiSearch.startSearch.
     */
    void handleResult(NDB_RESULT ndb, String title) {
        int groupCount = ndb.group_count;
        boolean hasGroupId = (groupCount > 0) ? true : false;
        if (hasGroupId) {
            int groupIndex = ndb.group_idx;
            Intent intent = UIInfoSearchByGroupId.createIntent(
                    this,
                    ndb.name1,
                    groupIndex,           // group index
                    groupCount,           // group count
                    title);               // title
            startActivity(intent);
            return;
        } else if (SearchResult.isPoi(ndb)) {
            Intent intent = IntentFactory.Builder.create(this, UIInfoPOIInfo.class, ndb);
            IntentExtras.attach(intent, null);
            startActivity(intent);
            return;
        }
        boolean noChoiceDialog =
                (ndb.fuzzy_mode == 1)
                        || UiInfoPoiSearch.skipsChoiceDialog(title)
                        || crossroadSearch;
        if (!noChoiceDialog) {
            showChoiceDialog(ndb);
            return;
        }
        if (ndb.fuzzy_mode == 1) {
            LogUtils.debug(BaseActivity.TAG, "fuzzy result", "fuzzy search result");
            reportFuzzyResult(ndb);
        }
        if (crossroadSearch)
            UIInfoIntersection.openIntersection(this, ndb);
        else
            UiInfoPoiSearch.startSearch(this, ndb);
    }

    /**
     * The title shows the result's name1. Item 0 starts a normal search, item 1 starts a
     * lane-number search, and any other index does nothing.
     */
    void showChoiceDialog(final NDB_RESULT c) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(String.format("查詢  %s", c.name1));
        builder.setItems(R.array.address_lane_number_item,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                UiInfoPoiSearch.startSearch(UiInfoQueryList.this, c);
                                break;
                            case 1:
                                UiInfoPoiSearch.startLaneNumberSearch(UiInfoQueryList.this, c);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Does nothing when history is disabled. Otherwise it saves true under the key searchCityTown
     * + name1 + name2.
     */
    void reportFuzzyResult(NDB_RESULT ndb) {
        if (!getSettings().isHistoryEnabled())
            return;
        String key = searchCityTown + ndb.name1 + ndb.name2;
        PrefUtil.Pref.save(this, key, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.info_poi_search_list;
    }
}
