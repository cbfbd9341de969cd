/*
 * Lets the user pick day or night driving mode with two radio widgets that are kept mutually
 * exclusive by hand and stored as one boolean in AppSettings. onPrepareLayout finds the widgets,
 * setupContent checks one of them from the stored value, and isGuideUnavailable attaches listeners
 * that send both through applyDrivingMode.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.CompoundButton;

import app.base.BasePrefsActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppSettings;
import com.tortafen.widget.SettingsRadioButtonWidget;

public class UIPrefSettingDrivingMode extends BasePrefsActivity
{		
	private SettingsRadioButtonWidget dayModeButton, nightModeButton;
	private String title;
	/**
	 * Mode codes passed to applyDrivingMode; only the comparison with them matters, and day maps
	 * to true in the stored setting.
	 */
	private final int MODE_DAY = 0, MODE_NIGHT = 1;

	/* Basic States */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		title = getString(ResourceIds4.SETTINGS_TITLE);
	}
	@Override
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setFullscreen(this);
	}
	
	@Override
	public void readExtras(Bundle extras)
	{
		
	}
	@Override
	public void onPrepareLayout()
	{
		dayModeButton = (SettingsRadioButtonWidget)   findViewById(ResId.DRIVING_MODE_DAY);
		nightModeButton = (SettingsRadioButtonWidget) findViewById(ResId.DRIVING_MODE_NIGHT);
	}

	
		
	@Override
	public void	isGuideUnavailable()
	{	
		dayModeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				applyDrivingMode(MODE_DAY, isChecked);
			}
		});
		
		nightModeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				applyDrivingMode(MODE_NIGHT, isChecked);
			}
		});
	}
	
	private void applyDrivingMode(int mode, boolean isChecked)
	{
		// Unchecking also fires the listeners: setChecked below re-enters the other widget's
		// listener with false, and this return ends that nested call so it cannot write the
		// opposite mode.
		if(!isChecked) return;
		
		boolean isDayModeChecked = (mode == MODE_DAY) ? true : false;
		boolean isNightModeChecked = (mode == MODE_NIGHT) ? true : false;
		
		dayModeButton.setChecked(isDayModeChecked);
		nightModeButton.setChecked(isNightModeChecked);
		// Stores true for day and false for night; for example, tapping night gives
		// isDayModeChecked false, unchecks day and saves false.
		AppSettings.setNaviDrivingMode(getBaseContext(), isDayModeChecked);
	}

	@Override
	public void setupContent()
	{
		// Exactly one widget ends up checked, the one matching the stored boolean.
		boolean isDayModeChecked = AppSettings.isNaviDrivingMode(this);		
		dayModeButton.setChecked(isDayModeChecked);
		nightModeButton.setChecked(!isDayModeChecked);	
	}
	
	/* System Methods */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { }
	
	/* Others */
	@Override
	public int getLayoutId()
	{
		return ResLayout.SETTING_DRIVING_MODE;
	}
	
	@Override
	public String getScreenName()
	{
		return getString(ResourceIds4.DRIVING_MODE_SCREEN_NAME);
	}
}
