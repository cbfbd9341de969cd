/*
 * Lets the user pick a city from a grid of first-level administrative names, then a town within
 * it, and returns the choice to the caller. Position 0 returns the current city at once; any other
 * position opens UiCityTownFilterActivity and passes its result back unchanged.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.util.AdminCache;

public class UICityFilterActivity extends GridPageBase {

	@Override
	public String[] getImageUrls() {
		// Preloads the cache before reading the names; the array index matches the grid position.
		AdminCache.preload();
		return AdminCache.getAdmin1Names();
	}

	private static final int REQUEST_CODE_UICITYTOWNFILTERACTIVITY = 998;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the town screen's name, index and city name back to this screen's caller, then
		// finishes.
		if ((requestCode == REQUEST_CODE_UICITYTOWNFILTERACTIVITY)
				&& (resultCode == RESULT_OK)) {
			Bundle bd = data.getExtras();
			String sResultName = bd.getString("ResultName");
			String cityName = bd.getString("CityName");
			int adcode = bd.getInt("ResultCityIdx");
			returnCityResult(sResultName, adcode, cityName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadImageAdapter();
	}

	@Override
	boolean isSelectionEnabled() {
		return true;
	}

	private void openTownFilter(int venderIndex) {

		Intent intent = new Intent(UICityFilterActivity.this,
				UiCityTownFilterActivity.class);
		intent.putExtra("CityIndexForSelectedTown", venderIndex);
		String[] names = getImageUrls();
		// For example, a tap at position 3 sends index 3 and names[3].
		String cityName = names[venderIndex];
		intent.putExtra("CityName", cityName);
		startActivityForResult(intent, REQUEST_CODE_UICITYTOWNFILTERACTIVITY);
	}

	@Override
	public void onGridItemClick(View view, int adcode, long id) {
		// The parameter holds the grid position, and position 0 stands for the current city.
		boolean isCurrentCity = (adcode == 0);
		if (isCurrentCity) {
			returnCurrentCity();
		} else {
			openTownFilter(adcode);
		}
	}

	public void returnCityResult(String sResultName, int adcode, String cityName) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("ResultName", sResultName);
		resultIntent.putExtra("ResultCityIdx", adcode);
		resultIntent.putExtra("CityName", cityName);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	public void returnCurrentCity() {
		String sResultName = AdminCache.getFirstAdmin1Name();
		// Returns -1 as the index and uses the first admin name as both the result name and the
		// city name.
		returnCityResult(sResultName, -1, sResultName);
	}

}
