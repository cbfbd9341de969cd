/*
 * Lists search results and opens the page that matches the result a user taps. Results arrive
 * either as a flat list (newIntent) or as a keyed map plus a key array (newLinkedIntent).
 * readExtras restores them and buildResultList turns them into adapter rows. A click goes through
 * onResultPicked to handleResult, which picks a group search, POI info, action dialog,
 * intersection or address page. A keyed group with several records reopens this same activity in
 * the flat form.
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

import app.adapter.ListItemAdapter;
import app.base.ListPageBase;
import app.res.LayoutIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.search.ListItemFactory.ListItemBuilder;
import app.search.ResultGrouper;
import app.util.AppSettings.InputMethodStore;
import app.util.IntentExtras;
import app.util.AnalysisLogger;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.info.UIInfoIntersection;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIInfoSearchByGroupId;
import com.tortafen.ui.info.UiInfoPoiSearch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UiInfoPoiSearchList extends ListPageBase {
	TextView emptyView;
	ArrayList results;
	LinkedHashMap linkedResults;
	String highlightText;
	String titleName;
	String cityTown;
	boolean isCrossroad;

	public UiInfoPoiSearchList() {}

	public static Intent newIntent(Activity activity, String title, String highlight, List results, String cityTown) {
		List newResults = ResultGrouper.ResultSorter.sortByGroup(results);
		Intent result = new Intent(activity, UiInfoPoiSearchList.class);
		// A plain List has no putExtra overload, so the sorted results are wrapped in an ArrayList
		// to be stored as an extra.
		result.putExtra("ndbResultArray", new ArrayList(newResults));
		result.putExtra("titleName", title);
		// The key spelling "hightlight_text" must match the one readExtras reads.
		result.putExtra("hightlight_text", highlight);
		result.putExtra("search_city_town", cityTown);

		return result;
	}
	
	public static Intent newLinkedIntent(Activity activity, String title, String highlightText, String[] keys, LinkedHashMap results, String cityTown) {
		Intent result = new Intent(activity, UiInfoPoiSearchList.class);
		result.putExtra("ndbResultLinkedMapArray", results);
		// The map and its key array travel separately; readLinkedResults hands both to
		// ResultGrouper.selectKeys to rebuild the map this page keeps.
		result.putExtra("linkedKeySortArray", keys);
		result.putExtra("titleName", title);
		result.putExtra("hightlight_text", highlightText);
		result.putExtra("search_city_town", cityTown);

		return result;
	}
	
	void showNameMessage(NDB_RESULT result) {
		String address = cityTown + result.name1 + result.name2;
		AnalysisLogger.ReportUploadAgent.reportAddress(this, address, true);
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		listView = (ListView) findViewById(ResId.poiSearchList);
		emptyView = (TextView) findViewById(ResId.poiSearchEmpty);
	}

	@Override
	protected void readExtras(Bundle b) {
		// With no extras, every field keeps its default: null list, map and strings, and
		// isCrossroad false.
		if (b == null) return;
		this.cityTown = b.getString("search_city_town");
		this.titleName = b.getString("titleName");
		this.highlightText = b.getString("hightlight_text");
		this.results = b.getParcelableArrayList("ndbResultArray");
		this.linkedResults = readLinkedResults(b);
		// Neither factory sets this flag; only openLinkedGroup adds it, and a missing key reads as
		// false.
		this.isCrossroad =  b.getBoolean("search_crossroad");
	}
	
	@Override
	public int getLayoutId() {
		return ResLayout.poiSearchListLayout;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearTaskStack();
		// titleName is set only by readExtras, so the title shown is whatever that step read.
		setTitle(titleName);
		trackSearch();
	}
	
	@SuppressWarnings("unchecked")
	LinkedHashMap readLinkedResults(Bundle b) {
		Object linkedMapObject = b.getSerializable("ndbResultLinkedMapArray");
		if (linkedMapObject == null) return null;
		
		Map results = (Map)linkedMapObject;
		
		String[] keys = b.getStringArray("linkedKeySortArray");
		return ResultGrouper.selectKeys(keys, results);
	}

	@Override
	public void setupListeners() {
		// Rows are built from the same state that onResultPicked later indexes. A row position is
		// therefore a key position in keyed mode and a list index otherwise.
		ListItemAdapter adapter = ListItemAdapter.newInstance(this, buildResultList(), highlightText);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onResultPicked(position);
			}
		});
	}
	
	/**
	 * Crossroad mode uses split items for a map and highlight items for a list; otherwise a map
	 * gives grouped items and a list gives mixed items. If neither was read, the empty list stays
	 * and the empty view shows.
	 */
	ArrayList buildResultList() {
		ArrayList items = new ArrayList();
		if (isCrossroad) {
    		if (hasLinkedResults())
    			items = ListItemBuilder.buildSplitItems(linkedResults, highlightText, ResDrawable.listItemIcon);
    		else if (results != null) {
    			final int size = results.size();
    			items = ListItemBuilder.buildHighlightItems(results, 0, size, highlightText);
    		}
    			
    	}
    	else {
    		if (hasLinkedResults())
    			items = ListItemBuilder.buildItemsGrouped(linkedResults, highlightText, ResDrawable.listItemIcon);
    		else if (results != null) {
    			final int size = results.size();
    			items = ListItemBuilder.buildMixedItems(results, 0, size, highlightText);
			}
    	}
		
		return items;
	}
	
	boolean hasLinkedResults() {
		return linkedResults != null;
	}

	void onResultPicked(int index) {
		// A map, when present, takes precedence over the flat list, here as in buildResultList.
		if (hasLinkedResults())
			openLinkedGroup(index);
		else
			openResult((NDB_RESULT)results.get(index));
	}

	void openLinkedGroup(int position) {
		try {
			// An ArrayIndexOutOfBoundsException from this lookup or below is printed, and the
			// click does nothing more.
			String positionKey = ResultGrouper.KeyIndex.nthKey(linkedResults.keySet(), position);
	
			ArrayList matchedResults = (ArrayList) linkedResults.get(positionKey);
			if (matchedResults != null) {
				// A single record is handled directly, with its key as title. A key with three
				// records instead opens a new list titled by that key.
				boolean isSingleRecord = matchedResults.size() == 1;
				if (isSingleRecord)
					handleResult((NDB_RESULT) matchedResults.get(0), positionKey);
				else {
					Intent intent = newIntent(this, positionKey, highlightText,
							matchedResults, this.cityTown);
					if(isCrossroad ==true) {
						intent.putExtra("search_crossroad", true);
					}
					startActivity(intent);
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	void openResult(NDB_RESULT result) {
		handleResult(result, titleName);
	}

	void handleResult(NDB_RESULT result, final String title) {
		// Checks run in order: a positive group_count opens the group search even when db_type is
		// 7.
		boolean isGroupResult = result.group_count > 0;
		if (isGroupResult) {
			int groupId = result.group_idx;
			int groupCount = result.group_count;
			Intent intent = UIInfoSearchByGroupId.createIntent(this,
					result.name1, groupId, groupCount, title);
			startActivity(intent);
			return;
		}

		// db_type 7 opens the POI info page
		boolean isPoiResult = result.db_type == 7;
		if (isPoiResult) {
			Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(this, UIInfoPOIInfo.class, result);
			IntentExtras.putIcon(intent, null);
			startActivity(intent);
		}
		else {
			final boolean isFuzzyResult = result.fuzzy_mode == 1;
			// The dialog appears only for a non-fuzzy, non-crossroad result whose title has no
			// digit. A title containing a digit goes straight to the address page.
			if (!isFuzzyResult && !UiInfoPoiSearch.containsDigit(title) && !isCrossroad) {
				showActionDialog(result);
				return;
			}

			// fuzzy_mode 1 reports the composed name before the page opens; crossroad mode then
			// opens the intersection page instead of the address page.
			if (isFuzzyResult)
				showNameMessage(result);

			if(isCrossroad) {
				UIInfoIntersection.openAddressInfo(this, result);
			}
			else
				UiInfoPoiSearch.startAddressInfo(this, result);
		}
	}

	void showActionDialog(final NDB_RESULT a) {
		final int dialogItems = LayoutIds.layoutItem5;
		String dialogTitle = String.format("查詢  %s", a.name1);
		AlertDialog.Builder builder = new AlertDialog.Builder(UiInfoPoiSearchList.this)
				.setTitle(dialogTitle);
		builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 opens address info and item 1 starts lane search; any other index does
				// nothing.
				switch (which) {
				case 0:
					UiInfoPoiSearch.startAddressInfo(UiInfoPoiSearchList.this, a);
					break;

				case 1:
					UiInfoPoiSearch.startLaneSearch(UiInfoPoiSearchList.this, a);
					break;
				}
			}
		});
		builder.show();
	}
	
	void trackSearch() {
		// Returns before any work when tracking is disabled in the app.
		if (!getApp().isTrackingEnabled()) return;
		
		// Builds the rows again, separately from setupListeners. Because it is called from
		// onCreate, it relies on the extras already having been read.
		ArrayList items = buildResultList();
		// The results of these emptiness checks are not used.
		if (items != null) {
			items.isEmpty();
		}
		if (titleName != null) {
			titleName.isEmpty();
		}
		InputMethodStore.isSearchInputSystem(this);
		InputMethodStore.getQuickPinInputMethod(this);
	}
}
