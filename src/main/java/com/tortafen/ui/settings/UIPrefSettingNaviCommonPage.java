package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsSwitchWidget;

import base.BaseSettingsActivity;

import res.Drawables;
import res.Layouts;
import res.Strings;
import res.ViewIds;

/**
 * One on/off page for each navigation hint that UIPrefSettingNaviHint opens with a layout key
 * ("TMCInfo", "CCTV", ...). The key picks the title, image, description and the setting that the
 * switch reads and writes; the hint page shows the same setting as its row's summary.
 */
public class UIPrefSettingNaviCommonPage extends BaseSettingsActivity {
    protected String layoutId = "";
    protected int titleResId;
    protected int imageResId;
    protected int textResId;
    protected ImageView imageView;
    protected TextView textView;
    protected SettingsSwitchWidget switchWidget;

    /**
     * Sets the title, image and description of the page that layoutId names.
     */
    private void applyLayoutConfig(String layoutId) {
        this.layoutId = layoutId;
        switch (layoutId) {
            case "TMCInfo":
                setPage(Strings.navi_hint_tmc_title, Drawables.navi_hint_tmc_image, Strings.navi_hint_tmc_desc);
                break;
            case "CCTV":
                setPage(Strings.navi_hint_cctv_title, Drawables.navi_hint_cctv_image, Strings.navi_hint_cctv_desc);
                break;
            case "RoadKill":
                setPage(Strings.navi_hint_road_kill_title, Drawables.navi_hint_road_kill_image, Strings.navi_hint_road_kill_desc);
                break;
            case "ComplexRoadSim":
                setPage(Strings.navi_hint_complex_road_sim_title, Drawables.navi_hint_complex_road_sim_image, Strings.navi_hint_complex_road_sim_desc);
                break;
            case "ComplexRoadZoomIn":
                setPage(Strings.navi_hint_complex_road_zoom_in_title, Drawables.navi_hint_complex_road_zoom_in_image, Strings.navi_hint_complex_road_zoom_in_desc);
                break;
            case "RoadDirection":
                setPage(Strings.navi_hint_road_direction_title, Drawables.navi_hint_road_direction_image, Strings.navi_hint_road_direction_desc);
                break;
            case "MutilRoadDirection":
                setPage(Strings.navi_hint_multi_road_direction_title, Drawables.navi_hint_multi_road_direction_image, Strings.navi_hint_multi_road_direction_desc);
                break;
            case "NationalFreeway":
                setPage(Strings.navi_hint_national_freeway_title, Drawables.navi_hint_national_freeway_image, Strings.navi_hint_national_freeway_desc);
                break;
            case "DestinationDirection":
                setPage(Strings.navi_hint_destination_direction_title, Drawables.navi_hint_destination_direction_image, Strings.navi_hint_destination_direction_desc);
                break;
            case "RouteTraffic":
                setPage(Strings.navi_hint_route_traffic_title, Drawables.navi_hint_route_traffic_image, Strings.navi_hint_route_traffic_desc);
                break;
            case "HsrInfo":
                setPage(Strings.navi_hint_hsr_title, Drawables.navi_hint_hsr_image, Strings.navi_hint_hsr_desc);
                break;
        }
        if (titleResId != 0) {
            setTitle(getString(titleResId));
        }
    }

    private void setPage(int titleResId, int imageResId, int textResId) {
        this.titleResId = titleResId;
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    /** The stored state of the setting this page's key names. */
    boolean isSettingEnabled() {
        NaviPrefs.ensurePrefs(this);
        switch (layoutId) {
            case "TMCInfo": return NaviPrefs.TrafficDisplaySettings.isTmcShown(this);
            case "CCTV": return NaviPrefs.TrafficDisplaySettings.isCctvShown(this);
            case "RoadKill": return NaviPrefs.isRoadKillEnabled(this);
            case "ComplexRoadSim": return NaviPrefs.RoadViewSettings.isComplexSimShown();
            case "ComplexRoadZoomIn": return NaviPrefs.RoadViewSettings.isComplexRoadShown();
            case "RoadDirection": return NaviPrefs.RoadViewSettings.isRoadDirectionShown();
            case "MutilRoadDirection": return NaviPrefs.RoadViewSettings.isMultiRoadDirectionShown();
            case "NationalFreeway": return NaviPrefs.RoadViewSettings.isNationalBuildingShown();
            case "DestinationDirection": return NaviPrefs.RoadViewSettings.isDestinationLineShown();
            case "RouteTraffic": return NaviPrefs.TrafficDisplaySettings.isRouteTrafficShown(this);
            case "HsrInfo": return NaviPrefs.RoadViewSettings.isHsrEnabled(this);
            default: return false;
        }
    }

    /** Stores the switch's state through the setter of the setting this page's key names. */
    void setSettingEnabled(boolean enabled) {
        switch (layoutId) {
            case "TMCInfo": NaviPrefs.TrafficDisplaySettings.setTmcShown(this, enabled); break;
            case "CCTV": NaviPrefs.TrafficDisplaySettings.setCctvShown(this, enabled); break;
            case "RoadKill": NaviPrefs.setRoadKillAlarm(this, enabled); break;
            case "ComplexRoadSim": NaviPrefs.RoadViewSettings.setComplexSimShown(this, enabled); break;
            case "ComplexRoadZoomIn": NaviPrefs.RoadViewSettings.setComplexRoadShown(this, enabled); break;
            case "RoadDirection": NaviPrefs.RoadViewSettings.setRoadDirectionShown(this, enabled); break;
            case "MutilRoadDirection": NaviPrefs.RoadViewSettings.setMultiRoadDirectionShown(this, enabled); break;
            case "NationalFreeway": NaviPrefs.RoadViewSettings.setNationalBuildingShown(this, enabled); break;
            case "DestinationDirection": NaviPrefs.RoadViewSettings.setDestinationLineShown(this, enabled); break;
            case "RouteTraffic": NaviPrefs.TrafficDisplaySettings.setRouteTrafficShown(this, enabled); break;
            case "HsrInfo": NaviPrefs.RoadViewSettings.setHsrEnabled(this, enabled); break;
        }
    }

    @Override
    public void onPrepareLayout() {
        imageView = findViewById(ViewIds.navi_common_image);
        textView = findViewById(ViewIds.navi_common_text);
        switchWidget = findViewById(ViewIds.navi_common_switch);
    }

    @Override
    public void readExtras(Bundle b) {
        // A missing layout_id leaves the page without a setting: the switch reads off and stores
        // nothing.
        if (b != null && b.get(layoutIdKey) != null) {
            applyLayoutConfig(b.get(layoutIdKey).toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (titleResId != 0) {
            imageView.setImageResource(imageResId);
            textView.setText(getString(textResId));
            switchWidget.setTitle(getString(titleResId));
        }
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_common_page;
    }

    @Override
    public String getScreenName() {
        return titleResId != 0 ? getString(titleResId) : getString(Strings.navi_hint_title);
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
        switchWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSettingEnabled(isChecked);
            }
        });
    }

    @Override
    public void setupContent() {
        switchWidget.setChecked(isSettingEnabled());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
