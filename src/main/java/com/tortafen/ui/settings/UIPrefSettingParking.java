/*
 * Two-choice parking setting with radio buttons for option 0 and option 1. Both listeners go
 * through selectOption, which keeps the buttons mutually exclusive and saves the chosen number
 * through AppSettings.ParkingSettingStore. onResume restores the stored choice through the same
 * path.
 */
package com.tortafen.ui.settings;

import android.os.Bundle;

import com.tortafen.widget.SettingsRadioButtonWidget;

import app.base.BaseActivity;

import app.util.AppSettings;

import res.Layouts;
import res.Strings;
import res.ViewIds;

public class UIPrefSettingParking extends BaseActivity {
    private SettingsRadioButtonWidget option1Radio, option0Radio;

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        option1Radio = findViewById(ViewIds.parking_option_1);
        option0Radio = findViewById(ViewIds.parking_option_0);
    }

    @Override
    protected void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_parking;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.parking_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuMode(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreSelection();
    }

    @Override
    public void setupListeners() {
        option1Radio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            option1Preference(isChecked);
        });
        option0Radio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            option0Preference(isChecked);
        });
    }

    private void option0Preference(boolean ischecked) {
        selectOption(0, ischecked);
    }

    private void option1Preference(boolean isChecked) {
        selectOption(1, isChecked);
    }

    private void selectOption(int option, boolean isChecked) {
        // Uncheck callbacks return here, so clearing the other button never saves anything.
        if (!isChecked) return;
        // Both buttons are set explicitly. A stored value other than 0 or 1 leaves both unchecked
        // yet is still written back; e.g. 2 sets both to false and stores 2.
        option0Radio.setChecked(option == 0);
        option1Radio.setChecked(option == 1);
        AppSettings.ParkingSettingStore.setSettingParkingNormal(UIPrefSettingParking.this, option);
    }

    private void restoreSelection() {
        // Passes true so the guard lets the stored option through; as a result the same value is
        // also written back.
        selectOption(AppSettings.ParkingSettingStore.getSettingParkingNormal(this), true);
    }
}
