package com.tortafen.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import com.tortafen.widget.SettingsButtonWidget;

import app.base.BaseActivity;
import app.res.R;

/**
 * Map display settings: the page the settings list opens for the map's look, leading to the car
 * mark, the map colours, the map icons and the map theme.
 */
public class UIPrefSettingMapDisplaySetting extends BaseActivity {
    private SettingsButtonWidget carMarkItem, colorItem, iconMenuItem, themeItem;

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        carMarkItem = findViewById(R.id.map_display_car_mark);
        colorItem = findViewById(R.id.map_display_color);
        iconMenuItem = findViewById(R.id.map_display_icon_menu);
        themeItem = findViewById(R.id.map_display_theme);
    }

    @Override
    protected void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pref_setting_map_display;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.map_display_title);
    }

    @Override
    public void setupListeners() {
        carMarkItem.setOnClickListener(v -> open(UIPrefSettingMapDisplayCarMark.class));
        colorItem.setOnClickListener(v -> open(UIPrefSettingMapDisplayColor.class));
        iconMenuItem.setOnClickListener(v -> open(UIPrefSettingMapDisplayIconMenu.class));
        themeItem.setOnClickListener(v -> open(UIPrefSettingMapTheme.class));
    }

    private void open(Class<?> page) {
        startActivity(new Intent(this, page));
    }
}
