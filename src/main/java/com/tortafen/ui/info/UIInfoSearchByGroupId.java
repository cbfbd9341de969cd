/*
 * Lists the results of one search group and highlights the search keyword in each row's name.
 * createIntent packs the group name, index, count and keyword. onCreate loads the group's results
 * from NaviSearch, builds list items from them, adds the highlights and sets the adapter, and then
 * titles the screen with the group name. Tapping a row opens the detail screen for the result at
 * that position in groupResults.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.HightLight;
import com.tortafen.model.ListItem;
import com.tortafen.navi.NaviSearch;

import app.adapter.ListItemAdapter;

import app.search.ListItemFactory.ListItemBuilder;

import app.base.ListPageBase;

import java.util.ArrayList;

import res.Layouts;

/**
 * 覓尋關鍵字讀取後，會直接帶出來的畫面
 *
 */
public class UIInfoSearchByGroupId extends ListPageBase {

	/**
	 * groupIdx and groupCount are passed straight to NaviSearch.getGroupResults. Both stay 0 when
	 * the bundle is null or lacks them.
	 */
	int groupIdx;
	int groupCount;
	String groupName;
	String searchKeyword;
	ArrayList groupResults;

	/**
	 * 建立依群組查詢頁面的Intent
	 */	
	public static Intent createIntent(Activity oActivity, String oGroupCode, int oIndex, int oMaxCount, String oSearchKeyword){
		
		Intent intent = new Intent(oActivity, UIInfoSearchByGroupId.class);
		// The group code is stored under the group-name key and later becomes the screen title.
		intent.putExtra("mGroupName", oGroupCode);
		intent.putExtra("mGroupIdx",  oIndex);
		intent.putExtra("mGroupCount", oMaxCount);
		intent.putExtra("mSearchKeywordName", oSearchKeyword);
		
		return intent;
	}
	
	/**
	 * 從Bundle取得群組資料與搜尋關鍵字
	 */
	@Override
	public void readExtras(Bundle bundle) {
		
		if (bundle != null) {
			
			groupIdx = bundle.getInt("mGroupIdx");
			groupCount = bundle.getInt("mGroupCount");
			groupName = bundle.getString("mGroupName");
			searchKeyword = bundle.getString("mSearchKeywordName");
		}
		
	}


	/**
	 * 請回XML layout ID
	 */
	@Override
	public int getLayoutId() {
		return Layouts.page_info_search_by_group;
	}

	/**
	 * Activity啟動時被呼叫
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadGroupResults();
		setTitle(groupName);

	}	
	
	/**
	 * 高亮顯示搜尋的關鍵字
	 */
	void highlightKeyword(ArrayList items) {
		
		// Without a keyword no highlights are set. Otherwise each item gets a one-element
		// highlight list that pairs its top-left text with the keyword.
		if (searchKeyword != null) {
			
			for (Object obj : items) {
				
				ListItem item  = (ListItem) obj;
				String nameStr = item.getTextLeftTop();
				
				ArrayList hlItems = new  ArrayList();
				hlItems.add(new HightLight(nameStr, searchKeyword));
				item.setHightlight(hlItems);
			}
		}
	}
	
	/**
	 * 將搜尋的結果以列表的方式呈現
	 */
	public void showList(ArrayList items) {
		
		ListItemAdapter adapter = new ListItemAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 設定列表項目點選的監聽
	 */
	@Override
	public void isGuideUnavailable() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView parent,
					View view, int position, long id) {

				// The position is checked against the result count, so a tap beyond the last
				// result is ignored.
				if(position < groupResults.size()){
					
					NDB_RESULT result = (NDB_RESULT) groupResults.get(position);
					Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(UIInfoSearchByGroupId.this, UIInfoPOIInfo.class, result);
					
					startActivity(intent);
				}
				
			}

		});		
	}

	/**
	 *  取得群組的覓尋結果並以列表顯示
	 */
	public void loadGroupResults() {
		// Kept in a field so that a tapped row position can be mapped back to its result.
		groupResults = NaviSearch.getGroupResults(groupIdx, groupCount);
		
		ArrayList items = ListItemBuilder.buildItems(groupResults);
		highlightKeyword(items);
		showList(items);
	}
}
