/*
 * Settings screen with twelve switches that turn map POI icon categories on or off. setupContent
 * shows each category's current state from AppSettings, and each switch writes its new state back
 * through the matching AppSettings setter. When one of the twelve display preference keys changes,
 * onSharedPreferenceChanged reads the stored value. applyCategoryToggle then turns the key's
 * suffix into display codes through MapIconFileParser and sets the visibility of each code in
 * NaviPrefs.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsSwitchWidget;

import app.base.BasePrefsActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.util.AppSettings;
import app.util.DebugLog;
import app.util.MapIconFileParser;

public class UIPrefSettingMapDisplayIconMenu extends BasePrefsActivity{
	/**
	 * One switch per POI category; each one pairs with an AppSettings getter in setupContent, a
	 * setter in setupListeners and a display key in onSharedPreferenceChanged.
	 */
	SettingsSwitchWidget
			educationSwitch, foodSwitch, transitSwitch, gasStationSwitch,
			parkingSwitch, otherCarServiceSwitch,
			shoppingSwitch, medicalServiceSwitch, travelSwitch, othersSwitch,
			governmentSwitch, financeSwitch;

	public final String menuKey = "UIPrefSettingMapDisplayIconMenu";
	/**
	 * Returned by getScreenName as this screen's name.
	 */
	public final String menuTitle = "\u5730\u5716\u986f\u793a\u5716\u793a";

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Other preference keys are ignored; only these twelve category keys reach the engine.
		if (key.equals("displayGovernment") ||
				key.equals("displayFinance") ||
				key.equals("displayEducation") ||
				key.equals("displayFood") ||
				key.equals("displayTransit") ||
				key.equals("displayGasStation") ||
				key.equals("displayParking") ||
				key.equals("displayOtherCarService") ||
				key.equals("displayShopping") ||
				key.equals("displayMedicalService") ||
				key.equals("displayTravel") ||
				key.equals("displayOthers")) {

			// Reads the new value with a default of true, so a missing key counts as shown.
			boolean isOn = AppSettings.prefs.getBoolean(key, true);
			applyCategoryToggle(key, isOn);

			Log.d("SharedPreference", "Changed!!" + sharedPreferences.toString());
		}

	}
	
	@Override
	public void setupContent() {
		// Sets each switch from its stored value; the listeners in setupListeners handle later
		// changes.
		governmentSwitch.setChecked(AppSettings.isGovernmentDisplayed());
		financeSwitch.setChecked(AppSettings.isFinanceDisplayed());
		educationSwitch.setChecked(AppSettings.isEducationDisplayed());
		foodSwitch.setChecked(AppSettings.isFoodDisplayed());
		transitSwitch.setChecked(AppSettings.isTransitDisplayed());
		gasStationSwitch.setChecked(AppSettings.isGasStationDisplayed());
		parkingSwitch.setChecked(AppSettings.isParkingDisplayed());
		otherCarServiceSwitch.setChecked(AppSettings.isOtherCarServiceDisplayed());
		shoppingSwitch.setChecked(AppSettings.isShoppingDisplayed());
		medicalServiceSwitch.setChecked(AppSettings.isMedicalServiceDisplayed());
		travelSwitch.setChecked(AppSettings.isTravelDisplayed());
		othersSwitch.setChecked(AppSettings.isOthersDisplayed());
	}

	// The category keyword follows the "display" prefix of the preference key
	private void applyCategoryToggle(String key, boolean isVisible) {
		// A null key, or one shorter than 7 characters, cannot hold a category suffix and only
		// leads to the debug toast below.
		if (key != null && key.length() >= 7) {
			// Example: "displayFood" drops its 7-character "display" prefix and yields "Food", and
			// "displayGasStation" yields "GasStation".
			String keyword = key.substring(7, key.length());
			// One keyword can map to several display codes; a null result leaves the engine
			// unchanged.
			int[] code = MapIconFileParser.getDisplayCode(this, keyword);

			if(code != null) {
				for (int scode : code) {
					// Every code of the category gets the same visibility.
					NaviPrefs.PoiDisplaySettings.setPoiCategoryVisible(scode, isVisible);
				}
			}
		} else {
			// The warning toast appears only when debug logging is on.
			if (DebugLog.isEnabled()) {
				Toast.makeText(this, "Please check preference key", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onPrepareLayout() {
		// setupContent and setupListeners dereference these fields, so this lookup has to run
		// before them.
		governmentSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingGovernment);
		financeSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingFinance);
		educationSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingEducation);
		foodSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingFood);
		transitSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingTransit);
		gasStationSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingGasStation);
		parkingSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingParking);
		otherCarServiceSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingOtherCarService);
		shoppingSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingShopping);
		medicalServiceSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingMedicalService);
		travelSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingTravel);
		othersSwitch = (SettingsSwitchWidget) findViewById(ResId.switchSettingOthers);
	}

	@Override
	public void readExtras(Bundle extras) {}

	@Override
	public int getLayoutId() {
		return ResLayout.ui_pref_setting_map_display_icon_menu;
	}

	@Override
	public String getScreenName() {
		return menuTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up returns to the map display settings screen, clearing any activities above it in
			// the task.
			case android.R.id.home:
				// Respond to the action bar's Up/Home button
				Intent intent = new Intent(this, UIPrefSettingMapDisplaySetting.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			// Other items fall through to BasePrefsActivity.
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void setupListeners() {
		// Each listener only calls its AppSettings setter; the engine visibility is applied in
		// onSharedPreferenceChanged when one of the twelve display keys changes.
		governmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayGovernment(isChecked);
			}
		});
		financeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayFinance(isChecked);
			}
		});
		educationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayEducation(isChecked);
			}
		});
		
		foodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayFood(isChecked);
			}
		});
		
		transitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayTransit(isChecked);
			}
		});
		
		gasStationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayGasStation(isChecked);
			}
		});
		
		parkingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayParking(isChecked);
			}
		});
		
		otherCarServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This switch calls setDisplayOtherCar, while its key in onSharedPreferenceChanged
				// is displayOtherCarService.
				AppSettings.setDisplayOtherCar(isChecked);
			}
		});
		
		shoppingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayShopping(isChecked);
			}
		});
		
		medicalServiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayMedicalService(isChecked);
			}
		});
		
		travelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayTravel(isChecked);
			}
		});
		
		othersSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppSettings.setDisplayOthers(isChecked);
			}
		});	
	}
}
