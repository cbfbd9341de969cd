/*
 * Single-switch screen that turns the navigation info panel on or off. onPrepareLayout binds the
 * switch, setupContent shows the stored value from AppSettings, and the listener set in
 * setListeners writes each change straight back.
 */
package com.tortafen.ui.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tortafen.widget.SettingsSwitchWidget;

import base.BaseSettingsActivity;

import app.util.AppSettings;

import res.Layouts;
import res.Strings;
import res.ViewIds;

public class UIPrefSettingNaviInfoPanel extends BaseSettingsActivity {
    private SettingsSwitchWidget infoSwitch;
    private String title;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies fullscreen mode whenever this activity receives a configuration change.
        setFullscreen(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getString(Strings.navi_info_panel_label);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareLayout() {
        infoSwitch = findViewById(ViewIds.info_panel_switch);
    }

    @Override
    public void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_info_panel;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.navi_info_panel_title);
    }

    @Override
    public void setListeners() {
        // Saves on every toggle, so there is no separate save step; leaving the screen keeps the
        // last state.
        infoSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            AppSettings.setNaviInfoPanel(this, isChecked);
        });


    }

    @Override
    public void setupContent() {
        // Reads the stored flag so the switch matches the setting each time content is set up.
        infoSwitch.setChecked(AppSettings.isNaviInfoPanelShown(this));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
