/*
 * Shared base for screens that show one picked map place and act on it. A map pick fills either
 * the search-result fields (ndbResult, mixResult) or a bare WGS84 position, and clears the other
 * set so the mode checks see only one. hasValidTarget looks the place up among favorites and
 * leaves the match in targetId. onPreFinish reads that id to delete the stored item and hand it to
 * AccountSync, or opens the name editor when there is no match. The other methods build a map
 * intent, a route target point or a street view page from whichever form is filled.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import app.res.R;

import app.util.AccountSync;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.DialogFactory;
import app.util.FavoriteHelper;
import app.util.IntentExtras;
import app.util.PoiDetailPanel;

import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviRouteHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.UIMap;

public abstract class BasePoiInfoActivity extends BaseNaviActivity {

    protected PoiDetailPanel pickHandler;
    protected MAP_PICK_INFO pickInfo;

    /**
     * Holds the favorite id found by the last hasValidTarget call; -1 means no match, and only a
     * positive value counts as found.
     */
    public long targetId = -1;

    /**
     * True when the panel has a rating row: a fresh pick shows its name and address only, and the
     * rating comes with the place's web data.
     */
    protected boolean getPanelMode() {
        return pickHandler != null && pickHandler.ratingBar != null;
    }

    /** The pick shown on the panel; the map screens that keep another kind of pick give theirs. */
    public Object getPickInfo() {
        return pickInfo;
    }

    /** The pick is kept across a configuration change and read back as the retained object. */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return getPickInfo();
    }

    @Override
    protected boolean hasValidTarget() {
        // Both are reset before the lookup, so a lookup kind with no case below leaves no id or
        // region from an earlier pick.
        targetId = -1;
        placeStore.setRegion("");

        // The kind picks the key for the lookup: 1 uses the result's code or address, 2 the
        // result's map coordinates, 3 the place name, 4 the position. 0 means no address and only
        // raises the debug toast; every other value leaves targetId at -1.
        int lookupType = placeStore.getFavKindForPoi(isNdbMode(), isPositionMode(), isPoiDetailMode(), mixResult, ndbResult, position, placeName);
        if (DebugLog.isEnabled()) {
            if (lookupType == 0)
                AppUtils.showToastOnUiThread(this, getResources().getString(R.string.debug_no_address));
        }

        switch (lookupType) {
            case 1:
                final NDB_POI_BODY_INFO info = mixResult.mPOIBodyInfo;
                // A code of exactly six characters is searched as a POI id. For example "ABC123"
                // takes this branch, while a five-character code or a null body falls through to
                // the name-and-address search.
                if (info != null && info.ubcode.length() == 6) {
                    targetId = FavoriteHelper.getInstance(this).findPoiIdByName(mixResult.mPOIBodyInfo.ubcode);
                    break;
                }
                targetId = FavoriteHelper.getInstance(this).findTagIdByLocation(getTargetName2(), mixResult.address);
                break;
            case 3:
                targetId = FavoriteHelper.getInstance(this).findTagId(getTargetName2(), placeName);
                break;
            case 2:
                NDB_RESULT dbResult = mixResult.dbResult;
                // Engine map coordinates are turned into WGS84 first, because the nearby search
                // takes longitude and then latitude.
                KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(dbResult.x, dbResult.y);
                targetId = FavoriteHelper.getInstance(this).findPoiIdNearby(getTargetName2(), pos.getLon(), pos.getLat());
                break;
            case 4:
                targetId = FavoriteHelper.getInstance(this).findPoiIdNearby(getTargetName2(), position.getLon(), position.getLat());
                break;
        }
        // The region is only stored on a match. Kind 4 has no case here, so it keeps the empty
        // region set at the start.
        if (targetId > 0) {
            switch (lookupType) {
                case 0:
                    placeStore.setRegion("");
                    break;
                case 1:
                    placeStore.setRegion(mixResult.address);
                    break;
                case 2:
                    placeStore.setRegion("");
                    break;
                case 3:
                    placeStore.setRegion(placeName);
                    break;
            }
        }
        return targetId > 0;
    }

    /**
     * In NDB mode the raw search result goes into the intent, with the POI name added only when it
     * is non-empty. In position-only mode the position and target name are used. In any other mode
     * this returns null, and launchMapIntent then starts nothing.
     */
    protected Intent createMapIntent() {
        if (isNdbMode()) {
            final Intent i = IntentFactory.createNdbIntent(this, UIMap.class, mixResult.dbResult);
            String poiName = placeStore.getPoiName();
            if (!poiName.isEmpty())
                i.putExtra("WGS84TargetName", poiName);
            IntentExtras.putIcon(i, icon);
            return i;
        }

        if (isPositionOnlyMode()) {
            final Intent i = IntentFactory.buildPositionIntent(this, UIMap.class, position, targetName, 0);
            IntentExtras.putIcon(i, icon);
            return i;
        }
        return null;
    }

    protected void openMapLocation() {
        // With no network a warning dialog is shown and no page is opened.
        if (!getApp().isNetworkAvailable()) {
            DialogFactory.createWarningDialog(this).show();
            return;
        }

        double latitude = 0.0D;
        double longitude = 0.0D;
        // The heading stays 0 unless a road match supplies one.
        int angle = 0;
        String placeNameForMap = "";

        if (isNdbMode()) {
            final NDB_RESULT dbResult = mixResult.dbResult;
            placeNameForMap = dbResult.name1;
            final MAP_MATCH_ONROAD_RESULT out = new MAP_MATCH_ONROAD_RESULT();
            // Snaps the result onto its road using roadid_and_se. On success the snapped point and
            // the road's heading are used; otherwise the raw point is converted and the heading
            // stays 0.
            if (EngineApi.MM_GetOnRoadResult(dbResult.x, dbResult.y, dbResult.roadid_and_se, out)) {
                KwPosition result = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84((int) out.x, (int) out.y);
                latitude = result.getLat();
                longitude = result.getLon();
                angle = out.angle;
            } else {
                EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
                KwPosition result = converter.PROJ_MaptoWGS84(dbResult.x, dbResult.y);
                latitude = result.getLat();
                longitude = result.getLon();
            }
        } else if (isPositionOnlyMode()) {
            placeNameForMap = targetName;
            latitude = position.getLat();
            longitude = position.getLon();
            EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
            // The WGS84 position is turned into map coordinates to find a nearby road. Only a
            // positive road id leads to snapping; otherwise the original position is kept.
            Point mapPoint = converter.convertWgs84LonLatToMap(longitude, latitude);
            int roadId = EngineApi.SYS_GetRoadId(mapPoint.x, mapPoint.y, 10);
            if (roadId > 0) {
                final MAP_MATCH_ONROAD_RESULT out = new MAP_MATCH_ONROAD_RESULT();
                if (EngineApi.MM_GetOnRoadResult(mapPoint.x, mapPoint.y, roadId, out)) {
                    KwPosition result = converter.PROJ_MaptoWGS84((int) out.x, (int) out.y);
                    latitude = result.getLat();
                    longitude = result.getLon();
                    angle = out.angle;
                }
            }
        }

        openGoogleMaps(longitude, latitude, angle, placeNameForMap);
    }

    public void onLocationReady() {
    }

    protected void launchMapIntent() {
        final Intent intent = createMapIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Keeps the pick and calls onLocationReady, which is empty in this class, before the fields
     * change. info_type 0 loads the POI by its index and resolves its details. Types 1 and 2 are
     * both treated as a map point converted to WGS84. Any other type changes neither set of fields
     * but still applies the name.
     */
    public void onMapPicked(MAP_PICK_INFO pickInfo) {
        this.pickInfo = pickInfo;
        onLocationReady();
        // dataDisplayType: 0 for a picked POI, 1 for a picked map position
        switch (pickInfo.info_type) {
            case 0:
                position = null;
                dataDisplayType = 0;
                ndbResult = NaviSearch.getPoiResult(pickInfo.poi_idx);
                mixResult = NaviSearch.resolveResultDetails(ndbResult);
                if (pickHandler != null) {
                    pickHandler.bindPoi(this, pickInfo, mixResult, getPanelMode(), AppUtils.getScreenSizeType(this));
                }
                break;
            case 1:
            case 2:
                mixResult = null;
                ndbResult = null;
                position = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(pickInfo.map_x, pickInfo.map_y);
                targetName = pickInfo.name;
                dataDisplayType = 1;
                if (pickHandler != null) {
                    pickHandler.bindAdminArea(pickInfo, getPanelMode());
                }
        }
        // Runs after the switch so it sees the mixResult just set or cleared.
        applyPickName(pickInfo);
    }

    public void applyPickName(MAP_PICK_INFO pickInfo) {
        // A non-empty result name wins, otherwise the pick's own name is used. The favorite button
        // is refreshed afterwards in both cases.
        if (mixResult != null && mixResult.name != null && !mixResult.name.isEmpty()) {
            placeStore.setPoiName(mixResult.name);
        } else placeStore.setPoiName(pickInfo.name);
        applyButtonState(favoriteButton);
    }

    /**
     * Uses the same kind numbers as the lookup in hasValidTarget. Kind 0 leaves the region
     * unchanged, 1 stores the address, 3 the place name, and 2, 4 and 5 clear it.
     */
    public void setTargetNameByType(int infoType) {
        switch (infoType) {
            case 0:
                break;
            case 1:
                setTargetName2(mixResult.address);
                break;
            case 2:
                setTargetName2("");
                break;
            case 3:
                setTargetName2(placeName);
                break;
            case 4:
            case 5:
                setTargetName2("");
                break;
        }
    }

    void setTargetName2(final String name) {
        placeStore.setRegion(name);
    }

    @Override
    TargetPoint buildTargetPoint() {
        // NDB mode builds the target from the search result. The position modes build it from
        // position, named by its own coordinate text, so position must be non-null there. Any
        // other mode yields null.
        if (isNdbMode()) {
            return NaviRouteHelper.TargetPointFactory.createFromResult(ndbResult);
        }

        if (isPositionOnlyMode() || isPositionMode()) {
            return NaviRouteHelper.TargetPointFactory.createFromPosition(position, position.toLatELonFormat(), 0);
        }
        return null;
    }

    protected void showFirstNotice() {
        AppUtils.showToastOnUiThread(this, getString(R.string.favorite_first_notice));
    }

    protected void showSecondNotice() {
        AppUtils.showToastOnUiThread(this, getString(R.string.favorite_second_notice));
    }

    protected void showThirdNotice() {
        AppUtils.showToastOnUiThread(this, getString(R.string.favorite_third_notice));
    }

    /**
     * The editor is seeded with the given name, and its result returns to onActivityResult with
     * request code 101.
     */
    private void startFavNameEdit(String nameToEdit) {

        Intent intent = new Intent();
        intent.setClass(BasePoiInfoActivity.this, UiInfoFavNameEdit.class);

        Bundle bundle = new Bundle();
        bundle.putString("fav_name", nameToEdit);
        intent.putExtras(bundle);
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onPreFinish() {
        showMessageDialog(categoryName, R.string.favorite_adding);
        // When a match is found, the stored item is read, deleted, tags left empty are pruned, and
        // the item goes to AccountSync along with the current network state. With no match, the
        // name editor opens seeded with the current region text.
        if (hasValidTarget()) {
            if (targetId > 0) {
                // Read before the delete so the item still exists to be handed on.
                final FavItemN3 fav = placeStore.getFav(targetId);
                FavoriteHelper.deleteFavItem(targetId);
                FavoriteHelper.removeEmptyTags();
                AccountSync.addFavorite(this, getApp().isNetworkAvailable(), fav, placeStore);
            } else {
                showThirdNotice();
            }
        } else {
            startFavNameEdit(getTargetName2());
        }
    }

    @Override
    protected void onNoTargetFound() {
        // The position modes start a parking search at the map point, passing y before x. Other
        // modes only show a toast.
        if (isPositionOnlyMode() || isPositionMode()) {
            Point locPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(position.getLon(), position.getLat());
            searchParking(this, 0, locPoint.y, locPoint.x);
        } else
            AppUtils.showToastOnUiThread(this, getString(R.string.no_valid_location));
    }

    // Opens Google Maps street view at the given coordinates and heading.
    public void openGoogleMaps(double longitude, double latitude, int angle, String placeNameForMap) {
        // Latitude comes first, so lat 25.0, lon 121.5 and angle 90 yield "25.0,121.5" as the
        // point and 90 as the heading field of the query.
        String coordinateText = latitude + "," + longitude;
        String url = "https://www.google.com.tw/maps?t=k&layer=c&cbll=" + coordinateText + "&cbp=12," + angle + ",,1,";

        // The page is opened through the intent UIBrowser builds, with the place name passed
        // along.
        Intent intent = UIBrowser.createIntent(this, placeNameForMap, url, true, true);
        startActivity(intent);
    }
}
