package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsSwitchWidget;

import base.BaseSettingsActivity;

import res.Layouts;
import res.Strings;
import res.ViewIds;

/**
 * Speed-camera hints: one switch for each of the five camera kinds whose flags the navigation
 * hint page sums up as all, partly or not enabled.
 */
public class UIPrefSettingNaviForCamera extends BaseSettingsActivity {
    SettingsSwitchWidget fixedSwitch, mobileSwitch, distanceSwitch, redLightSwitch, sectionSwitch;

    @Override
    public void onPrepareLayout() {
        fixedSwitch = findViewById(ViewIds.camera_fixed_switch);
        mobileSwitch = findViewById(ViewIds.camera_mobile_switch);
        distanceSwitch = findViewById(ViewIds.camera_distance_switch);
        redLightSwitch = findViewById(ViewIds.camera_red_light_switch);
        sectionSwitch = findViewById(ViewIds.camera_section_switch);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenName());
        fixedSwitch.setTitle(getString(Strings.camera_fixed_title));
        mobileSwitch.setTitle(getString(Strings.camera_mobile_title));
        distanceSwitch.setTitle(getString(Strings.camera_distance_title));
        redLightSwitch.setTitle(getString(Strings.camera_red_light_title));
        sectionSwitch.setTitle(getString(Strings.camera_section_title));
    }

    @Override
    public void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_for_camera;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.camera_speed_limit_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setListeners() {
        fixedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NaviPrefs.CameraDisplaySettings.setFixedViewShown(UIPrefSettingNaviForCamera.this, isChecked);
            }
        });
        mobileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NaviPrefs.CameraDisplaySettings.setMobileViewShown(UIPrefSettingNaviForCamera.this, isChecked);
            }
        });
        distanceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NaviPrefs.CameraDisplaySettings.setDistanceViewShown(UIPrefSettingNaviForCamera.this, isChecked);
            }
        });
        redLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NaviPrefs.CameraDisplaySettings.setRedLightShown(UIPrefSettingNaviForCamera.this, isChecked);
            }
        });
        sectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NaviPrefs.CameraDisplaySettings.setSectionShown(UIPrefSettingNaviForCamera.this, isChecked);
            }
        });
    }

    @Override
    public void setupContent() {
        NaviPrefs.ensurePrefs(this);
        fixedSwitch.setChecked(NaviPrefs.CameraDisplaySettings.isFixedViewShown());
        mobileSwitch.setChecked(NaviPrefs.CameraDisplaySettings.isMobileViewShown());
        distanceSwitch.setChecked(NaviPrefs.CameraDisplaySettings.isDistanceViewShown());
        redLightSwitch.setChecked(NaviPrefs.CameraDisplaySettings.isRedLightShown());
        sectionSwitch.setChecked(NaviPrefs.CameraDisplaySettings.isSectionShown());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
