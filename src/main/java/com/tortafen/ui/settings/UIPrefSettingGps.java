/*
 * Offers a choice of location source, with the NMEA option hidden so only the system source can be
 * picked. The stored index is compared with LocationSource ordinals to check the matching button;
 * choosing system stops the running LocationService, stores SYSTEM and unchecks NMEA. The button
 * fields are assigned in onPrepareLayout, so restoreSelection and the listeners need that call to
 * have run first.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import app.base.BasePrefsActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppSettings;
import app.util.LocationService;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

public class UIPrefSettingGps extends BasePrefsActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		restoreSelection();
	}

	private void restoreSelection() {
		// Indexes are compared by ordinal, so reordering the LocationSource enum would change
		// which button a saved index selects; an index matching neither leaves both unchecked.
		int index = AppSettings.SystemLocationStore.getSystemLocationIndex(this);
		if (index == LocationService.LocationSource.SYSTEM.ordinal()) {
			systemButton.setChecked(true);
		}
		else if (index == LocationService.LocationSource.NMEA.ordinal()) {
			nmeaButton.setChecked(true);
		}
	}

	
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// The action-bar home button closes the screen instead of passing to the superclass.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	
	/* UI Handlers */
	SettingsRadioGroupWidget 	sourceGroup;
	SettingsRadioButtonWidget	systemButton, nmeaButton;
	
	@Override
	public void onPrepareLayout()
	{
		sourceGroup = 	(SettingsRadioGroupWidget) findViewById(ResId.GPS_SOURCE_GROUP);
		systemButton = 	(SettingsRadioButtonWidget) findViewById(ResId.GPS_SOURCE_SYSTEM);
		nmeaButton = 	(SettingsRadioButtonWidget) findViewById(ResId.GPS_SOURCE_NMEA);

		// Hidden but still in use: selectSystemSource unchecks it, and restoreSelection can still
		// check it if NMEA was stored.
		nmeaButton.setVisibility(View.GONE);
	}
	
	@Override
	public void readExtras(Bundle extras)
	{
		
	}
	
	
	@Override
	public void	isGuideUnavailable()
	{
		systemButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Only a newly checked state acts; the unchecked event is ignored.
				if(isChecked == false) return;

				UIPrefSettingGps.this.selectSystemSource();
			}
		});
		nmeaButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
			}
		});
	}
	void selectSystemSource()
	{
		LocationService locationService = LocationService.getInstance(this);
		// When getInstance returns null nothing is stored and NMEA stays as it was, so the choice
		// is not saved.
		if ( locationService != null)
		{
			locationService.stop();
			AppSettings.SystemLocationStore.setSystemLocationIndex(this, LocationService.LocationSource.SYSTEM);
			nmeaButton.setChecked(false);
		}
	}
	
	
	@Override
	public void setupContent()
	{
	}
	
	/* System Methods */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		
	}
	
	
	/* Others */
	@Override
	public int getLayoutId()
	{
		return ResLayout.SETTING_GPS;
	}
	
	@Override
	public String getScreenName()
	{
		return getString(ResourceIds4.GPS_SCREEN_NAME);
	}

}
