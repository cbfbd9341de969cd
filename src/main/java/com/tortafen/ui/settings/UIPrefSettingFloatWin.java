/*
 * Edits two floating-window settings: an on/off switch and a value from 0 to 255 on a seek bar.
 * onPrepareLayout sets the bar's range and position from the stored value, setupContent sets the
 * switch, and isGuideUnavailable attaches listeners that write each control back to AppSettings.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.base.BasePrefsActivity;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AppSettings;
import com.tortafen.widget.SettingsSwitchWidget;

public class UIPrefSettingFloatWin extends BasePrefsActivity
{		
	private SettingsSwitchWidget floatWinSwitch;
	private SeekBar opacitySeekBar;
	private String title;
	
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
		floatWinSwitch = (SettingsSwitchWidget) findViewById(ResId.FLOAT_WIN_SWITCH);
		
		opacitySeekBar = (SeekBar) findViewById(ResId.FLOAT_WIN_OPACITY);
		// setProgress must follow setMax: the default max is 100, so a stored value such as 200
		// would otherwise be clamped to 100.
		opacitySeekBar.setMax(255);
		opacitySeekBar.setProgress(AppSettings.getHudWindowFloat(this));
	}

	
		
	@Override
	public void	isGuideUnavailable()
	{	
		floatWinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The ternary yields isChecked itself; each toggle writes the new state at once.
				AppSettings.setHudWindow(UIPrefSettingFloatWin.this, (isChecked == true) ? true : false );
			}
		});
		
		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}


			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}


			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Saved only when the finger lifts, so dragging from 50 to 180 writes 180 once
				// rather than every step in between.
				int seekValue = seekBar.getProgress();
				AppSettings.setHudWindowFloat(UIPrefSettingFloatWin.this, seekValue);
			}
		});
	}
	


	@Override
	public void setupContent()
	{
		// Only the switch is set here; the bar's position comes from onPrepareLayout.
		boolean bOn = AppSettings.isHudWindowEnabled(this);
		floatWinSwitch.setChecked(bOn);
	}
	
	
	/* System Methods */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { }
	
	/* Others */
	@Override
	public int getLayoutId()
	{
		return ResLayout.SETTING_FLOAT_WIN;
	}
	
	@Override
	public String getScreenName()
	{
		return getString(ResourceIds4.FLOAT_WIN_SCREEN_NAME);
	}
}
