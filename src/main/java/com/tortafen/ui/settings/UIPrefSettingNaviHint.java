/*
 * Settings hub for navigation hints. Each row is a SettingsButtonWidget: its summary shows the
 * current state of one setting, and clicking it opens a detail page. onCreate loads the shared
 * summary strings, onPrepareLayout binds the rows, and setListeners wires each row to its page.
 * setupContent runs on every onResume and re-reads AppSettings and NaviPrefs, so a changed value
 * appears once this screen is back in front. Plain toggles show the fixed on/off labels, while
 * grouped settings show all-enabled, partial or off.
 */
package com.tortafen.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.tortafen.engine.struct.AI_Camera_Setting;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.widget.SettingsButtonWidget;

import base.BaseSettingsActivity;

import app.util.AppSettings;

import java.util.ArrayList;

import res.Layouts;
import res.Strings;
import res.ViewIds;

public class UIPrefSettingNaviHint extends BaseSettingsActivity {
    /**
     * Fixed on/off summary texts for the plain toggle rows; toStateText and the inline ternaries
     * both choose between these two.
     */
    private final String onLabel = "開啟", offLabel = "關閉";
    /**
     * Row widgets, bound in onPrepareLayout; they are null until then, so setListeners and
     * setupContent must run after it.
     */
    SettingsButtonWidget tmcButton, cctvButton, complexRoadSimButton, complexRoadZoomInButton,
            cameraSpeedLimitButton, roadSpeedInfoButton,
            roadDirectionButton, multiRoadDirectionButton,
            nationalFreewayButton, destinationDirectionButton,
            routeTrafficButton, hsrInfoButton,
            remainInfoButton, techEnforcementButton, roadKillButton;
    /**
     * Resource strings filled by initStrings in onCreate. hsrDisabledText is also the fallback
     * summary of the tech-enforcement row, and the camera and tech-enforcement rows share
     * allEnabledText and partialEnabledText.
     */
    private String hsrEnabledText,
            hsrDisabledText,
            allEnabledText,
            partialEnabledText;

    /**
     * Handler for one of the three rows wired by method reference in setListeners; it opens its
     * page with a key naming the setting, like the anonymous listeners do.
     */
    private void onHsrInfoClick(View v) {
        launchWithLayout(this, UIPrefSettingNaviCommonPage.class, "HsrInfo");
    }

    private void onRemainInfoClick(View v) {
        launchWithLayout(this, UIPrefSettingNaviRemainInfoType.class, "RemainInfo");
    }

    private void onTechEnforcementClick(View v) {
        launchWithLayout(this, UIPrefSettingNaviForTechEnforcement.class, "TechEnforcement");
    }

    /**
     * Maps the stored arrive-info type to a summary string. Because myVar starts at the default
     * text, both -1 and any value outside -1..3 end up showing it; e.g. 2 gives
     * remain_info_type_2, while 7 gives the default.
     */
    private void updateRemainInfoSummary() {
        int type = NaviPrefs.RoadViewSettings.getArriveInfoType(this);
        String myVar = getString(Strings.remain_info_type_default);
        switch (type) {
            case -1:
                myVar = getString(Strings.remain_info_type_default);
                break;
            case 0:
                myVar = getString(Strings.remain_info_type_0);
                break;
            case 1:
                myVar = getString(Strings.remain_info_type_1);
                break;
            case 2:
                myVar = getString(Strings.remain_info_type_2);
                break;
            case 3:
                myVar = getString(Strings.remain_info_type_3);
                break;
        }
        remainInfoButton.setSummary(myVar);
    }

    /**
     * Counts the enabled AI camera entries to pick one of three summaries. An empty list, or none
     * enabled, keeps the disabled text; all enabled gives allEnabledText; anything between gives
     * partialEnabledText. Example: 3 entries with 2 enabled gives onCount 2, which is not 3 but is
     * above 0, so the summary is partial.
     */
    private void updateCameraSummary() {
        String myVar = hsrDisabledText;
        ArrayList<AI_Camera_Setting> aiSettings = NaviPrefs.AiCameraSettings.getAiCameraSettingsWithState(this);

        int onCount = 0;
        for (AI_Camera_Setting setting : aiSettings) {
            if (setting.getEnable()) {
                onCount++;
            }
        }
        // Without the emptiness check, an empty list would satisfy onCount == size (0 == 0) and
        // wrongly show all enabled.
        if (!aiSettings.isEmpty()) {
            if (onCount == aiSettings.size()) {
                myVar = allEnabledText;
            } else if (onCount > 0) {
                myVar = partialEnabledText;
            }
        }
        techEnforcementButton.setSummary(myVar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the summary strings once, before onResume runs setupContent, which reads them.
        initStrings();
    }

    @Override
    public void onPrepareLayout() {
        tmcButton = findViewById(ViewIds.tmc_info);
        cctvButton = findViewById(ViewIds.cctv);
        complexRoadSimButton = findViewById(ViewIds.complex_road_sim);
        complexRoadZoomInButton = findViewById(ViewIds.complex_road_zoom_in);
        cameraSpeedLimitButton = findViewById(ViewIds.camera_speed_limit);
        roadSpeedInfoButton = findViewById(ViewIds.road_speed_info);
        roadDirectionButton = findViewById(ViewIds.road_direction);
        multiRoadDirectionButton = findViewById(ViewIds.multi_road_direction);
        nationalFreewayButton = findViewById(ViewIds.national_freeway);
        destinationDirectionButton = findViewById(ViewIds.destination_direction);
        routeTrafficButton = findViewById(ViewIds.route_traffic);
        roadKillButton = findViewById(ViewIds.road_kill);
        remainInfoButton = findViewById(ViewIds.remain_info);
        hsrInfoButton = findViewById(ViewIds.hsr_info);
        techEnforcementButton = findViewById(ViewIds.tech_enforcement);
    }

    @Override
    public void onResume() {
        // Summaries are refreshed on each resume rather than from a preference listener
        // (onSharedPreferenceChanged is empty). This is what shows values changed elsewhere once
        // the user is back on this screen.
        super.onResume();
        setupContent();
    }

    @Override
    public void readExtras(Bundle b) {
    }

    @Override
    public int getLayoutId() {
        return Layouts.pref_setting_navi_hint;
    }

    @Override
    public String getScreenName() {
        return getString(Strings.navi_hint_title);
    }

    @Override
    public void setListeners() {
        // Most rows open the shared UIPrefSettingNaviCommonPage and differ only in the key they
        // pass. The camera speed limit, road speed, remain-info and tech-enforcement rows open
        // their own page classes instead.
        tmcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "TMCInfo");
            }
        });

        cctvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "CCTV");
            }
        });

        roadKillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "RoadKill");
            }
        });

        complexRoadSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "ComplexRoadSim");
            }
        });

        complexRoadZoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "ComplexRoadZoomIn");
            }
        });

        cameraSpeedLimitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviForCamera.class, "CameraSpeedLimit");
            }
        });

        roadSpeedInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviForSpeedLimit.class, "RoadSpeedInfo");
            }
        });

        roadDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "RoadDirection");
            }
        });

        multiRoadDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "MutilRoadDirection");
            }
        });

        nationalFreewayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "NationalFreeway");
            }
        });

        destinationDirectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "DestinationDirection");
            }
        });

        routeTrafficButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWithLayout(UIPrefSettingNaviHint.this, UIPrefSettingNaviCommonPage.class, "RouteTraffic");
            }
        });

        hsrInfoButton.setOnClickListener(this::onHsrInfoClick);

        remainInfoButton.setOnClickListener(this::onRemainInfoClick);

        techEnforcementButton.setOnClickListener(this::onTechEnforcementClick);
    }

    @Override
    public void setupContent() {
        // Plain toggles: each reads one boolean and shows the on or off label. Some getters take
        // this as context and others take no argument.
        boolean getTmcViewShown = AppSettings.isTmcView(this);
        tmcButton.setSummary(getTmcViewShown ? onLabel : offLabel);


        boolean getCctvViewShown = AppSettings.isCctvView(this);
        cctvButton.setSummary(toStateText(getCctvViewShown));


        boolean getRoadKillEnable = AppSettings.isRoadKillEnabled();
        roadKillButton.setSummary(toStateText(getRoadKillEnable));


        boolean getComplexRoadSimView = AppSettings.isComplexSimView();
        complexRoadSimButton.setSummary(toStateText(getComplexRoadSimView));


        boolean getComplexRoadView = AppSettings.isComplexRoadView();
        complexRoadZoomInButton.setSummary(toStateText(getComplexRoadView));


        // Three-way summary over five camera flags: all true gives all-enabled, all false gives
        // the off label, and any mix gives partial. Example: only mobile and section on means
        // neither chain holds, so the summary is partial. Each getter may be called twice before a
        // branch is chosen.
        if (AppSettings.isCameraFixedView2() && AppSettings.isCameraMobileView() && AppSettings.isCameraDistanceView()
                && AppSettings.isCameraRedLightFailingView() && AppSettings.isCameraSectionView()) {
            cameraSpeedLimitButton.setSummary(allEnabledText);
        } else if (!AppSettings.isCameraFixedView2() && !AppSettings.isCameraMobileView() && !AppSettings.isCameraDistanceView()
                && !AppSettings.isCameraRedLightFailingView() && !AppSettings.isCameraSectionView()) {
            cameraSpeedLimitButton.setSummary(toStateText(false));
        } else {
            cameraSpeedLimitButton.setSummary(partialEnabledText);
        }

        int getRoadLimitRingType = AppSettings.getRoadLimitRingType();
        // Ring type 0 means off; any other value, negatives included, shows on.
        roadSpeedInfoButton.setSummary(getRoadLimitRingType == 0 ? offLabel : onLabel);


        boolean getRoadDirectionView = AppSettings.isRoadDirectionView();
        roadDirectionButton.setSummary(getRoadDirectionView ? onLabel : offLabel);


        boolean getMultiRoadDirectionView = AppSettings.isMultiRoadDirectionView();
        multiRoadDirectionButton.setSummary(getMultiRoadDirectionView ? onLabel : offLabel);


        boolean getNationalBuildingView = AppSettings.isNationalBuildingView();
        nationalFreewayButton.setSummary(getNationalBuildingView ? onLabel : offLabel);


        boolean getDestinationLineView = AppSettings.isDestinationLineView();
        destinationDirectionButton.setSummary(getDestinationLineView ? onLabel : offLabel);


        boolean isRouteTrafficShown = NaviPrefs.TrafficDisplaySettings.isRouteTrafficShown(this);
        routeTrafficButton.setSummary(isRouteTrafficShown ? onLabel : offLabel);

        // The HSR row uses the enabled/disabled resource strings rather than the fixed on/off
        // labels.
        boolean isHsrEnabled = AppSettings.isHsrEnabled(this);
        hsrInfoButton.setSummary(isHsrEnabled ? hsrEnabledText : hsrDisabledText);

        // These two rows use helpers because their summaries come from a type code and a list, not
        // a single flag.
        updateRemainInfoSummary();

        updateCameraSummary();
    }


    /**
     * Shared true/false-to-label mapping; it gives the same result as the inline ternaries in
     * setupContent.
     */
    public String toStateText(boolean isEnable) {
        return isEnable ? onLabel : offLabel;
    }

    void initStrings() {
        hsrEnabledText = getString(Strings.summary_enabled);
        hsrDisabledText = getString(Strings.summary_disabled);
        allEnabledText = getString(Strings.summary_all_enabled);
        partialEnabledText = getString(Strings.summary_partially_enabled);
    }

    /**
     * No-op; summaries change only through setupContent on resume.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
    }
}
