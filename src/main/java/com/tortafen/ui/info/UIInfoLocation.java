/*
 * Lets the user enter a location in one of four coordinate formats, each on its own tab, and opens
 * the location info page for it. onPrepareLayout builds the tabs and finds the inputs, onCreate
 * restores the last used tab tag from AppSettings, and onResume switches to it. The tab click
 * handlers and selectTab keep the currentTab field and the saved tag in step. When the confirm
 * button is pressed, readCoordinate parses the inputs of the current tab and fills locationText.
 * The handler then either shows an error toast or starts UIInfoLocationOrGPSPhotoInfo with the
 * position and that text.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.tortafen.jni.Coordinate;
import com.tortafen.model.KwPosition;

import app.base.BaseActivity;
import res.R;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.GeoUtil;
import app.util.DebugLog;

public class UIInfoLocation extends BaseActivity
{
    private EditText wgs84LonDegInput;
    private EditText wgs84LatDegInput;
    private EditText lonDegDmsInput;
    private EditText lonMinDmsInput;
    private EditText lonSecDmsInput;
    private EditText latDegDmsInput;
    private EditText latMinDmsInput;
    private EditText latSecDmsInput;
    private EditText twd67XInput;
    private EditText twd67YInput;
    private EditText poleIdInput;
    /**
     * Wired in setupListeners, which therefore needs onPrepareLayout to have run first.
     */
    Button confirmButton;
    private TabHost tabHost;
    /**
     * Tag of the active tab. It is loaded from AppSettings in onCreate and changed by the tab
     * click handlers, and readCoordinate uses it to choose which inputs to parse.
     */
    String currentTab;
    /**
     * Set by readCoordinate as a side effect and read right after by the confirm handler as the
     * text passed to the info page, so it always matches the last parse.
     */
    String locationText;

    /**
     * Static entry point used from the pole ID tab's click handler; it only forwards to the
     * private instance method.
     */
    static void invokeOpenFirstPoleId(UIInfoLocation activity) {
        activity.openFirstPoleIdIfAllowed();
    }

    /**
     * Opens the pole ID intro screen only while the first-use flag is set. That screen clears the
     * flag in its own onCreate, so the intro appears at most once per flag reset.
     */
    private void openFirstPoleIdIfAllowed() {
        if (AppSettings.isFirstUsePole(this)) {
            startActivity(new Intent(this, UIInfoLocationFirstPoleID.class));
        }
    }

    @Override
    public void onPrepareLayout()
    {
        super.onPrepareLayout();

        // Tabhost
        tabHost = (TabHost)findViewById(R.id.location_search_tabhost);
        // A TabHost obtained through findViewById must have setup() called before addTab, or
        // adding tabs fails.
        tabHost.setup();

        View localWgs; // WGS84 - DEG
        View localMinSec; // WGS84 - DEG, MIN, SEC
        View location96; // TWD67
        View poleId; // Pole ID

        // Each tab indicator is a separate inflation of the same layout with only its label text
        // changed.
        localWgs = LayoutInflater.from(this).inflate(R.layout.simple_tab_widget, null);
        ((TextView)localWgs.findViewById(R.id.first_tab_lable)).setText(R.string.tab_wgs84deg);

        localMinSec = LayoutInflater.from(this).inflate(R.layout.simple_tab_widget, null);
        ((TextView)localMinSec.findViewById(R.id.first_tab_lable)).setText(R.string.tab_wgs84deg_min_sec);

        location96 = LayoutInflater.from(this).inflate(R.layout.simple_tab_widget, null);
        ((TextView)location96.findViewById(R.id.first_tab_lable)).setText(R.string.tab_twd67);

        poleId = LayoutInflater.from(this).inflate(R.layout.simple_tab_widget, null);
        ((TextView)poleId.findViewById(R.id.first_tab_lable)).setText(R.string.tab_pole_id);

        // The tabs must be added in the order of the indices in GeoUtil.coordinateTypes.
        // selectTab and setListeners look tabs up by those indices, not by tag.
        tabHost.addTab(tabHost.newTabSpec("tab_wgs84deg").setIndicator(localWgs).setContent(R.id.tab_wgs84Deg_content));
        tabHost.addTab(tabHost.newTabSpec("tab_wgs84deg_min_sec").setIndicator(localMinSec).setContent(R.id.tab_wgs84MinSec_content));
        tabHost.addTab(tabHost.newTabSpec("tab_twd67").setIndicator(location96).setContent(R.id.tab_twd67_content));
        tabHost.addTab(tabHost.newTabSpec("tab_pole_id").setIndicator(poleId).setContent(R.id.tab_poleId_content));

        wgs84LonDegInput = (EditText)findViewById(R.id.wgs84LonDegInput);
        wgs84LatDegInput = (EditText)findViewById(R.id.wgs84LatDegInput);
        lonDegDmsInput = (EditText)findViewById(R.id.lonDegDmsInput);
        lonMinDmsInput = (EditText)findViewById(R.id.lonMinDmsInput);
        lonSecDmsInput = (EditText)findViewById(R.id.lonSecDmsInput);
        latDegDmsInput = (EditText)findViewById(R.id.latDegDmsInput);
        latMinDmsInput = (EditText)findViewById(R.id.latMinDmsInput);
        latSecDmsInput = (EditText)findViewById(R.id.latSecDmsInput);
        twd67XInput = (EditText)findViewById(R.id.twd67XInput);
        twd67YInput = (EditText)findViewById(R.id.twd67YInput);
        poleIdInput = (EditText)findViewById(R.id.poleIdInput);
        confirmButton = (Button)findViewById(R.id.confirmbutton);

    }

    @Override
    public void readExtras(Bundle extras) {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_location_search;
    }

    @Override
    public String getScreenName() {
        return getString(R.string.screen_information_location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only reads the saved tag into currentTab; the tab is actually switched later, in
        // onResume through selectTab, once the tabs exist.
        loadSavedTab();
        showKeyboard(wgs84LonDegInput);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(wgs84LonDegInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the info page shows the tab the user last chose.
        // It also writes the same tag back to AppSettings.
        selectTab(currentTab);
    }

    /**
     * Parses the inputs of the current tab with the matching GeoUtil parser and builds a display
     * string from the raw input text. For example, the decimal tab with "121.5" and "25.03" gives
     * locationText "E 121.5, N 25.03". An unknown tag returns null and leaves locationText
     * unchanged. The confirm handler treats any null result as invalid input.
     */
    public Coordinate readCoordinate() {
        Coordinate coordinate;
        if (currentTab.equals("tab_wgs84deg")) {
            if (DebugLog.isEnabled()) Log.v(getTAG(), "TAB_WGS84DEG");
            coordinate = GeoUtil.parseDecimalCoordinate(wgs84LonDegInput.getText().toString(), wgs84LatDegInput.getText().toString());
            locationText = "E " + wgs84LonDegInput.getText().toString() + ", N " + wgs84LatDegInput.getText().toString();
        } else if (currentTab.equals("tab_wgs84deg_min_sec")) {
            if (DebugLog.isEnabled()) Log.v(getTAG(), "TAB_WGS84DEG_MIN_SEC");
            coordinate = GeoUtil.parseDmsCoordinate(lonDegDmsInput.getText().toString(), lonMinDmsInput.getText().toString(), lonSecDmsInput.getText().toString(), latDegDmsInput.getText().toString(), latMinDmsInput.getText().toString(), latSecDmsInput.getText().toString());
            // Degrees, minutes and seconds become, for example, "E 121° 30' 15\", N 25° 2' 0\"",
            // built from the six raw field texts.
            locationText = "E " + lonDegDmsInput.getText().toString() + "° " + lonMinDmsInput.getText().toString() + "' " + lonSecDmsInput.getText().toString() + "\", " +
                    "N " + latDegDmsInput.getText().toString() + "° " + latMinDmsInput.getText().toString() + "' " + latSecDmsInput.getText().toString() + "\"";
        } else if (currentTab.equals("tab_twd67")) {
            if (DebugLog.isEnabled()) Log.v(getTAG(), "TAB_TWD67");
            coordinate = GeoUtil.parseDegreeCoordinate(twd67XInput.getText().toString(), twd67YInput.getText().toString());
            locationText = "X " + twd67XInput.getText().toString() + ", Y " + twd67YInput.getText().toString();
        } else if (currentTab.equals("tab_pole_id")) {
            if (DebugLog.isEnabled()) Log.v(getTAG(), "TAB_POLE_ID");
            coordinate = GeoUtil.parseCoordinateName(poleIdInput.getText().toString());
            locationText = poleIdInput.getText().toString();
        } else {
            coordinate = null;
        }
        return coordinate;
    }

    void loadSavedTab() {
        currentTab = AppSettings.getLocationSearchSelTag(this);
    }

    @Override
    public void setupListeners()
    {
        confirmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Coordinate pos = readCoordinate();

                // Computed only for a non-null coordinate, so the Taiwan check never sees a
                // missing position.
                boolean isInTaiwan = pos != null?AppUtils.isInTaiwan(KwPosition.create(pos)):false;

                // Order of checks: unparseable input first, then the Taiwan range. Only input that
                // passes both opens the info page.
                if (pos == null) {
                    showInvalidCoordinateError();
                } else if (isInTaiwan) {
                    Intent intent = BaseNaviActivity.IntentFactory.buildPositionIntent(UIInfoLocation.this,
                            UIInfoLocationOrGPSPhotoInfo.class, KwPosition.create(pos),
                            locationText, 0);
                    startActivity(intent);
                } else {
                    showOutOfRangeError();
                }
            }
        });

        // Set each tab click listener
        tabHost.getTabWidget().getChildAt(GeoUtil.coordinateTypes.get("tab_wgs84deg")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = "tab_wgs84deg";
                selectTab("tab_wgs84deg");
            }
        });
        tabHost.getTabWidget().getChildAt(GeoUtil.coordinateTypes.get("tab_wgs84deg_min_sec")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = "tab_wgs84deg_min_sec";
                selectTab("tab_wgs84deg_min_sec");
            }
        });
        tabHost.getTabWidget().getChildAt(GeoUtil.coordinateTypes.get("tab_twd67")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = "tab_twd67";
                selectTab("tab_twd67");
            }
        });
        tabHost.getTabWidget().getChildAt(GeoUtil.coordinateTypes.get("tab_pole_id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the tab switch, so on first use the intro screen opens on top of the
                // pole ID tab.
                invokeOpenFirstPoleId(UIInfoLocation.this);
                currentTab = "tab_pole_id";
                selectTab("tab_pole_id");
            }
        });
    }

    /**
     * Saves the tag before switching, so the last chosen tab is restored on the next launch. Does
     * nothing when called before onPrepareLayout has created the TabHost.
     */
    public void selectTab(String tabTag) {
        if (tabHost != null) {
            AppSettings.setLocationSearchSelTag(this, tabTag);
            tabHost.setCurrentTab(GeoUtil.coordinateTypes.get(tabTag));
        }
    }

    void showInvalidCoordinateError() {
        AppUtils.showToastRes(this, R.string.search_location_error);
    }

    void showOutOfRangeError() {
        AppUtils.showToastRes(this, R.string.search_location_out_of_range);
    }

}
