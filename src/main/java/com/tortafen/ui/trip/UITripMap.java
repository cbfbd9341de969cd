/*
 * Shows one trip day's points as numbered marks on the map, with one action-bar tab per day and a
 * detail panel for the chosen place. onCreate restores an earlier pick, loads the plan's day lists
 * and builds the tabs. Adding the tabs runs selectDay, which draws the day's marks through
 * addSearchMarks and fills the panel through showPickInfo and refreshAll. Long-presses and tab
 * changes go through the same path. showPickInfo either looks the point up by its code and binds
 * the search record (NDB mode) or falls back to a map position, and the name, address, distance
 * and icon getters pick their source from that result.
 */
package com.tortafen.ui.trip;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import app.navi.map.BaseMapActivity;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.res.StringIds;
import app.search.IconLoader;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.LocationService;
import app.util.PoiDetailPanel;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POIInfoResult;
import com.tortafen.model.TripMapPickInfo;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;

import trip.TripManager;

import java.util.ArrayList;
import java.util.List;

public class UITripMap extends BaseMapActivity {

    /**
     * Rating source for updateRating; nothing in this class assigns it.
     */
    POIInfoResult poiResult;

    String planId;

    ViewPager viewPager;

    TabHost tabHost;

    /**
     * Current pick, holding the map coordinates, name, point index and day. It is rebuilt from the
     * first point when a day is selected, from a long-press, or from the retained instance after
     * recreation.
     */
    TripMapPickInfo pickInfo5;

    /**
     * Code of the point resolved through search. Its presence shows the rating container, and
     * onLocationReady clears it before each pick.
     */
    String selectedUbCode;

    /**
     * Zero-based index into the selected day's list. A negative value marks a free map pick rather
     * than a plan point.
     */
    int selectedPoiIndex;

    /**
     * Zero-based day, read from the intent or the restored pick, and used to index dayPoiLists.
     */
    int selectedDay;

    /**
     * One list of TripPoiDetail per day, from TripManager. A null or empty entry is an empty day.
     */
    ArrayList dayPoiLists;

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        viewPager = (ViewPager) findViewById(ResId.tripPager);
        tabHost = (TabHost) findViewById(ResId.tripTabHost);
        ViewGroup root = findViewById(ResId.poiDetailPanel);
        pickHandler = PoiDetailPanel.fromRatingLayout(this.getApplicationContext(), root);
    }

    @Override
    public int getLayoutId() {
        return ResLayout.uiTripMap;
    }

    @Override
    public String getScreenName() {
        return getString(ResourceIds4.tripMapTitle);
    }

    /**
     * The engine's wait flag pauses or resumes 3D map rendering: true pauses, false resumes.
     */
    @Override
    protected void pauseMapRendering() {
        EngineApi.MV3D_WaitRendering(true);
    }

    @Override
    protected void resumeMapRendering() {
        EngineApi.MV3D_WaitRendering(false);
    }

    /**
     * Redraws the whole panel in a fixed order: text, icon, plan badge, rating, address and button
     * states. It runs after each selection change.
     */
    void refreshAll() {
        refreshHeader();
        updateMapIcon();
        showPlanBadge();
        updateRating(poiResult);
        updateAddress();
        applyButtonState(favoriteButton);
        applyButtonState(refreshButton);
    }

    public void updateAddress() {
    }

    /**
     * Name, address and distance each come from getters that first check whether the pick is a
     * search result or a bare map position.
     */
    private void refreshHeader() {
        String poiName = getTargetName2();
        String address = getTargetAddress();
        String distanceText = distanceText();

        pickHandler.nameText.setText(poiName);
        pickHandler.addressText.setText(address);
        pickHandler.distanceText.setText(distanceText);
        setOverlayBackground(StringIds.stringItemT);
    }

    @Override
    protected void onTouchDown() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Map centre moves are paused each time the screen resumes, so the map keeps the view this
        // screen sets.
        CitusApi.Map.pauseMoveCenter();
    }

    @Override
    public void readExtras(Bundle extras) {
        // Missing keys fall back to an empty plan id and day 0.
        if (extras != null) {
            planId = extras.getString("trip_plan_id", "");
            selectedDay = extras.getInt("trip_daily_page_index", 0);
        }
    }

    @Override
    public void onSurfaceReady() {
        // A day with no points leaves the map where it is.
        ArrayList dayList = (ArrayList) dayPoiLists.get(selectedDay);
        if (dayList == null || dayList.isEmpty()) {
            return;
        }
        TripPoiDetail poiDetail = (TripPoiDetail) dayList.get(0);
        // Stored coordinates are integer millionths of a degree, so an mLat of 25033000 becomes
        // 25.033.
        KwPosition position = new KwPosition((double) poiDetail.mLat / 1000000, (double) poiDetail.mLon / 1000000);
        NaviMapHelper.INSTANCE.moveToWgs84Position(position, poiDetail.mPoiname, -1);
    }

    /**
     * Resets every field tied to the previous pick: code, icon, icon type, search records and
     * point index. showPickInfo calls it first so no old result leaks into a new pick.
     */
    @Override
    public void onLocationReady() {
        selectedUbCode = null;
        icon = null;
        iconDisplayType = -1;
        ndbResult = null;
        mixResult = null;
        selectedPoiIndex = -1;
    }

    @Override
    protected String getTargetName2() {
        // A name from placeStore wins, then the search record's name in NDB mode, then targetName.
        String nameHandled = placeStore.getName();

        if (nameHandled != null && nameHandled.length() > 0) {
            return nameHandled;
        }

        if (isNdbMode()) {
            return mixResult.name;
        }

        return targetName;
    }

    @Override
    protected String getTargetAddress() {

        String pickOnMapAddressString = "";

        if (isPositionMode()) {
            pickOnMapAddressString = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);
        }

        if (isPositionOnlyMode()) {
            pickOnMapAddressString = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);
        }

        // NDB mode overrides the position modes, so a search result's address wins over the region
        // name. Neither mode gives an empty string.
        if (isNdbMode()) {
            return addressOf(mixResult);
        }

        return pickOnMapAddressString;

    }

    @Override
    public void onMapLongPress(int x, int y) {

        // Marks are numbered from 1 (addSearchMark uses i + 1), so a pick result of 3 maps to list
        // index 2. Negative results stay negative and make showPickInfo treat the press as a free
        // map pick.
        selectedPoiIndex = CitusApi.Map.getSearchResultOnPick(x, y);

        if (selectedPoiIndex > 0) {
            selectedPoiIndex--;
        }

        // The raw map pick is wrapped with the point index and current day, so the pick can be
        // restored later.
        pickInfo = CitusApi.getPickOnMap(x, y);
        pickInfo5 = new TripMapPickInfo(pickInfo);
        pickInfo5.selectedPoiIndex = selectedPoiIndex;
        pickInfo5.selectedDay = selectedDay;

        showPickInfo(pickInfo5);
        showDetailViews();
    }

    /**
     * Icon source in priority order: a loaded bitmap, an icon resource type, the kind icon of the
     * search record, the "picked" icon when a pick exists, and the default icon.
     */
    public void updateMapIcon() {

        Bitmap iconBitmap = null;

        if (icon != null) {
            pickHandler.poiIcon.setImageBitmap(icon);
        } else if (iconDisplayType != -1) {
            pickHandler.poiIcon.setImageResource(iconDisplayType);
        } else {
            if (mixResult != null && mixResult.mKindInfo != null) {
                iconBitmap = IconLoader.loadIconWithFallback(mixResult.mKindInfo.kind_code,
                        mixResult.dbResult.brd_code, AppUtils.getScreenSizeType(this));
            }

            if (iconBitmap != null) {
                pickHandler.poiIcon.setImageBitmap(iconBitmap);
            } else if (isNotNull(pickInfo5)) {
                pickHandler.poiIcon.setImageResource(ResDrawable.poiIconPicked);
            } else {
                pickHandler.poiIcon.setImageResource(ResDrawable.poiIconDefault);
            }
        }
    }

    /**
     * The record's own address is used when it is non-empty. Otherwise fallbackAddress builds one.
     */
    String addressOf(NDB_RESULT_MIX result) {
        if (result.address != null && result.address.length() > 0) {
            return result.address;
        }
        return fallbackAddress(mixResult);
    }

    /**
     * Reads mixResult directly. An address containing a comma is returned unchanged. Otherwise,
     * unless it is a postal code, the admin name replaces it, and any non-null result is
     * normalized. Null gives an empty string.
     */
    String fallbackAddress(NDB_RESULT_MIX result) {
        String address = mixResult.address;

        if (address != null && address.contains(",")) {
            return address;
        }

        if (!NaviSearch.AdminRegions.isPostalCode(address)) {
            try {
                address = mixResult.admin_name;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (address != null) {
            address = NaviSearch.AdminRegions.normalizeAddress(address);
            return address;
        }

        return "";
    }

    String distanceText() {
        String distanceString = "";

        if (isNdbMode()) {
            // In NDB mode the search record's own distance is shown. Otherwise the distance is
            // measured from the stored position to position.
            distanceString = FormatUtils.formatDistance(mixResult.dbResult.distance);
        } else if (position != null) {
            // The start point is the stored device position, and the engine returns a WGS84
            // distance that FormatUtils turns into text.
            KwPosition startingPosition = LocationService.getInstance(this).loadStoredPosition(this);
            int distanceByWgs84 = EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(startingPosition, position);
            distanceString = FormatUtils.formatDistance(distanceByWgs84);
        }
        return distanceString;
    }

    ActionBar.TabListener tabListener = new ActionBar.TabListener() {

        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // empty
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            // The pager and the map both follow the tab, and selectDay redraws the marks and panel
            // for that day.
            viewPager.setCurrentItem(tab.getPosition());
            selectDayFromTab(UITripMap.this, tab.getPosition());
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }
    };

    static void selectDayFromTab(UITripMap mapPage, int dayIndex) {
        mapPage.selectDay(dayIndex);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Tabs are rebuilt on configuration changes. addDayTabs restores selectedDay and reselects
        // it, so the same day stays shown.
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.removeAllTabs();
        setupActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The restored pick sets selectedDay, the day lists must be loaded before
        // setupActionBar, and addDayTabs counts those lists and calls selectDay.
        pickInfo5 = readPickInfo(savedInstanceState);
        restoreSelection();
        loadData();
        setupActionBar();
        if (helper != null) {
            helper.setClockVisible(false);
        }
    }

    void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        addDayTabs(actionBar);
    }

    void loadData() {
        loadDayLists();
    }

    /**
     * The rating container is only ever made visible here, and only for a point resolved through
     * search.
     */
    private void showPlanBadge() {
        if (selectedUbCode != null) {
            pickHandler.ratingContainer.setVisibility(View.VISIBLE);
        }
    }

    void loadDayLists() {
        dayPoiLists = TripManager.getSortedDailyPois(this, planId);
    }

    /**
     * A restored pick overrides the intent's day and index. A negative day resets both to 0.
     */
    void restoreSelection() {

        if (isNotNull(pickInfo5)) {
            selectedPoiIndex = pickInfo5.selectedPoiIndex;
            selectedDay = pickInfo5.selectedDay;
        }

        if (selectedDay < 0) {
            selectedPoiIndex = 0;
            selectedDay = 0;
        }
    }

    @Override
    public Object getPickInfo() {
        return pickInfo5;
    }

    /**
     * A pick is only recovered when the activity is being recreated (the saved state is non-null).
     * A retained object of another type gives null.
     */
    private TripMapPickInfo readPickInfo(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return null;
        }

        Object extraPickInfo = getLastCustomNonConfigurationInstance();
        if (extraPickInfo == null) {
            return null;
        }

        TripMapPickInfo pickInfo = null;
        try {
            pickInfo = (TripMapPickInfo) getLastCustomNonConfigurationInstance();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return pickInfo;
    }

    void addSearchMarks() {
        CitusApi.Map.clearSearchMark();

        // Without a pick, the first point (index 0) is highlighted.
        int wantWhichmark = pickInfo5 != null ? pickInfo5.selectedPoiIndex : 0;

        if (dayPoiLists.get(selectedDay) != null &&
                ((ArrayList) dayPoiLists.get(selectedDay)).size() > 0) {

            // Every point in the day gets a mark numbered i + 1. Only the wanted index gets the
            // highlight flag and becomes the position and name.
            for (int i = ((ArrayList) dayPoiLists.get(selectedDay)).size() - 1; i >= 0; i--) {

                TripPoiDetail poiDetail = (TripPoiDetail) ((ArrayList) dayPoiLists.get(selectedDay)).get(i);

                Point coordinate = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatIntToMap(poiDetail.mLon, poiDetail.mLat);
                if (i == wantWhichmark) {
                    CitusApi.Map.addSearchMark(i + 1, coordinate.x, coordinate.y, true);
                    position = KwPosition.createBy10_6(poiDetail.mLat, poiDetail.mLon);
                    targetName = poiDetail.mPoiname;

                    // With no pick yet, one is built from this point's map and WGS84 coordinates
                    // with index 0, matching wantWhichmark.
                    if (pickInfo5 == null) {
                        pickInfo5 = new TripMapPickInfo();
                        position = KwPosition.createBy10_6(poiDetail.mLat, poiDetail.mLon);
                        pickInfo5.map_x = coordinate.x;
                        pickInfo5.map_y = coordinate.y;
                        pickInfo5.lat = position.getLat();
                        pickInfo5.lon = position.getLon();
                        pickInfo5.name = poiDetail.mPoiname;
                        pickInfo5.selectedPoiIndex = 0;
                        pickInfo5.selectedDay = selectedDay;
                        targetName = pickInfo5.name;
                    }
                    showPickInfo(pickInfo5);
                    refreshAll();
                    // The highlighted mark has been added already, so continue skips the
                    // unhighlighted add below.
                    continue;
                }
                CitusApi.Map.addSearchMark(i + 1, coordinate.x, coordinate.y, false);
            }
        }
        // The view zooms to fit every mark added, and an empty day adds none.
        CitusApi.Map.zoomAllSearchMark();

    }

    public void showPickInfo(TripMapPickInfo pickInfo) {
        onLocationReady();

        // A negative index means a free map pick, handled by onMapPicked with pickInfo5. An index
        // beyond the day's list binds nothing.
        if (pickInfo.selectedPoiIndex < 0) {
            if (pickInfo5 != null) {
                onMapPicked(pickInfo5);
            }
        } else {
            if (dayPoiLists.get(selectedDay) != null) {
                if (((ArrayList) dayPoiLists.get(selectedDay)).size() - 1 >= pickInfo.selectedPoiIndex) {
                    TripPoiDetail tripPoiDetail =
                            (TripPoiDetail) ((ArrayList) dayPoiLists.get(selectedDay)).get(pickInfo.selectedPoiIndex);

                    // A point whose code yields search results is shown from the first search
                    // record, clearing the position so NDB mode supplies name and address.
                    if (AppUtils.hasSearchResults(tripPoiDetail.mUbCode)) {
                        selectedUbCode = tripPoiDetail.mUbCode;
                        List<NDB_RESULT> ndbResults = NaviSearch.searchWithRadius(tripPoiDetail.mUbCode, -1,-1);
                        position = null;
                        iconDisplayType = -1;
                        ndbResult = ndbResults.get(0);
                        mixResult = NaviSearch.resolveResultDetails(ndbResult);
                        pickHandler.bindPoi(this, pickInfo, mixResult, getPanelMode(),
                                AppUtils.getScreenSizeType(this));
                    } else {
                        mixResult = null;
                        ndbResult = null;
                        // Map coordinates turn into a WGS84 position only when both are non-zero.
                        // Otherwise the position stays as it was.
                        if (pickInfo.map_x != 0 && pickInfo.map_y != 0) {
                            position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(pickInfo.map_x, pickInfo.map_y);
                        }
                        targetName = tripPoiDetail.mPoiname;
                        iconDisplayType = -1;
                        pickHandler.bindAdminArea(pickInfo, getPanelMode());
                    }
                }
            }
        }
        applyPickName(pickInfo);
    }


    /**
     * Clearing pickInfo5 makes addSearchMarks highlight and build a pick for the day's first
     * point. An empty day then hides the panel and buttons.
     */
    private void selectDay(int dayIndex) {
        pickHandler.showMainViews();
        pickInfo5 = null;
        selectedDay = dayIndex;
        addSearchMarks();
        refreshAll();
        if (isDayEmpty(dayIndex)) {
            hideDetailViews();
        } else {
            showDetailViews();
        }
    }

    private boolean isDayEmpty(int dayIndex) {
        return dayPoiLists.get(dayIndex) == null || ((ArrayList) dayPoiLists.get(dayIndex)).size() == 0;
    }

    /**
     * The favorite button is used when it exists, and the refresh button only when it does not.
     * The same holds for the two navigate buttons.
     */
    private void hideDetailViews() {
        pickHandler.hideAllViews();
        if (isNotNull(favoriteButton)) {
            favoriteButton.setVisibility(View.GONE);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        if (isNotNull(naviGotoButton)) {
            naviGotoButton.setVisibility(View.GONE);
        } else {
            drawableNaviGotoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors hideDetailViews, making the same one-of-each buttons visible again.
     */
    private void showDetailViews() {
        pickHandler.showMainViews();
        if (isNotNull(favoriteButton)) {
            favoriteButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.VISIBLE);
        }
        if (isNotNull(naviGotoButton)) {
            naviGotoButton.setVisibility(View.VISIBLE);
        } else {
            drawableNaviGotoButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rating and review count come from poiResult, and only when the argument is non-null.
     */
    private void updateRating(POIInfoResult poiInfoResult) {
        if (poiInfoResult != null) {
            pickHandler.setNote(poiResult.getRating(), String.valueOf(poiResult.getReviewsCount()));
        }
    }

    private void addDayTabs(ActionBar actionBar) {

        // Adding tabs can fire onTabSelected, which runs selectDay and overwrites selectedDay, so
        // the wanted day is saved first.
        int dayIndexSelected = selectedDay;

        // One tab per list in dayPoiLists, labelled from 1. Three lists give tabs for days 1 to 3.
        for (int index = 0; index < dayPoiLists.size(); ++index) {
            int tabIndex = index + 1;
            String dayText = "第" + tabIndex + "天";
            actionBar.addTab(actionBar.newTab().setText(dayText).setTabListener(tabListener));
        }

        // The saved day is restored, then the pager, tab and map are all set to it. selectDay is
        // called directly so marks and panel match it.
        selectedDay = dayIndexSelected;
        viewPager.setCurrentItem(selectedDay);
        actionBar.setSelectedNavigationItem(selectedDay);
        selectDay(selectedDay);
    }
}
