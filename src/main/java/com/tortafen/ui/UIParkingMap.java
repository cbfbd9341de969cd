/*
 * Shows parking-lot search results as marks on the map, opens a detail panel for the picked lot,
 * overlays real-time stall or rate figures and lets the user save or remove the lot as a favorite.
 * readExtras turns the passed results into resultList. onCreate loads any cached real-time data,
 * preselects the first lot and picks the display mode. Once the surface exists, showPoisOnMap
 * draws the marks through addParkingMarks and reopens the selection through selectParkingLot. Long
 * presses, menu items 513–515 and the real-time callback all return to those two methods. The
 * static menuMode3 and zoomLevel carry mode and zoom across instances, while pickInfo3's
 * selectedPoiIndex indexes resultList.
 */
package com.tortafen.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.navi.map.BaseMapActivity;
import app.res.DimenIds;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.MenuIds;
import res.Strings;
import app.search.IconLoader;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.DebugLogFlags;
import app.util.FavoriteHelper;
import app.util.FormatUtils;
import app.util.LocationService;
import app.util.PoiDetailPanel;

import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.ParkingData;
import com.tortafen.model.ParkingMapPickInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.ui.info.UiInfoFavNameEdit;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.park.ParkingRealTimeManager;
import com.tortafen.utility.web.BaseWebCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIParkingMap extends BaseMapActivity {

    /**
     * Gates the "UIParkingMap" log lines written through DebugLogFlags.logIf.
     */
    public static final Boolean DEBUG = DebugLogFlags.parkingDebug;

    /**
     * Static, so it outlives an activity instance: 513 shows free stall counts, 514 shows rates,
     * 515 draws marks with value -1 and is the mode set while real-time data is requested;
     * onResume and surfaceCreated rebuild menu and marks from it.
     */
    static int menuMode3;
    /**
     * Static saved zoom; -1 (set by initView) makes the next addParkingMarks keep and store the
     * zoom-to-fit level, after which later draws restore this value.
     */
    static int zoomLevel;

    /**
     * Real-time ParkingData keyed by a result's ubcode; stays null until loadParkingData or a
     * successful fetch supplies a map.
     */
    HashMap parkingDataMap;

    String kindName;
    /**
     * Raw NDB_RESULT entries from the extras; also sent unchanged with the real-time request.
     */
    ArrayList dbKindResultList;

    /**
     * One NDB_RESULT_MIX per dbKindResultList entry, in the same order, so mark indexes,
     * selectedPoiIndex and the engine's pick index all point into this list.
     */
    ArrayList resultList;
    /**
     * Current selection; null hides the info panel, and it is dropped whenever panning starts.
     */
    ParkingMapPickInfo pickInfo3;

    /**
     * Wraps a real-time fetch in the progress spinner; success switches to rate mode 514 and
     * redraws, failure only hides the spinner and toasts, leaving mode and marks as they were.
     */
    BaseWebCallback parkingRealTimeCallback = new BaseWebCallback() {
        @Override
        public void onFailure() {
            UIParkingMap.this.setProgressBarIndeterminate(false);
            UIParkingMap.this.setProgressBarIndeterminateVisibility(false);
            AppUtils.showToastRes(UIParkingMap.this, Strings.realTimeParkingError);
        }

        @Override
        public void onSuccess() {
            UIParkingMap.this.setProgressBarIndeterminate(false);
            UIParkingMap.this.setProgressBarIndeterminateVisibility(false);
            // Takes the fresh data from the manager singleton, since onSuccess receives none
            // itself.
            UIParkingMap.this.parkingDataMap = ParkingRealTimeManager.getInstance().getParkingDataMap();
            UIParkingMap.menuMode3 = 514;
            UIParkingMap.this.refreshMenu(514);
            UIParkingMap.this.showPoisOnMap(UIParkingMap.menuMode3);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onStart() {
            UIParkingMap.this.setProgressBarIndeterminate(true);
            UIParkingMap.this.setProgressBarIndeterminateVisibility(true);
        }
    };

    /**
     * Title precedence: a non-empty stored POI name, then the resolved result's name in NDB mode,
     * then targetName.
     */
    protected String getTitleName() {
        String name = placeStore.getPoiName();

        if (name != null && name.length() > 0)
            return name;
        else if (isNdbMode())
            return mixResult.name;
        else
            return targetName;
    }

    /**
     * Checks run in sequence and a later match overwrites an earlier one, so NDB mode's pick
     * address wins over a region name; with no mode matched the subtitle is empty.
     */
    protected String getSubtitle() {
        String address = "";
        if (isPositionMode())
            address = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);

        if (isPositionOnlyMode())
            address = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);

        if (isNdbMode())
            address = getPickAddress(mixResult);

        return address;
    }

    /**
     * Without a kind_name extra the default title stays.
     */
    void applyTitle() {
        if (kindName != null) {
            setTitle(kindName);
        }
    }


    /**
     * Clears the icon sources onMapIdle checks first, so the next selection falls through to its
     * kind-based icon; position and pickInfo are kept.
     */
    public void clearSelection() {
        icon = null;
        iconDisplayType = -1;
        ndbResult = null;
        mixResult = null;
    }

    @Override
    public void onPrepareLayout() {

        super.onPrepareLayout();

        // The detail panel is built from the content container, while mapContainer is the view
        // hideInfoView and showInfoView toggle.
        ViewGroup container = findViewById(Ids.contentContainerId);
        mapContainer = findViewById(Ids.panelContainerId);

        pickHandler = PoiDetailPanel.fromMainLayout(getApplicationContext(), container);

        // On supported chipsets the three panel texts use the slot7 dimension; getDimension
        // returns pixels, hence COMPLEX_UNIT_PX.
        if (DeviceChecker.INSTANCE.getChipsetChecker().isSupported()){

            float scale = getResources().getDimension(DimenIds.slot7);

            pickHandler.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
            pickHandler.addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
            pickHandler.distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);

        }
    }

    @Override
    protected boolean shouldHideMenu() {
        return true;
    }

    protected boolean useMapView() {
        return true;
    }

    @Override
    public void onSurfaceReady() {

    }

    public Object getPickObject() {
        return pickInfo3;
    }

    public String getPageName() {
        return "";
    }

    @Override
    public void onMapLongPress(int pickX, int pickY) {

        // The engine returns the pressed mark's index into resultList, or a negative number when
        // no parking mark was hit, which ends the press here.
        int currentSelected = CitusApi.Map.getParkingLotResultOnPick(pickX,pickY);

        DebugLogFlags.logIf(DEBUG,"UIParkingMap", "currentSelected:" + currentSelected);

        if (currentSelected < 0) {
            return;
        }

        pickInfo = CitusApi.getPickOnMap(pickX, pickY);

        // Recording the index lets showPoisOnMap reselect the same lot after a redraw.
        pickInfo3 = new ParkingMapPickInfo(pickInfo);
        pickInfo3.selectedPoiIndex = currentSelected;


        selectParkingLot(currentSelected);
        clearMapFlag();

        if (pickInfo != null && pickHandler != null) {
            pickHandler.setIconFromPick(pickInfo);
        }

    }

    void requestParkingRealTime() {
        // Without login the same error toast as a failed fetch is shown and nothing is sent, so
        // menuMode3 stays 515.
        if (!getApp().isLoggedIn()) {
            AppUtils.showToastRes(this, Strings.realTimeParkingError);
            return;
        }

        ArrayList ukInfoList = new ArrayList<>();

        // Each lot is identified to the manager by its ubcode and roadid_and_se.
        for (Object item : resultList) {
            NDB_POI_BODY_INFO bodyInfo = ((NDB_RESULT_MIX) item).mPOIBodyInfo;
            ukInfoList.add(new UKInfo(bodyInfo.ubcode, bodyInfo.roadid_and_se));
        }

        ParkingRealTimeManager.getInstance().updateParking(this, getApp().isLoggedIn(), ukInfoList, dbKindResultList, parkingRealTimeCallback);
    }

    /**
     * An index that fails the first check changes nothing; one whose ubcode has no search results
     * still clears the previous selection before stopping.
     */
    public void selectParkingLot(int currentSelected) {

        boolean isOK = (currentSelected >= 0 && (resultList != null && resultList.get(currentSelected) != null));

        if (isOK) {

            clearSelection();

            NDB_RESULT_MIX selectedResult3 = (NDB_RESULT_MIX) resultList.get(currentSelected);

            if (AppUtils.hasSearchResults(selectedResult3.getUbcode())) {

                // areaName holds the ubcode: it is the key into parkingDataMap and a condition of
                // showPickInfoView.
                pickHandler.areaName = selectedResult3.getUbcode();

                // Re-searches by ubcode with -1, -1 and takes the first hit as the full NDB
                // result; get(0) relies on hasSearchResults having found one.
                List list = NaviSearch.searchWithRadius(
                        selectedResult3.getUbcode(),
                        -1,
                        -1);

                position = null;
                dataDisplayType = 0;

                ndbResult = (NDB_RESULT) list.get(0);
                mixResult = NaviSearch.resolveResultDetails(ndbResult);

                // Real-time stall, rate and promotion text replace the panel's name and
                // description only when data exists for this ubcode.
                if (parkingDataMap != null) {
                    if (parkingDataMap.get(pickHandler.areaName) != null) {
                        ParkingData data = (ParkingData) parkingDataMap.get(pickHandler.areaName);
                        pickHandler.setNameAndDescription(
                                data.getStallInfo(this),
                                data.getRateInfo(this),
                                data.getParkingPromotion());
                    }
                }

                // getTitleName returns this stored name first, so the title follows the selected
                // lot.
                placeStore.setPoiName(mixResult.name);
                refreshAfterSelect();

                showInfoView();

            }
        }
    }

    /**
     * A no-op until onCreateOptionsMenu has stored the menu; otherwise rebuilds it as the mode's
     * flag items plus the parking menu resource.
     */
    public void refreshMenu(int menuMode) {
        if (optionsMenu != null) {
            optionsMenu.clear();
            setMenuMode(menuMode);
            ActionMenus.addMenuForFlags(optionsMenu, menuMode);
            getMenuInflater().inflate(MenuIds.parkingMenu, optionsMenu);
        }
    }

    /**
     * Text, then icon, then favorite button, each reading the mixResult and ndbResult just set by
     * selectParkingLot.
     */
    void refreshAfterSelect() {

        refreshInfoViews();

        onMapIdle();

        applyButtonState(favoriteButton);
    }

    @Override
    public int getLayoutId() {
        return Layouts.layout2;
    }

    @Override
    protected void pauseMapRendering() {
        EngineApi.MV3D_WaitRendering(true);
    }

    @Override
    protected void resumeMapRendering() {
        EngineApi.MV3D_WaitRendering(false);
    }

    @Override
    protected void onTouchDown() {
        CitusApi.Map.clearFlag();
    }

    /**
     * Icon precedence: explicit bitmap, then resource id, then an icon loaded from kind code,
     * brand code and screen size type, then Star when a parking pick exists or PoiImage otherwise;
     * in this last branch a non-null engine pick then applies its own icon.
     */
    @Override
    public void onMapIdle() {

        if (pickHandler == null){
            return;
        }

        if (icon != null) {
            pickHandler.poiIcon.setImageBitmap(icon);
        } else if (iconDisplayType != -1) {
            pickHandler.poiIcon.setImageResource(iconDisplayType);
        } else {
            Bitmap bmp = null;
            if (mixResult != null
                    && mixResult.mKindInfo != null) {
                int brdCode = mixResult.dbResult.brd_code;
                int iconStyle = AppUtils.getScreenSizeType(this);
                bmp = IconLoader.loadIconWithFallback(mixResult.mKindInfo.kind_code, brdCode, iconStyle);
            }

            if (bmp != null) {
                pickHandler.poiIcon.setImageBitmap(bmp);
            } else {
                if (isNotNull(pickInfo3)) {
                    pickHandler.poiIcon.setImageResource(Drawables.Star);
                } else {
                    pickHandler.poiIcon.setImageResource(Drawables.PoiImage);
                }
            }

            if (pickInfo != null)
                pickHandler.setIconFromPick(pickInfo);

        }

    }

    /**
     * Zoom is saved on every pan change so a redraw restores it; starting a pan drops the
     * selection and hides the panel.
     */
    @Override
    protected void onPanStateChanged(boolean isPanning) {
        super.onPanStateChanged(isPanning);

        saveZoomLevel();

        if (isPanning)
            pickInfo3 = null;

        if (pickInfo3 != null)
            showInfoView();

        else
            hideInfoView();
    }

    void clearMapFlag() {
        CitusApi.Map.clearFlag();
    }

    /**
     * A non-empty address on the result is used directly; otherwise the fallback works from the
     * current mixResult.
     */
    String getPickAddress(NDB_RESULT_MIX result) {
        String address;

        if (result.address != null && result.address.length() > 0) {
            address = result.address;
        } else {
            address = getAddressFallback(mixResult);
        }

        return address;
    }

    /**
     * Reads the mixResult field: an address containing a comma is returned unchanged, one failing
     * isValidAddress is replaced by admin_name, any non-null value is then formatted and null
     * yields an empty string.
     */
    String getAddressFallback(NDB_RESULT_MIX result) {
        String address = mixResult.address;

        if (address != null && address.contains(",")) {
            return address;
        }

        if (!NaviSearch.AdminRegions.isValidAddress(address)) {
            try {
                address = mixResult.admin_name;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (address != null) {
            return NaviSearch.AdminRegions.formatAddress(address);
        }

        return "";
    }

    /**
     * May leave the map null. initView then picks mode 515 instead of 514.
     */
    void loadParkingData() {
        parkingDataMap = ParkingRealTimeManager.getInstance().getParkingDataMap();
    }

    /**
     * NDB mode formats the result's stored distance; otherwise a position is measured by WGS84
     * distance from the stored current location; with neither the text is empty.
     */
    String getDistanceText() {
        String distanceText = "";

        if (isNdbMode()) {
            distanceText = FormatUtils.formatDistance(mixResult.dbResult.distance);

        } else if (position != null) {

            KwPosition currentLocation =
                    LocationService
                            .getInstance(this)
                            .loadStoredPosition(this);

            distanceText = FormatUtils.formatDistance(EngineApiHelper.Distance.INSTANCE
                    .calcDistanceByWGS84(currentLocation, position));

        }

        return distanceText;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code startFavNameEdit uses for the name editor.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            handleFavNameResult(data);
        }
    }

    private void refreshInfoViews() {
        String name = getTitleName();
        String addr = getSubtitle();
        String distance = getDistanceText();

        if (pickHandler != null) {
            pickHandler.nameText.setText(name);
            pickHandler.addressText.setText(addr);
            pickHandler.distanceText.setText(distance);
        }

    }

    private void startFavNameEdit(String favName) {
        Intent intent = new Intent();
        intent.setClass(this, UiInfoFavNameEdit.class);
        Bundle bundle = new Bundle();
        bundle.putString("fav_name", favName);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    /**
     * A missing bundle or blank name stops before saving; a non-negative id from addFavorite
     * counts as saved and leads to button refresh, the second notice and a favorites sync for
     * logged-in users, while a negative id shows the first notice.
     */
    private void handleFavNameResult(Intent data) {
        Bundle bundleData = data.getExtras();
        if (bundleData == null) {
            return;
        }
        String favName = bundleData.getString("fav_name");
        int kind = placeStore.getFavKindByTag(isNdbMode(),isPositionMode(),isPoiDetailMode(),isPositionOnlyMode(),mixResult,ndbResult,position,pickHandler);
        if (favName == null || FormatUtils.isBlank(favName)) {
            return;
        }
        targetId = placeStore.addFavorite(this,favName,position,mixResult,kind,icon,placeName,false);
        if (targetId >= 0) {
            if (isCurrentPage(UIInfoFav.class)) {
                placeStore.setPoiName(favName);
            }
            setTargetNameByType(kind);
            applyButtonState(refreshButton);
            applyButtonState(favoriteButton);
            showSecondNotice();
            if (getApp().isLoggedIn()){
                AccountSync.syncFavorites(this);
            }
        } else {
            showFirstNotice();
        }
    }

    /**
     * Get map pick info from savedInstanceState
     */
    private ParkingMapPickInfo getPickInfo(Bundle bundle) {

        ParkingMapPickInfo info = null;

        if (bundle == null)
            return null;

        // Restored pick info comes from getLastCustomNonConfigurationInstance(); the bundle is checked only for null. Data
        // of another type falls back to pickInfo3.
        if (getLastCustomNonConfigurationInstance() == null)
            return null;

        try {

            info = (ParkingMapPickInfo) getLastCustomNonConfigurationInstance();

        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        if (info != null)
            return info;

        return pickInfo3;
    }

    private void showFavAction(Context context, int kind) {
        String favName;
        // On the favorites page the stored POI name is offered, elsewhere the current title.
        boolean isInFav = isCurrentPage(UIInfoFav.class);
        String titleName = getTitleName();

        if (isInFav) {
            favName = placeStore.getPoiName();
        } else {
            favName = titleName;
        }
        startFavNameEdit(favName);
    }

    /**
     * Stops early on a missing or empty list, leaving resultList null; initView and
     * addParkingMarks read resultList without a null check.
     */
    @Override
    public void readExtras(Bundle bundle) {

        if (bundle == null)
            return;

        kindName = bundle.getString("kind_name", null);

        if (bundle.getSerializable("dbKindResultList") == null) {
            return;
        }

        dbKindResultList = (ArrayList) bundle.getSerializable("dbKindResultList");

        if (dbKindResultList == null || dbKindResultList.isEmpty()) {
            return;
        }

        // One resolved entry per raw result, keeping the original order.
        resultList = new ArrayList(); // for ndb_result_mix

        for (Object aDbKindResultList : dbKindResultList) {

            NDB_RESULT result = (NDB_RESULT) aDbKindResultList;
            NDB_RESULT_MIX mix = NaviSearch.resolveResultDetails(result);

            resultList.add(mix);
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        EngineApi.MV3D_OnSurfaceCreated(arg0.getSurface());
        // The first draw happens here, once the engine has its surface, using the mode chosen in
        // onCreate.
        showPoisOnMap(menuMode3);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        EngineApi.MV3D_OnSurfaceChanged(arg0.getSurface(), arg2, arg3);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        EngineApi.MV3D_OnSurfaceDestroyed(arg0.getSurface());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ActionBar actionBar = getActionBar();

        if (actionBar == null) {
            return;
        }

        actionBar.removeAllTabs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which picks the mode from whether parking data exists.
        loadParkingData();

        CitusApi.Map.pauseMoveCenter();

        // A fresh start preselects the first lot and picks the mode; a recreation only restores
        // the selection, keeping the static mode and zoom of the previous instance.
        if (savedInstanceState == null) {
            initView();
        } else {
            pickInfo3 = getPickInfo(savedInstanceState);
        }

        setMenuMode(menuMode3);

        applyTitle();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // The first menu object is kept for later rebuilds in refreshMenu.
        if (optionsMenu == null)
            optionsMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // 513 and 514 redraw at once from cached data; 515 only starts the fetch, whose success
        // callback later switches to 514. Every item returns true.
        switch (item.getItemId()) {

            // back
            case 512:

                finish();

                break;

            // marks show free stalls
            case 513:

                menuMode3 = 513;
                refreshMenu(513);
                showPoisOnMap(menuMode3);

                break;

            // marks show rates
            case 514:

                menuMode3 = 514;
                refreshMenu(514);
                showPoisOnMap(menuMode3);

                break;

            // request real-time parking data
            case 515:

                menuMode3 = 515;
                requestParkingRealTime();

                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks are removed on leaving and the map is returned to the current location with moving
        // off; surfaceCreated draws them again.
        CitusApi.Map.clearParkingLotMark();
        EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE,true,true);
        EngineApi.UI_GoCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLogFlags.logIf(DEBUG,"UIParkingMap", "onResume()");
        // Rebuilds the menu for the static mode, which the fetch callback may have changed
        // meanwhile.
        refreshMenu(menuMode3);
    }

    void initView() {
        DebugLogFlags.logIf(DEBUG,"UIParkingMap", "initView()");

        // -1 makes the first draw keep and store the zoom-to-fit level.
        zoomLevel = -1;

        buildPickInfoFromList();
        // Cached real-time data starts in rate mode 514; without it, 515.
        if (parkingDataMap != null) {
            menuMode3 = 514;
        } else {
            menuMode3 = 515;
        }
    }

    /**
     * Needs a non-empty resultList: preselects index 0 and copies its map coordinates and name.
     */
    void buildPickInfoFromList() {

        NDB_RESULT_MIX result = (NDB_RESULT_MIX) resultList.get(0);
        pickInfo3 = new ParkingMapPickInfo();
        pickInfo3.map_x = result.dbResult.x;
        pickInfo3.map_y = result.dbResult.y;
        pickInfo3.name = result.name;
        pickInfo3.selectedPoiIndex = 0;

        targetName = result.name;
    }

    /**
     * Redraws, then reselects the stored index so the panel matches the highlighted mark; without
     * a selection the panel is hidden.
     */
    void showPoisOnMap(int menuMode) {
        DebugLogFlags.logIf(DEBUG,"UIParkingMap", "setCurrentPoisOnMap()");
        addParkingMarks(menuMode);
        if (isNotNull(pickInfo3))
            selectParkingLot(pickInfo3.selectedPoiIndex);
        else
            hideInfoView();
    }

    void saveZoomLevel(){
        // back up zoom level
        zoomLevel = CitusApi.Map.getZf();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * After the dialog, a valid target whose ubcode matches a stored favorite (id > 0) has that
     * favorite deleted, empty tags removed and it passed to AccountSync.addFavorite; a valid
     * target without a match shows the third notice, and no valid target opens the name editor.
     */
    @Override
    protected void onPreFinish() {

        showMessageDialog(categoryName, Strings.favoriteActionTitle);

        int kind = placeStore.getFavKindByTag(isNdbMode(),isPositionMode(),isPoiDetailMode(),isPositionOnlyMode(),mixResult,ndbResult,position,pickHandler);
        if (hasValidTarget()) {
            String poiMark = mixResult.getUbcode();
            long id = placeStore.findPoiIdByName(poiMark);
            if (id > 0) {
                FavItemN3 fav = placeStore.getFav(id);
                FavoriteHelper.deleteFav(fav);
                FavoriteHelper.removeEmptyTags();
                AccountSync.addFavorite(this, getApp().isLoggedIn(), fav, placeStore);
            } else {
                showThirdNotice();
            }
        } else {
            showFavAction(this, kind);
        }

    }

    void hideInfoView(){

        // mapContainer is assigned in onPrepareLayout, so this needs the layout prepared first.
        mapContainer.setVisibility(View.INVISIBLE);
    }

    void showInfoView(){

        mapContainer.setVisibility(View.VISIBLE);
        showPickInfoView();

    }

    /**
     * Details appear only after selectParkingLot has set areaName and while a selection exists.
     */
    private void showPickInfoView() {

        if (pickHandler != null
                && pickHandler.areaName != null
                && pickInfo3 != null){

            pickHandler.detailLayout.setVisibility(View.VISIBLE);
        }

    }

    void addParkingMarks(int menuMode) {

        // No selection gives -1, so no mark is highlighted and the final add is skipped.
        int selectedIndex = pickInfo3 == null ? -1 : pickInfo3.selectedPoiIndex;
        int selectedId = 0, selectedX = 0, selectedY = 0;
        int selectedType = 0;

        CitusApi.Map.clearParkingLotMark();

        HashMap hm = ParkingRealTimeManager.getInstance().getParkingDataMap();

        // Runs from the last index down and defers the selected one; with three results and
        // selection 1, marks 2 and 0 are added here, then 1 last with the highlight flag.
        for (int i = resultList.size() - 1; i >= 0; i--) {

            NDB_RESULT_MIX result = (NDB_RESULT_MIX) resultList.get(i);

            int value;
            int parkingType = 0;

            // Without data for a lot the mark gets value -1 and type 0.
            if (hm != null && hm.get(result.getUbcode()) != null) {

                ParkingData data = (ParkingData) hm.get(result.getUbcode());

                if (data != null) {

                    if (menuMode == 513) {

                        value = data.getE_StallInt();

                    } else if (menuMode == 514) {

                        // Rate mode: a positive pre-time rate with a negative regular rate gives
                        // type 2 showing the pre-time rate (pre-time 30, rate -1 shows 30); any
                        // other pair gives type 1 showing the regular rate.
                        if ((data.getRatePreTimeInt() > 0) && (data.getRateInt() < 0)) {

                            parkingType = 2;
                            value = data.getRatePreTimeInt();

                        } else {

                            parkingType = 1;
                            value = data.getRateInt();

                        }
                    } else {
                        value = -1;
                    }
                } else {
                    value = -1;
                }
            } else {
                value = -1;
            }

            if (i == selectedIndex) {
                // the selected mark is added last, after all others
                targetName = result.name;
                // Also makes targetName the highlighted lot's name.
                selectedX  = result.dbResult.x;
                selectedY  = result.dbResult.y;
                selectedId = value;
                selectedType = parkingType;
            } else {
                CitusApi.Map.addParkingLotMark(i, value, result.dbResult.x, result.dbResult.y, false, parkingType);
            }
        }

        if(selectedIndex >=0){
            CitusApi.Map.addParkingLotMark(selectedIndex, selectedId, selectedX, selectedY, true, selectedType);
        }

        // Fits all marks first; on the first draw that fitted zoom is stored, afterwards the saved
        // zoom overrides it.
        CitusApi.Map.zoomAllParkingLotMark();

        if (zoomLevel < 0)
            saveZoomLevel();

        CitusApi.Map.setZf(zoomLevel);
    }

    /**
     * The kind name travels as a plain extra, data map and result list as serializable bundle
     * entries; readExtras reads kind_name and dbKindResultList.
     */
    public static Intent createIntent(Context context, String kindName, HashMap parkingDataMap, ArrayList resultList) {

        Intent intent = new Intent(context, UIParkingMap.class);
        intent.putExtra("kind_name", kindName);

        Bundle bundle = new Bundle();

        bundle.putSerializable("parking_data", parkingDataMap);
        bundle.putSerializable("dbKindResultList", resultList);

        intent.putExtras(bundle);
        return intent;
    }

}
