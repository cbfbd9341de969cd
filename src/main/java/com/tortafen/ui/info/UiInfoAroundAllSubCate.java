/*
 * Shows the second-level kinds under one first-level kind code in a grid. Tapping a kind opens a
 * search for that kind around the projected coordinates passed in. getImageUrls fills kind2List,
 * and onGridItemClick indexes that same list by grid position, so click handling depends on the
 * grid having been loaded through getImageUrls first.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.res.StringIds;

import com.tortafen.engine.search.KindSearch;
import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.model.bundle.BD_NDB_KIND_INFO;

import java.util.ArrayList;

public class UiInfoAroundAllSubCate extends GridPageBase {

	public static Intent createIntent(Activity activity, int projectLat,
			int projectLon, int kind1Code) {
		
		Intent intent = new Intent(activity, UiInfoAroundAllSubCate.class);
		
		intent.putExtra("kind1Code", kind1Code);
		intent.putExtra("mProjectLat", projectLat);
		intent.putExtra("mProjectLon", projectLon);
		
		return intent;
	}
	
	/**
	 * -1 marks a missing coordinate. It is passed on to the result screen unchanged.
	 */
	int projectLat = -1;
	int projectLon = -1;
	
	int kind1Code;
	ArrayList kind2List;
	
	@Override
	public void readExtras(Bundle extras) {
		if(null == extras) {
			return;
		}
		
		projectLat	= extras.getInt("mProjectLat", -1);
		projectLon	= extras.getInt("mProjectLon", -1);
		// A missing kind code falls back to 0, and that value is still used for the lookup.
		kind1Code = extras.getInt("kind1Code", 0);
	}
	
	@Override
	public String getScreenName() {
		return getString(StringIds.around_sub_category_screen_name);
	}

	@Override
	public String[] getImageUrls() {
		
		kind2List = KindSearch.INSTANCE.getKind2List(kind1Code);
		
		// The names are copied in list order, which is what keeps grid positions aligned with
		// kind2List.
		final String[] names = new String[kind2List.size()];
		for(int i=0;i<kind2List.size();++i) {
			names[i] = ((NDB_KIND_INFO)kind2List.get(i)).kind2_name;
		}
		return names;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadImageAdapter();
	}
	
	@Override
	int getColumnCount() {
		// Landscape uses 2 columns and portrait uses 3.
		int result = isLandscape() ? 2 : 3;
		
		return result;
	};

	@Override
	public void onGridItemClick(View v, int position, long id) {

		NDB_KIND_INFO kind2 = (NDB_KIND_INFO)kind2List.get(position);
		 
		String subTitle = kind2.kind2_name;
		BD_NDB_KIND_INFO bundle = new BD_NDB_KIND_INFO(kind2);
		
		// The confirmation dialog is shown and the result activity is started right away, without
		// waiting for the dialog.
		showDialogWithTitle(getString(StringIds.kind_selected_title), StringIds.kind_selected_message, subTitle);
		
		startActivity(UIInfoSearchKindResult.IntentFactory.createIntentFromKindInfo(this, bundle, subTitle, projectLat, projectLon));
	}
}
