/*
 * Searches places by phone number as the user types. onCreate installs a text watcher and a digit
 * key listener and opens the keyboard. Each text change either shows the keyword hint panel, when
 * the field is empty, or runs a search, and showPanel switches between the results list, the hint
 * and the no-result panel. searchResults holds the latest search so that a tapped row can be
 * turned into a detail intent for the result at that position.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.navi.NaviSearch;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.widget.KEditText;

import app.util.AppUtils;
import app.util.FeatureGate;
import app.util.IntentExtras;
import app.util.DebugLog;
import app.util.ItemBitmapHelper;

import app.adapter.ListItemAdapter;

import app.search.ListItemFactory.ListItemBuilder;

import app.base.ListPageBase;

import java.util.ArrayList;

import res.Ids;
import res.Layouts;
import res.Strings;

/**
 * 以電話號碼為查詢條件
 */
public class UIInfoPhone extends ListPageBase implements SwitchActiveGroupInterface {
	
	/**
	 * Read by position when a row is tapped, so a row's index in the list has to match its index
	 * here. It is null before the first search.
	 */
	ArrayList searchResults;
	
	FrameLayout noResultLayout;
	LinearLayout keywordHintLayout;
	
	/**
	 * 初始化畫面元件
	 */
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		
		keywordHintLayout = (LinearLayout) findViewById(Ids.log_poi_poi_kw_hint);
		noResultLayout = (FrameLayout) findViewById(Ids.log_poi_no_poi_result_layout);
    }
	
	/**
	 * 此頁不需從Bundle讀取資料
	 */
	@Override
	public void readExtras(Bundle bundle) {
		return;
	}
	
    /**
     * 取得XML layout ID
     */
	@Override
	public int getLayoutId() {
		return Layouts.page_poi_phone;
	}

	/**
	 * 取得此頁名稱	
	 */
	@Override
	public String getScreenName(){
		
		return getString(Strings.info_by_phone);
	}
	
	/**
	 * Activity啟動時被呼叫
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clearTaskStack();
		
		setupInputWatcher();
		setupKeyListener();
		showKeyboard(searchEditText);
	}
	
	/**
	 * 當其他Activity有進到前景或使用者按Home鍵時，會呼叫此函式
	 */
	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(searchEditText);
	}	
	
	/**
	 * 設定輸入框與列表的監聽
	 */
	@Override
	public void isGuideUnavailable() {

		searchEditText.setOnTouchListener(new View.OnTouchListener(){
			
			 @Override
			 public boolean onTouch(View view, MotionEvent v)
	         {
				 // A touch on the field's drawable shows the hint panel. False is returned in both
				 // cases, so the edit text still handles the touch itself.
				 if (KEditText.isTouchOnDrawable(searchEditText, v)) {
					 showPanel(2);		
		                return false;					 
				 } 

	            return false;
	         }			
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent,
					View v, int position, long id) {

				// This guard ignores taps that come before any search or after a search with no
				// results.
				if(searchResults != null && !searchResults.isEmpty()){
					
					// The row's icon is passed along with the result to the detail screen.
					Bitmap icon = ItemBitmapHelper.IconHelper.getIconForPosition(UIInfoPhone.this, listView, position, AppUtils.getScreenSizeType(UIInfoPhone.this));
					NDB_RESULT ndb_result = (NDB_RESULT) searchResults.get(position);
					Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(UIInfoPhone.this, UIInfoPOIInfo.class, ndb_result);
					IntentExtras.putIcon(intent, icon);
					startActivity(intent);
				}
				
			}

		});		
		attachScrollListener(listView);
	}
	
	/**
	 * 顯示UI狀態
	 * @param view_mode 0:搜尋結果 2:關鍵字提示 3:無搜尋結果，其餘全部隱藏
	 */
	public void showPanel(int view_mode) {
		
		// Each call starts with all three hidden, so any mode other than 0, 2 or 3, such as 1,
		// leaves everything hidden.
		int listVisibility = View.GONE;
		int noResultVisibility = View.GONE;
		int keywVisibility = View.GONE;
		
		switch(view_mode) {
		
			case 0:
				listVisibility = View.VISIBLE;
				break;
			case 2:
				keywVisibility = View.VISIBLE;
				break;
			case 3:
				noResultVisibility = View.VISIBLE;
				break;
			default:
				break;
				
		}
		listView.setVisibility(listVisibility);
		keywordHintLayout.setVisibility(keywVisibility);
		noResultLayout.setVisibility(noResultVisibility);
	}	
	
	/**
	 * 處理輸入電話號碼的事件
	 */
	void setupInputWatcher() {
		
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {

				KEditText.refreshClearButton(UIInfoPhone.this, searchEditText);				
				String keyword = s.toString();
				
				// Empty text shows the hint. Any other text is searched immediately, on every
				// keystroke.
				if (keyword.length() <= 0) {

					showPanel(2);
				} else {

					searchPhone(keyword);
				}
				
				// Both checks run on every keyword, including the empty one.
				DebugLog.startGpsLogIfCode(UIInfoPhone.this, keyword);
				checkActivation(keyword);
			}
			
			private void checkActivation(String keyword) {
				
				if(FeatureGate.checkActivationNumber(keyword)) {
				
					AppUtils.showToastOnUiThread(UIInfoPhone.this, "Show RegisterInfo Detail!");
				}
			}
			
		});
	}
	
	/**
	 * 設定鍵盤樣式
	 */
	void setupKeyListener() {
		
			// Accepts digits and a decimal point but no sign.
			searchEditText.setKeyListener(new DigitsKeyListener(false, true));
	}
	
	/**
	 * 要求查詢
	 */
	public void searchPhone(String oKeyword) {

		
		// Replaced on every search, so taps always refer to the latest results.
		searchResults = NaviSearch.searchPoiByText(oKeyword);
		// Example: three matches build three typed items and show the list. Zero matches show the
		// no-result panel and leave the previous adapter on the hidden list.
		if (searchResults.size() > 0) {
			ArrayList items = ListItemBuilder.buildItemsWithType(searchResults, 1);
			// The adapter receives the field's current text along with the items.
			final String currentKeyword = searchEditText.getText().toString();
			final ListItemAdapter adapter = new ListItemAdapter(this, items, currentKeyword);
			listView.setAdapter(adapter);
			
			showPanel(0);
		} else {
			
			showPanel(3);
		}
	}
}
