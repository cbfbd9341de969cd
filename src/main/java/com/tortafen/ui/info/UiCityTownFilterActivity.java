/*
 * Shows the towns of one city in a grid, using names that AdminCache provides for the city index
 * taken from the extras. Picking an item hands the caller a display name, an admin index and the
 * city name through setResult, then finishes. Item 0 returns the whole city; every other position
 * is resolved as a town.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AdminCache;

import com.tortafen.engine.struct.NDB_ADMIN_INFO;

public class UiCityTownFilterActivity extends GridPageBase {
	
	int cityIndex;
	String cityName;
	
	@Override
	public void readExtras(Bundle extras) {
		// With null extras, cityIndex stays 0 and cityName stays null.
		if(null == extras) {
			return;
		}
		
		cityName = extras.getString("CityName");
		cityIndex = extras.getInt("CityIndexForSelectedTown");
	}

	@Override
	public String[] getImageUrls() {
		
		// The cache is preloaded before the name lookup reads from it.
		AdminCache.preload();
		return AdminCache.getAdmin2Names(cityIndex);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadImageAdapter();
	}

	@Override
	public void onGridItemClick(View v, int position, long id) {
		
		// the first item stands for the whole city
		boolean isAllTown = position == 0;
		if(isAllTown) {
			selectWholeCity();
			
		} else {
			selectTown(position);
		}
		
	}
	
	public void returnResult(String name, int cityIdx) {
		Intent data = new Intent();
		
		data.putExtra("ResultName", name);
		data.putExtra("ResultCityIdx", cityIdx);
		data.putExtra("CityName", cityName);
		
		setResult(RESULT_OK, data);
		finish();
	}
	
	public void selectWholeCity() {//select city

		NDB_ADMIN_INFO admin = AdminCache.getAdmin(cityIndex);
		if(null == admin) {
			return;
		}
		
		// The label is the city name, a line break, then a fixed whole-area suffix.
		String townName = admin.admin1_name + "\n全區"; 
		returnResult(townName, admin.admin_idx);
	}

	public void selectTown(int position) {
		
		// The grid position is passed straight to the cache, so the grid order must match the
		// order of getAdmin2Names.
		NDB_ADMIN_INFO admin = AdminCache.getAdmin2(cityIndex, position);
		
		// A failed lookup returns without a result, so the activity stays open.
		if(null == admin) {
			return;
		}
		
		String townName = admin.admin1_name + "\n" + admin.admin2_name; 
		returnResult(townName, admin.admin_idx);
	}

}
