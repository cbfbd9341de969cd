/*
 * Shows a demo screen for either place or address search, hides the icon of the other mode, and
 * opens the real search when the button is tapped. The search_is_poi flag from the bundle decides
 * which icon is hidden, which first-use setting is written and which search intent is built. A tap
 * first records that this search type has been used, then starts the search screen.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import app.util.AppSettings;

import res.Ids;
import res.Layouts;
import app.base.BaseActivity;

/**
 * Demo Version's UI Search Results
 */
public class UIInfoSearchDemo extends BaseActivity {
	
	Button searchButton;
	boolean searchIsPoi;
	ImageView addressIcon;
	ImageView poiIcon;
	
	/**
	 * 初始化畫面元件
	 */
	@Override
	public void onPrepareLayout() {
		
		super.onPrepareLayout();
		searchButton = (Button) findViewById(Ids.log_search_demo_button);
		addressIcon = (ImageView) findViewById(Ids.log_address_icon);
		poiIcon = (ImageView) findViewById(Ids.log_poi_icon);
		
	}

	/**
	 * 從Bundle取得是否為POI搜尋
	 */
	@Override
	public void readExtras(Bundle bundle) {
		// False when the extra is absent, and false hides poiIcon.
		searchIsPoi = bundle.getBoolean("search_is_poi");		
	}
	
	/**
	 * 請回XML layout ID
	 */
	@Override
	public int getLayoutId() {
		return Layouts.page_search_demo;
	}
	
	
	/**
	 * 設定搜尋按鈕的點選監聽
	 */	
	@Override
	public void isGuideUnavailable() {
		searchButton.setOnClickListener(searchClickListener);
		
	}
	
	/**
	 * 判斷所搜尋的資料型態，隱藏相關的Icon
	 */
	private void hideModeIcon() {
		// Only the icon of the other mode is hidden: POI search hides addressIcon, and anything else
		// hides poiIcon.
		if(searchIsPoi){
			addressIcon.setVisibility(View.GONE);
		}else {
			poiIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Activity建立時會呼叫此函式
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar(this);
		
		hideModeIcon();
		
	}

	/**
	 * 記錄此搜尋類型已不是第一次使用
	 */
	public void openSearch() {
		// Written before the search screen starts, so it is recorded even if the user leaves that
		// screen at once.
		AppSettings.setFirstTimeUseFor(this, searchIsPoi, false);
	}
	
	/**
	 * 點選搜尋按鈕後開啟搜尋頁
	 */
	View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openSearch();
			// The same flag picks the search mode that the search screen opens in.
			final Intent it = UiInfoPoiSearch.createSearchIntent(UIInfoSearchDemo.this, searchIsPoi);
			startActivity(it);
		}
	};	

}
