/*
 * Shows the detail page for one saved favorite or history entry that arrives as a parcelled
 * FavItemN3, and lets the user open it on the map, route to it, and add, rename or remove it as a
 * favorite. onCreate copies the item's fields into page state through loadFavItem, restores the
 * favorite id, fills the views in refreshViews and may record the entry in search history. The
 * mode field, taken from the item's basicOption, decides how the region, icon, routing target and
 * address tap behave, with 5 treated as an address entry. Favorite state lives in targetId:
 * applyButtonState checks it against the favorites database through hasValidTarget, onPreFinish
 * removes the favorite and resets the id, and the name-edit result updates the stored record.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.NaviRouteHelper;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.trip.UITripEachDayDetailInfo;
import com.tortafen.widget.button.DrawableButton;
import com.tortafen.widget.dialog.AutokingDialog;

import app.favorite.AddressListener;
import app.history.HistoryHelper;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.FavoriteHelper;
import app.util.FeatureGate;
import app.util.FormatUtils;
import app.util.IntentExtras;

import res.ResId;
import res.ResLayout;
import res.ResString;
import app.util.DialogFactory;

/**
 * Detail page of a favorite or history item.
 */
public class UIInfoFavSimpleInfo extends BasePoiInfoActivity {
    /**
     * Request code that links startFavNameEdit to the branch in onActivityResult that applies the
     * edited name.
     */
    private static final int REQ_NAME_EDIT = 101;

    /**
     * refreshViews uses regionView, phoneRow, phoneIcon and iconView without null checks, so these
     * lookups must have succeeded before it runs.
     */
    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();
        iconView = (ImageView) findViewById(ResId.iv_icon);
        nameView = (TextView) findViewById(ResId.tv_name);
        regionView = (TextView) findViewById(ResId.tv_region);
        phoneView = (TextView) findViewById(ResId.tv_phone);
        addressView = (TextView) findViewById(ResId.tv_address);
        phoneRow = (LinearLayout) findViewById(ResId.ll_phone);
        phoneIcon = (ImageView) findViewById(ResId.iv_phone_icon);
    }

    private ImageView iconView;
    private TextView nameView, regionView, phoneView, addressView;
    private LinearLayout phoneRow;
    private ImageView phoneIcon;
    /**
     * Parcelled entry handed in by the caller; loadFavItem copies the fields below from it.
     */
    private FavItemN3 favItem;
    private String poiName;
    private String location;
    private String phoneNumber;
    private int roadId;
    /**
     * Copied from basicOption, except that basicOption 4 with an empty bufferString becomes 15; 5
     * marks an address entry.
     */
    private int mode;

    /**
     * Set only when initPresenter records this entry in history.
     */
    HistoryHelper presenter;

    @Override
    public int getLayoutId() {
        return ResLayout.basic_info_layout;
    }

    /**
     * Delegates to getRouteTarget, so the result can be null when an address lookup fails.
     */
    @Override
    TargetPoint buildTargetPoint() {
        return getRouteTarget();
    }

    /**
     * The key "FavItmeN3" is spelled the same way UIInfoHistory.startSimpleInfo writes it, and
     * both must stay identical. A null bundle leaves favItem null, and loadFavItem then copies
     * nothing.
     */
    @Override
    public void readExtras(Bundle extras) {
        if (extras != null) {
            favItem = extras.getParcelable("FavItmeN3");
        }
    }

    /**
     * Wires the address, phone and second-button taps. The address tap passes the text currently
     * shown, which refreshViews sets to the location, or to formatted coordinates when there is
     * none.
     */
    @Override
    public void isGuideUnavailable() {
        super.isGuideUnavailable();

        addressView.setOnClickListener(v -> openAddress(addressView.getText().toString(), mode));

        // The shown phone text is passed to AppUtils.isDisabled, and the lambda ignores the
        // returned value.
        phoneView.setOnClickListener(v -> AppUtils.isDisabled(this, phoneView.getText().toString()));

        final Button btnSecond = (Button) findViewById(ResId.btn_second);
        btnSecond.setOnClickListener(v -> {
            // Confirming shows a message under categoryName and then calls openMapLocation;
            // cancelling does nothing.
            DialogFactory.createConfirmDialog(UIInfoFavSimpleInfo.this, new AutokingDialog.OnDialogClick() {

                @Override
                public void onRightClick() {
                    showMessageDialog(categoryName, ResString.rform_msg_5);
                    openMapLocation();
                }

                @Override
                public void onLeftClick() {
                    // 現状特に処理なし
                }
            }).show();
        });

        // The button stays visible only when FeatureGate reports limited mode.
        if (!FeatureGate.INSTANCE.isLimitedMode(this)) {
            btnSecond.setVisibility(View.GONE);
        }
    }

    /**
     * For modes other than 5 the target is built directly from the stored position, name and road
     * id. For mode 5 the address text is searched and the first hit becomes the target, renamed to
     * poiName; when nothing matches, a toast is shown and null is returned, so callers must handle
     * null.
     */
    @Override
    protected TargetPoint getRouteTarget() {
        if (mode != 5) {
            return NaviRouteHelper.TargetPointFactory.createFromPosition(position, poiName, roadId);
        } else {
            // Route to the address, falling back to the region
            String addressStr = (location != null && location.length() != 0 ? location : favItem.region);
            // A null or empty location falls back to the region; for example, location "" with a
            // stored region searches the region text.
            NDB_RESULT result = NaviSearch.findFirstResult(addressStr);
            if (result == null) {
                AppUtils.showToastOnUiThread(this, "無法取得導航地址");
                return null;
            } else {
                TargetPoint target = NaviRouteHelper.TargetPointFactory.createFromResult(result);
                target.setTargetName(poiName);
                return target;
            }
        }
    }

    /**
     * Copies the parcelled item into the page fields. It does nothing when favItem is null, which
     * leaves the fields unset.
     */
    public void loadFavItem() {
        if (favItem != null) {
            poiName = favItem.poiName;
            phoneNumber = favItem.phoneNumber;
            location = favItem.location;

            position = new KwPosition(favItem.lat, favItem.lon);

            roadId = favItem.road_id;
            mode = favItem.basicOption;
            // Example: basicOption 4 with bufferString "" gives mode 15, while basicOption 4 with
            // a buffer stays 4. Both values fall in the same road groups in refreshViews and
            // openAddress, so they differ only where the mode picks an icon through
            // FavoriteHelper.iconForBasicOption.
            if (favItem.bufferString.length() == 0 && favItem.basicOption == 4) {
                mode = 15;
            }

            // spareInt holds the id of a matching favorite, if there is one
            int spareId = favItem.spareInt;
            // UIInfoHistory stores the id it found or -1 here. Only a non-negative value replaces
            // targetId, so -1 leaves targetId as it was.
            if (spareId >= 0) {
                targetId = spareId;
            }
        }
    }

    /**
     * Callback function for additional init
     */
    void onInitComplete() {
    }

    /**
     * The context argument is not used; the editor is always seeded with the item's stored name.
     */
    public void editName(Context context) {
        startFavNameEdit(favItem.poiName);
    }

    /**
     * Snaps the stored WGS84 point onto the road with id road_id using the map-matching engine. On
     * success it passes the snapped point and the road's heading to openGoogleMaps; if matching
     * fails it uses the raw coordinates with heading 0. With no item it only shows a toast.
     */
    @Override
    protected void openMapLocation() {
        if (favItem != null) {
            String name = favItem.poiName;
            final EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
            Point pos = converter.convertWgs84LonLatToMap(favItem.lon, favItem.lat);
            MAP_MATCH_ONROAD_RESULT result = new MAP_MATCH_ONROAD_RESULT();
            double lat, lon;
            int angle;
            if (EngineApi.MM_GetOnRoadResult(pos.x, pos.y, favItem.road_id, result)) {
                // The engine returns map-projected coordinates, so they are converted back to
                // WGS84 before use.
                KwPosition p = converter.PROJ_MaptoWGS84((int) result.x, (int) result.y);
                lat = p.getLat();
                lon = p.getLon();
                angle = result.angle;
            } else {
                lat = favItem.lat;
                lon = favItem.lon;
                angle = 0;
            }

            openGoogleMaps(lon, lat, angle, name);
        } else {
            AppUtils.showToastRes(this, ResString.please_select_start_location);
        }
    }

    /**
     * Converts the item's coordinates to map projection and starts a parking search there, passing
     * the map y before x.
     */
    @Override
    protected void onNoTargetFound() {
        if (favItem != null) {
            final Point position = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(favItem.lon, favItem.lat);
            searchParking(this, 0, position.y, position.x);
        } else {
            AppUtils.showToastOnUiThread(this, getString(ResString.choose_poi));
        }
    }

    /**
     * Toggles the favorite. With no favorite matching targetId, the name editor opens so the entry
     * can be saved. With a match and a non-negative id, the record is deleted, empty tags are
     * pruned, targetId becomes -1 and both buttons revert to the plain favorite label. A match
     * with a negative id only shows a notice.
     */
    @Override
    protected void onPreFinish() {
        if (!hasValidTarget()) {
            // Not yet marked as fav
            editName(this);
        } else {
            // Already marked
            if (targetId >= 0) {
                // This is an existing fav -> remove fav
                favItem = placeStore.getFav(targetId);

                FavoriteHelper.deleteFav(favItem);

                FavoriteHelper.removeEmptyTags();

                targetId = -1; // Mark as invalid
                // Runs after targetId is reset and passes the deleted record and the login state
                // to AccountSync.
                AccountSync.addFavorite(this, getApp().isLoggedIn(), favItem, placeStore);
                if (isNotNull(favoriteButton))
                    favoriteButton.setText(ResString.favorite);
                if (isNotNull(refreshButton))
                    refreshButton.setText(ResString.favorite);
            } else {
                showThirdNotice();
            }
        }
    }

    /**
     * Opens the map page for the entry according to mode m. Road modes 3, 4, 6, 9, 10, 13 and 15
     * open at the stored position with the mode's icon. Mode 5 opens at the searched address with
     * name, address and phone. Any other mode opens the first search result itself. The address is
     * searched first in every case, though road modes ignore the result. Mode 5 and the other
     * modes show a toast when the search finds nothing.
     */
    protected void openAddress(String address, final int m) {
        NDB_RESULT result = NaviSearch.findFirstResult(address);

        int icon = FavoriteHelper.iconForBasicOption(m);
        boolean roadItem = (m == 6 ||
                m == 13 ||
                m == 3 ||
                m == 10 ||
                m == 15 ||
                m == 4 ||
                m == 9);
        if (roadItem) {
            // position -> position
            Bitmap des = BitmapFactory.decodeResource(getResources(), icon);

            Intent intent = BaseNaviActivity.IntentFactory.buildPositionIntent(this, UIMap.class, position, poiName, 0);
            IntentExtras.putIcon(intent, des);
            startActivity(intent);

        } else if (m == 5) {
            // address -> address
            if (result == null) {
                AppUtils.showToastOnUiThread(this, "無效的地址，請檢查地址格式");
            } else {
                Bitmap des = BitmapFactory.decodeResource(getResources(), icon);

                // The search result is in map projection and is converted to WGS84 for the intent.
                Intent intent = BaseNaviActivity.IntentFactory.createPositionAddressIntent(this, UIMap.class,
                        EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(result.x, result.y), poiName, address, phoneNumber);
                IntentExtras.putIcon(intent, des);
                startActivity(intent);
            }
        } else {
            // -> address
            if (result == null) {
                AppUtils.showToastOnUiThread(this, "無效的地址，請檢查地址格式");
            } else {
                final Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(this, UIMap.class, result);
                startActivity(intent);
            }
        }
    }

    /**
     * Seeds UiInfoFavNameEdit with the current name under "fav_name". The edited value comes back
     * under the same key in handleNameResult.
     */
    private void startFavNameEdit(String currentName) {
        Intent intent = new Intent();
        intent.setClass(this, UiInfoFavNameEdit.class);

        Bundle bundle = new Bundle();
        bundle.putString("fav_name", currentName);

        intent.putExtras(bundle);
        startActivityForResult(intent, REQ_NAME_EDIT);
    }

    /**
     * Only a RESULT_OK reply to REQ_NAME_EDIT is applied; a cancelled edit changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_NAME_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                handleNameResult(data);
            }
        }
    }

    /**
     * Null or blank names are ignored. The new name is written into favItem first so that
     * updateFav stores it. A returned id above 0 counts as success: it refreshes button state,
     * updates the shown name when the page runs as UIInfoFav, and syncs favorites for logged-in
     * users. Otherwise the old name is put back so the item matches the database. mapHelper is
     * opened before the update and closed at the end on both paths.
     */
    private void handleNameResult(Intent data) {
        String name = data.getExtras().getString("fav_name");
        if (name == null || FormatUtils.isBlank(name)) return;
        boolean isFav = isCurrentPage(UIInfoFav.class);

        String oldName = favItem.poiName;
        favItem.poiName = name;

        mapHelper.open();
        long id = mapHelper.updateFav(favItem);
        if (id > 0) {
            // Notify user
            showSecondNotice();

            applyButtonState(refreshButton);
            applyButtonState(favoriteButton);
            placeStore.setRegion(location);

            //refresh poi name since we have modified it.
            if (isFav) {
                poiName = name;
                nameView.setText(name);
            }

            if (getApp().isLoggedIn()) {
                // Sync database
                AccountSync.syncFavorites(this);
            }
        } else {
            favItem.poiName = oldName; // restore the old name
            showFirstNotice();
        }

        mapHelper.close();
    }

    /**
     * Order matters. loadFavItem fills mode, position and targetId first. The saved id may then
     * override targetId. Only after that do the button-state calls read targetId, and refreshViews
     * and initPresenter read the copied fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadFavItem();

        if (savedInstanceState != null) {
            // Try fetching the target id
            targetId = savedInstanceState.getLong("fav_raw_id");
        }

        applyButtonState(favoriteButton);
        applyButtonState(refreshButton);

        refreshViews();

        initPresenter();

        onInitComplete();
    }

    /**
     * Re-checks favorite state on return, since the name editor or another page may have changed
     * the database.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Update button state again
        if (isNotNull(favoriteButton))
            applyButtonState(favoriteButton);
        if (isNotNull(refreshButton))
            applyButtonState(refreshButton);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores targetId, including -1 after onPreFinish removed the favorite, so a recreated
        // page shows the same favorite state.
        outState.putLong("fav_raw_id", targetId);

        super.onSaveInstanceState(outState);
    }

    /**
     * Fills the title and views from the copied fields, and the title depends on whether the page
     * runs as UIInfoHistory. Mode 5 shows the stored region. The road modes also show a region,
     * looking it up from position when it is missing. The address line falls back from location to
     * formatted coordinates, and then to empty.
     */
    private void refreshViews() {
        if (isCurrentPage(UIInfoHistory.class)) {
            setTitle(getResources().getString(ResString.last_search));
        } else {
            setTitle(getResources().getString(ResString.re_planning));
        }

        switch (mode) {
            case 5:
                regionView.setVisibility(View.VISIBLE);
                regionView.setText(favItem.region != null ? favItem.region : "");
                break;
            case 3:
            case 4:
            case 6:
            case 9:
            case 10:
            case 13:
            case 15:
                regionView.setVisibility(View.VISIBLE);
                String favPhoneNumber = favItem.phoneNumber;
                if (favPhoneNumber != null) {

                    if (favPhoneNumber.isEmpty()) {
                        phoneRow.setVisibility(View.VISIBLE);
                        phoneIcon.setVisibility(View.VISIBLE);
                    }
                }

                if (favItem.region == null || favItem.region.isEmpty()) {
                    // The result is stored back into favItem, so a non-empty name is not looked up
                    // again on a later refresh.
                    favItem.region = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);
                }

                regionView.setText(favItem.region);
                break;
            default:
                break;
        }

        iconView.setImageResource(FavoriteHelper.iconForBasicOption(mode));

        // POI name
        if (null != poiName && null != nameView) {

            nameView.setText(poiName);
        }

        // This check runs after the mode switch, so its GONE setting is what remains for a missing
        // or empty number.
        if (null != phoneNumber && null != phoneView && phoneNumber.length() != 0) {
            phoneView.setText(phoneNumber);
        } else {
            phoneRow.setVisibility(View.GONE);
            phoneIcon.setVisibility(View.GONE);
        }

        // POI address
        if (null != addressView) {
            if (null != location && !location.isEmpty()) {
                addressView.setText(location);
            } else if (null != position) {
                final String latLng = position.toLatELonFormat();
                addressView.setText(latLng);
            } else {
                addressView.setText("");
            }
        }

        // Always applied when we refresh view
        applyButtonState(favoriteButton);
        applyButtonState(refreshButton);
    }

    /**
     * Returns false when no database is available, without touching placeStore. Otherwise it opens
     * the database, clears placeStore's region, asks whether a favorite with targetId exists, sets
     * the region to location only on a match, and closes the database. Because applyButtonState
     * calls this, each button update that gets past its checks performs this open, query and
     * close.
     */
    @Override
    protected boolean hasValidTarget() {
        FavoriteHelper.getInstance(this);
        if (FavoriteHelper.getDb() == null) {
            return false;
        }
        FavoriteHelper.getInstance(this);
        FavoriteHelper.getDb().open();

        placeStore.setRegion("");
        boolean exists = FavoriteHelper.getInstance(this).isFavExist(targetId);
        if (exists)
            placeStore.setRegion(location);
        FavoriteHelper.getInstance(this);
        FavoriteHelper.getDb().close();

        return exists;
    }

    @Override
    protected void applyButtonState(final DrawableButton favoriteButton) {
        if (mapHelper == null ||
                !isNotNull(favoriteButton) ||
                placeStore == null)
            return;
        placeStore.applyButtonStyle(favoriteButton, isLandscape(), hasValidTarget(), shouldHideMenu());
    }

    // Enter this page should add this POI to search history!
    private void initPresenter() {
        // Not when coming from the trip, favorite or history pages
        boolean isTripPage = !isCurrentPage(UITripEachDayDetailInfo.class);
        boolean isFavPage = !isCurrentPage(UIInfoFav.class);
        boolean isHistoryPage = !isCurrentPage(UIInfoHistory.class);

        // Each flag holds the negation of isCurrentPage, so all three are true only when the page
        // matches none of the three classes.
        if (isFavPage && isHistoryPage && isTripPage) {
            presenter = new HistoryHelper(this, new AddressListener(this));
            // The item's own basicOption is recorded, not the adjusted mode, so a mode of 15 is
            // still stored as 4.
            presenter.addToHistory(favItem, favItem.basicOption);
        }
    }

    @Override
    public String getScreenName() {
        return "我的最愛詳細頁面";
    }
}
