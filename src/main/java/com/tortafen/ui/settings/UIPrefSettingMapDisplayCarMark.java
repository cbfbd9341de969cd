/*
 * Settings screen with three buttons, for car, truck and big truck, each of which opens
 * UIPrefSettingMapChangeCarMark for that vehicle type. Each button is a quarter of the window
 * height tall, and the heights are recomputed on every configuration change. When the change
 * screen returns, the engine's vehicle mark is reset to the default vehicle type and its stored
 * model index, whatever the result.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.tortafen.model.ActionBarMenu;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.widget.SettingsButtonWidget;

import app.base.BasePrefsActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.route.planner.VehicleMark;
import app.route.planner.VehicleType;
import app.util.AppSettings;
import app.util.AppUtils;

public class UIPrefSettingMapDisplayCarMark extends  BasePrefsActivity {

	SettingsButtonWidget firstCarButton, secondCarButton, thirdCarButton;
	private boolean isReadyForOnConfigurationChanged = false;
	/**
	 * Returned by getScreenName as this screen's name.
	 */
	public final String pageTitle = "\u8eca\u8f1b\u5716\u793a\u8a2d\u5b9a\u9801";
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	
	}

	@Override
	public void setupContent() {
		
	}

	@Override
	public void onPrepareLayout() {
		firstCarButton = (SettingsButtonWidget) findViewById(ResId.buttonSettingMapDisplayFirstCar);
		secondCarButton = (SettingsButtonWidget) findViewById(ResId.buttonSettingMapDisplaySecondCar);
		thirdCarButton = (SettingsButtonWidget) findViewById(ResId.buttonSettingMapDisplayThirdCar);
		// Hides the car button when DeviceChecker reports isVersion200, leaving only the two truck
		// buttons.
		if (DeviceChecker.INSTANCE.isVersion200(this)) {
			firstCarButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void readExtras(Bundle extras) {

	}

	@Override
	public int getLayoutId() {
		return ResLayout.ui_pref_setting_map_display_car_mark;
	}

	@Override
	public String getScreenName() {
		return pageTitle;
	}
	
	private int getDisplayHeight() {
		return AppUtils.getWindowSize(this).y;
	}
	
	private void markInitialized() {
		isReadyForOnConfigurationChanged = true;
	}
	
	private void updateButtonLayouts() {
		// Example: a window height of 1920 gives buttons 480 high. All three buttons share one
		// LayoutParams instance.
		int size = getDisplayHeight() / 4;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size);
		firstCarButton.setWidgetLayoutParams(param);
		secondCarButton.setWidgetLayoutParams(param);
		thirdCarButton.setWidgetLayoutParams(param);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
    	
		// Runs for any request and result code, because the change screen leaves its preview mark
		// in the engine; this step puts back the default type with its stored index.
		int defaultCarType = AppSettings.VehicleMarkStore.getDefaultVehicleMark(this);
		CitusApi.VehicleApi.setVehicleMark(defaultCarType, AppSettings.VehicleMarkStore.getVehicleMarkIndex(this, new VehicleMark(defaultCarType)));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The window height can change with rotation, so the button heights are recomputed.
		updateButtonLayouts();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		markInitialized();
		updateButtonLayouts();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
    	// Up opens the map display settings screen with CLEAR_TOP, which clears any activities
    	// above it when it is already in the task.
    	if (itemId == android.R.id.home) {
        	// Respond to the action bar's Up/Home button
        	Intent intent = new Intent(this, UIPrefSettingMapDisplaySetting.class);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
            return true;
    	}
    	// Back-to-navi opens the map view; any other item goes to the base class.
    	if (itemId == ActionBarMenu.ACTION_BACK_TO_NAVI) {
        	openMapView();
            return true;
    	}
      return super.onOptionsItemSelected(item);
    }

	@Override
	public void setupListeners() {
		
		firstCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = UIPrefSettingMapChangeCarMark.createIntent(UIPrefSettingMapDisplayCarMark.this, VehicleType.CAR);
				// All three buttons use request code 0, and onActivityResult does not read it.
				startActivityForResult(it, 0);
			}
		});
		
		secondCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = UIPrefSettingMapChangeCarMark.createIntent(UIPrefSettingMapDisplayCarMark.this, VehicleType.TRUCK);
				startActivityForResult(it, 0);
			}
		});
		
		thirdCarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = UIPrefSettingMapChangeCarMark.createIntent(UIPrefSettingMapDisplayCarMark.this, VehicleType.BIG_TRUCK);
				startActivityForResult(it, 0);
			}
		});
	}
}
