package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsRadioButtonWidget;
import com.tortafen.widget.SettingsRadioGroupWidget;

import base.BaseSettingsActivity;

import java.util.ArrayList;

import res.Layouts;
import res.Strings;
import res.ViewIds;

/**
 * Road speed-limit ring: off, or on at one of two margins. The button's index is the stored ring
 * type (0 off, 1 and 2 on), which the navigation hint page shows as off for 0 and on otherwise.
 */
public class UIPrefSettingNaviForSpeedLimit extends BaseSettingsActivity {
    protected SettingsRadioGroupWidget radioGroup;
    protected ArrayList<SettingsRadioButtonWidget> radioButtons = new ArrayList<>();

    @Override
    public void onPrepareLayout() {
        radioGroup = findViewById(ViewIds.road_limit_group);
        radioButtons = new ArrayList<>();
        radioButtons.add(findViewById(ViewIds.road_limit_off));
        radioButtons.add(findViewById(ViewIds.road_limit_type_1));
        radioButtons.add(findViewById(ViewIds.road_limit_type_2));
        for (SettingsRadioButtonWidget button : radioButtons) {
            radioGroup.trackWidget(button);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getScreenName());
        radioButtons.get(0).setTitle(getString(Strings.road_limit_off));
        radioButtons.get(1).setTitle(getString(Strings.road_limit_type_1));
        radioButtons.get(2).setTitle(getString(Strings.road_limit_type_2));
    }

    @Override
    public void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_for_speed_limit;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.road_speed_info_title);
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
        for (int i = 0; i < radioButtons.size(); i++) {
            final int ringType = i;
            SettingsRadioButtonWidget button = radioButtons.get(i);
            button.disableRadioClick();
            button.setOnClick(new SettingsRadioButtonWidget.OnClick() {
                @Override
                public void onClick2(SettingsRadioButtonWidget v, boolean isChecked) {
                    // Only the button that becomes checked stores its ring type.
                    if (!isChecked) {
                        return;
                    }
                    radioGroup.setOtherRadioButtonUncheck(ringType);
                    NaviPrefs.RoadLimitSettings.setRoadLimitRingType(UIPrefSettingNaviForSpeedLimit.this, ringType);
                }
            });
        }
    }

    @Override
    public void setupContent() {
        NaviPrefs.ensurePrefs(this);
        int ringType = NaviPrefs.RoadLimitSettings.getRoadLimitRingType();
        // A stored value outside 0..2 leaves every button unchecked.
        if (ringType >= 0 && ringType < radioButtons.size()) {
            radioGroup.setOtherRadioButtonUncheck(ringType);
            radioButtons.get(ringType).setChecked(true);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
