/*
 * Drives a place-detail screen from whatever describes the target: an NDB search result with its
 * resolved details, a WGS84 position, or a trip POI detail, chosen by dataDisplayType together
 * with which of those fields is non-null. The nested IntentFactory builds the launch intents, and
 * readExtras reads the same extras back. Button handlers then turn the current target into a
 * TargetPoint, a favorite entry, a home or office location, or a trip-plan entry. Routing goes
 * through RoutePointManager: the existing route state picks a choice dialog or a direct route, and
 * startRouteGuidance runs a BaseRouteNavigator while the shared routing flag and the progress
 * dialog track that run.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.engine.navi.RoutingPlanCode;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.QueryAroundStack;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.model.UploadPlanData;
import com.tortafen.navi.BaseRouteNavigator;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.RoutePointManager;
import com.tortafen.navi.NaviStopOption;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.RouteResultUiCallback;
import com.tortafen.ui.navi.UINaviMenuA5i;
import com.tortafen.ui.navi.UISetSimulate;
import com.tortafen.ui.settings.UIMemberInfo;
import com.tortafen.ui.settings.UISettingsTotalLTEActivity;
import com.tortafen.ui.trip.UITripAttractions;
import com.tortafen.utility.TargetBackupHelper;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.park.ParkingRealTimeManager;
import com.tortafen.widget.button.DrawableButton;
import com.tortafen.widget.button.DrawableNaviGotoButton;
import com.tortafen.widget.button.NaviGotoButton;
import com.tortafen.widget.dialog.AutokingDialog;

import app.address.RoutingParams;
import app.base.BaseActivity;
import app.crypto.CryptoUtil;
import app.favorite.FavoriteListDbAdapter;
import res.ResourceArrays;
import app.res.ResId;
import app.res.ResourceIds4;
import app.route.planner.VehicleType;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.DialogFactory;
import app.util.FavoriteHelper;
import app.util.FeatureGate;
import app.util.IntentExtras;
import app.util.ScreenMetrics;
import trip.TripManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseNaviActivity extends BaseActivity {

    /**
     * Static helpers that build intents for the detail activities. Each sets DataDisplayType to
     * the value readExtras maps onto a mode: 0 is the NDB mode, 1 is position-only and 2 is
     * position mode.
     */
    public abstract static class IntentFactory {

        /**
         * Wraps createNdbIntent, so the result is re-resolved by its ubcode before the address
         * extras are added.
         */
        public static Intent createResultIntent(Activity act, Class MenuPOIActivity, NDB_RESULT ndbResult, String address, String phoneNumber, int type) {
            Intent intent = createNdbIntent(act, MenuPOIActivity, ndbResult);
            intent.putExtra("Address", address);
            intent.putExtra("Region", phoneNumber);

            return intent;
        }

        /**
         * Starts from the position intent with icon type -1, then overwrites DataDisplayType 1
         * with 2. readExtras therefore puts the receiver in isPositionMode rather than
         * isPositionOnlyMode.
         */
        public static Intent createPositionAddressIntent(Activity act, Class MenuPOIActivity, KwPosition kwPosition,
                                                         String targetName, String address, String phoneNumber) {
            Intent intent = buildPositionIntent(act, MenuPOIActivity, kwPosition, targetName, -1);
            intent.putExtra("DataDisplayType", 2);
            intent.putExtra("Address", address);
            intent.putExtra("PhoneNumber", phoneNumber);

            return intent;
        }

        /**
         * The given result is looked up again by its ubcode, with -1, -1 passed as the radius
         * arguments. When the lookup returns at least one match, the first match replaces the
         * argument. When it returns null or an empty list, the original result is sent unchanged.
         */
        public static Intent createNdbIntent(Activity act, Class MenuNDBActivity, NDB_RESULT result) {

            String ubcode = NaviSearch.getUbcode(result);
            List<NDB_RESULT> list = NaviSearch.searchWithRadius(ubcode, -1, -1);

            if (list != null && list.size() > 0) {
                result = list.get(0);
            }

            Intent intent = new Intent(act, MenuNDBActivity);
            intent.putExtra("ndbResult", result);
            intent.putExtra("DataDisplayType", 0);
            IntentExtras.putCallingClass(intent, act);

            return intent;

        }

        /**
         * Resolves the result the same way as createNdbIntent. It records the caller as a plain
         * class-name string under CallingName instead of using IntentExtras, and it adds
         * hide_parking_btn = true.
         */
        public static Intent createNdbCallerIntent(Activity act, Class MenuNDBActivity, NDB_RESULT result) {

            String ubcode = NaviSearch.getUbcode(result);
            List<NDB_RESULT> list = NaviSearch.searchWithRadius(ubcode, -1, -1);

            if (list != null && !list.isEmpty()) {
                result = list.get(0);
            }

            Intent intent = new Intent(act, MenuNDBActivity);
            intent.putExtra("ndbResult", result);
            intent.putExtra("DataDisplayType", 0);
            intent.putExtra("CallingName", act.getClass().getName());
            intent.putExtra("hide_parking_btn", true);

            return intent;

        }

        /**
         * Adds FavItemName on top of the normal NDB intent, so the ubcode re-resolution happens
         * here as well.
         */
        public static Intent createNdbFavoriteIntent(Activity act, Class MenuNDBActivity, NDB_RESULT result, String fav_item_name) {
            Intent intent = createNdbIntent(act, MenuNDBActivity, result);
            intent.putExtra("FavItemName", fav_item_name);

            return intent;
        }

        /**
         * Searches by the address text and takes the first hit. When nothing is found, a null
         * result is passed on to createNdbIntent.
         */
        public static Intent createNameIntent(Activity act, Class MenuNDBActivity, String Address) {

            List<NDB_RESULT> searchResult = NaviSearch.searchWithRadius(Address, -1, -1);

            NDB_RESULT ndbResult = null;

            if (searchResult != null && searchResult.size() > 0) {
                ndbResult = searchResult.get(0);
            }

            return createNdbIntent(act, MenuNDBActivity, ndbResult);
        }

        public static Intent createPositionIntent(Context ctx, Class MenuKwPositionActivity, KwPosition kwPosition, String targetName) {

            return buildPositionIntent(ctx, MenuKwPositionActivity, kwPosition, targetName, -1);

        }

        /**
         * Writes the position and name under the WGS84 keys that readExtras reads back.
         * DataDisplayType 1 selects position-only mode, and iconType goes out as IconDisplayType.
         */
        public static Intent buildPositionIntent(Context ctx, Class MenuKwPositionActivity, KwPosition kwPosition,
                                                 String targetName, int iconType) {
            Intent intent = new Intent(ctx, MenuKwPositionActivity);
            intent.putExtra("WGS84KwPostion", kwPosition);
            intent.putExtra("WGS84TargetName", targetName);
            intent.putExtra("DataDisplayType", 1);
            intent.putExtra("IconDisplayType", iconType);
            IntentExtras.putCallingClass(intent, ctx);

            return intent;

        }

    }

    // <editor-fold defaultstate="collapsed" desc="Interface">
    public interface OnBaseNaviActivityListener {

        /**
         * Each of the four callbacks runs at the start of its click handler, before the activity's
         * own action.
         */
        void onNaviGotoClick();

        void onParkingRequested();

        void onFavoriteRequested();

        void onAutokingCancel();
    }
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Property">

    protected NDB_RESULT ndbResult;

    /**
     * Derived from ndbResult in readExtras. When non-null and dataDisplayType is 0, isNdbMode is
     * true.
     */
    protected NDB_RESULT_MIX mixResult;

    protected String targetName;
    protected TripPoiDetail tripPoiDetail;
    protected String placeName;
    protected String placeAddress;

    protected NaviGotoButton naviGotoButton;
    protected DrawableButton favoriteButton;
    protected DrawableNaviGotoButton drawableNaviGotoButton;
    protected DrawableButton parkingButton;
    protected DrawableButton refreshButton;
    protected DrawableButton aroundButton;
    protected DrawableButton simulateButton;

    /**
     * When non-null, this position is the target for display types 1 (position-only) and 2
     * (position mode). getRouteTarget also uses it in POI-detail mode.
     */
    protected KwPosition position = null;

    public final int sourceNone = 0;
    public final int sourceRoute = 1;

    /**
     * Values of dataDisplayType: 0 means an NDB result, 1 a bare position, 2 a position with POI
     * text. The mode checks also test 3, which needs tripPoiDetail.
     */
    public final int displayNone = 0;
    public final int displayRoute = 1;
    public final int displayPoi = 2;

    /**
     * Starts at -1. It becomes 0 after readExtras when the bundle lacks IconDisplayType, because
     * getInt defaults to 0.
     */
    protected int iconDisplayType = -1;
    protected int dataDisplayType = displayNone;

    protected FavoriteHelper placeStore;

    protected FavoriteListDbAdapter mapHelper;

    public Bitmap icon;

    /**
     * Optional observer. Every handler checks it for null before notifying.
     */
    public OnBaseNaviActivityListener listener = null;

    /**
     * Passed into each BaseRouteNavigator as it is created. The navigator callbacks reset it to
     * false when planning ends or an intent launches.
     */
    public boolean routing = false;

    /**
     * At most one dialog is kept. showRouteProgress reuses it while it is showing, and
     * dismissRouteProgress clears it.
     */
    private ProgressDialog routeProgressDialog;

    protected RoutingParams routeHelper;

    /**
     * Handed to every navigator created in startRouteGuidance through setResultCallback.
     */
    private RouteResultUiCallback routeResultCallback = null;

    // </editor-fold>


    /// <editor-fold defaultstate="collapsed" desc="OnCreate">

    @Override
    protected void onCreate(Bundle bundle) {
        // updateNaviButtons and updateMiddleButtonVisibility skip buttons that are still null.
        // saveTargetName needs placeStore, which onPreStart assigns, to be set by this point.
        super.onCreate(bundle);
        updateNaviButtons();
        initMapHelper();
        saveTargetName();
        updateMiddleButtonVisibility();
    }

    @Override
    public void onPreStart() {
        // placeStore is used by hasValidTarget, getTargetName2, saveTargetName and the click
        // listeners, so every one of them depends on this assignment.
        placeStore = FavoriteHelper.getInstance(this);
        mapHelper = FavoriteHelper.getDb();
    }


    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        // A layout may lack any of these views. The field then stays null, and each later use
        // checks isNotNull or != null first.
        naviGotoButton = (NaviGotoButton) findViewById(ResId.navi_goto_button);
        favoriteButton = (DrawableButton) findViewById(ResId.favorite_button);
        parkingButton = (DrawableButton) findViewById(ResId.parking_button);
        drawableNaviGotoButton = (DrawableNaviGotoButton) findViewById(ResId.drawable_navi_goto_button);
        refreshButton = (DrawableButton) findViewById(ResId.refresh_button);
        aroundButton = (DrawableButton) findViewById(ResId.around_button);
        simulateButton = (DrawableButton) findViewById(ResId.simulate_button);

        adjustButtonIcons();
    }

    @Override
    public void isGuideUnavailable() {

        // A later setOnClickListener replaces an earlier one. Type 2 and type 3 buttons configured
        // by updateNaviButtons therefore keep whichever listener is set last.
        if (isNotNull(naviGotoButton)) {
            naviGotoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onNaviGotoClick();
                    }

                    // Types 0, 1 and 3 all run startRouteOrMenu. Type 2 does nothing in this
                    // listener.
                    switch (naviGotoButton.getType()) {
                        case 0:
                            startRouteOrMenu();
                            break;
                        case 1:
                            startRouteOrMenu();
                            break;
                        case 3:
                            startRouteOrMenu();
                            break;
                    }
                }
            });
        }

        if (isNotNull(drawableNaviGotoButton)) {
            drawableNaviGotoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNaviGotoClick();
                    }

                    // Only type 0 calls the inherited resetNaviState before routing. Types 1 and 3
                    // route directly.
                    switch (drawableNaviGotoButton.getType()) {
                        case 0:
                            resetNaviState();
                            startRouteOrMenu();
                            break;
                        case 1:
                            startRouteOrMenu();
                            break;
                        case 3:
                            startRouteOrMenu();
                            break;
                    }

                }
            });
        }

        if (isNotNull(favoriteButton)) {
            favoriteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFavoriteRequested();
                    }

                    DebugLog.logIfEnabled(getTAG(), "update favorite data last changed local time");
                    // Returns a value that this listener does not read.
                    FavoriteHelper.SyncTimeStore.isSyncPending();

                    // The favorite path continues only when promptLoginIfNeeded returns false. The
                    // over-limit dialog appears only when hasValidTarget fails and the favorite
                    // limit is reached; otherwise finishWithResult runs.
                    if (!AccountSync.promptLoginIfNeeded(BaseNaviActivity.this, 5, false)) {
                        boolean shouldShowDialog = !hasValidTarget() && placeStore.isFavLimitReached();
                        if (shouldShowDialog) {
                            showAutokingDialog();
                        } else {
                            finishWithResult();
                        }
                    }

                }
            });
        }

        if (isNotNull(parkingButton)) {
            parkingButton.setOnClickListener(this::onParkingClick);

            // The parking button is made visible only with a valid license and an unlocked
            // feature. On A6 hardware the user must also be logged in. In every other case it
            // keeps the visibility the layout gave it.
            if (CryptoUtil.isLicenseValid(BaseNaviActivity.this) && FeatureGate.INSTANCE.isNotLocked(BaseNaviActivity.this)) {
                if (A6HardwareDataSource.Companion.isA6Hardware(BaseNaviActivity.this)) {
                    if (AccountSync.isLoggedIn(BaseNaviActivity.this)) {
                        parkingButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    parkingButton.setVisibility(View.VISIBLE);
                }
            }
        }

        if (isNotNull(refreshButton)) {
            refreshButton.setOnClickListener(this::onUpdateFavoriteClick);
        }

        if (isNotNull(aroundButton)) {
            aroundButton.setOnClickListener(this::onAroundClick);
        }

        if (isNotNull(simulateButton)) {
            simulateButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // buildTargetPoint returns null outside the NDB and position modes.
                    // startSimulate then sets naviAction but opens nothing.
                    startSimulate(buildTargetPoint());
                }

            });

        }

    }

    @Override
    protected void readExtras(Bundle getBundle) {
        boolean hasExtra = getBundle != null;

        if (hasExtra == true) {
            ndbResult = getBundle.getParcelable("ndbResult");

            icon = getBundle.getParcelable("Icon");

            dataDisplayType = getBundle.getInt("DataDisplayType");

            targetName = getBundle.getString("WGS84TargetName");

            iconDisplayType = getBundle.getInt("IconDisplayType");

            position = getBundle.getParcelable("WGS84KwPostion");
            mixResult = NaviSearch.resolveResultDetails(ndbResult);
        }

    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Accessor">
    protected boolean hasValidTarget() {
        // Collects name, address and position from the active mode and returns whatever
        // placeStore.updateFavLocation reports for them.
        String targetName = getTargetName2();
        String address = getTargetAddress();
        KwPosition targetPosition = getTargetPosition();

        return placeStore.updateFavLocation(targetName, address, targetPosition);
    }

    /**
     * Returns null when no mode matches, for example in POI-detail mode or when the matching field
     * is null.
     */
    protected KwPosition getTargetPosition() {
        if (isNdbMode()) {
            return KwPosition.createByNDBResult(ndbResult);
        } else if (isPositionOnlyMode()) {
            return position;
        }

        return null;
    }

    /**
     * In position-only mode the address is the administrative region name for the coordinates.
     * Outside the modes it is the empty string, not null.
     */
    protected String getTargetAddress() {
        if (isNdbMode()) {
            return mixResult.address;
        } else if (isPositionOnlyMode()) {
            NaviSearch.AdminRegions service = NaviSearch.AdminRegions.INSTANCE;
            return service.getAdminNameFor(position);
        }

        return "";
    }

    /**
     * The stored POI name wins unless it is exactly empty. For example, "Station" is returned as
     * is and a null name is returned as null. Only "" falls back to the mode-specific name, which
     * is mixResult.name in NDB mode, the targetName field otherwise, and "" when no mode applies.
     */
    protected String getTargetName2() {
        String currentName = placeStore.getPoiName();

        if (currentName != null && currentName.isEmpty()) {
            if (isNdbMode() && mixResult != null) {
                return mixResult.name;
            } else if (isPositionOnlyMode() || isPoiDetailMode()) {
                return targetName;
            }
            return "";
        }

        return currentName;
    }

    /**
     * Subclasses may override this. createNaviClickListener uses the result as the address and
     * falls back to the mix result's address when it is null.
     */
    public String getItemAddress() {
        return null;
    }

    protected boolean isNdbMode() {
        // NDB mode requires display type 0 and a resolved mixResult. A bundle with a null
        // ndbResult can therefore still be treated as NDB mode whenever resolveResultDetails
        // returns something for null.
        return (dataDisplayType == displayNone && mixResult != null);
    }

    protected boolean isPoiDetailMode() {
        return dataDisplayType == 3 && tripPoiDetail != null;
    }

    protected boolean isPositionOnlyMode() {
        return dataDisplayType == displayRoute && position != null;
    }

    public NDB_RESULT_MIX getMixResult() {
        return mixResult;
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Mutator">

    public void searchParking(final Activity activity, final int bodyIndex, final int rectY, final int rectX) {
        // Category name handed to the parking search and to the result screen.
        final String categoryName = "停車場";

        showProgress();


        ParkingRealTimeManager instance = ParkingRealTimeManager.getInstance();

        // Arguments arrive in y, x order, as onParkingClick passes them. Both callbacks return
        // early when the activity is finishing, so they leave the UI alone after it has closed.
        instance.searchParkingNearby(activity, categoryName, rectY, rectX, new ParkingRealTimeManager.OnSearchParking() {
            @Override
            public void onSearchSucceeded(HashMap realTimeMap, ArrayList offlineList) {
                if (isFinishing()) {
                    return;
                }

                dismissProgress();
                // The body index is converted to its slave POI index for the result screen.
                Intent intent = UIInfoParkingLot.createIntent(activity, categoryName, rectY, rectX,
                        realTimeMap, offlineList, EngineApi.getSlavePOIIdx(bodyIndex));


                startActivity(intent);

            }

            @Override
            public void onSearchFailed() {
                if (isFinishing()) {
                    return;
                }

                dismissProgress();
                BaseNaviActivity activity = BaseNaviActivity.this;
                AppUtils.showToastOnUiThread(activity, activity.getString(ResourceIds4.parking_search_failed));
            }
        });

    }

    protected void onNoTargetFound() {
    }

    /**
     * Nothing happens once the activity is finishing. Otherwise the dismissal runs through
     * runOnUiThread, so navigator callbacks on any thread can call this.
     */
    public void dismissProgressSafely() {
        if (isFinishing()) return;

        runOnUiThread(() -> dismissRouteProgress());
    }


    /**
     * The checks run in priority order: a pending navi action gives type 1, an active entry gives
     * type 2 with the home/office save listener, a special entry gives type 3 with the trip
     * listener, and anything else gives type 0. Both goto buttons are configured the same way.
     */
    void updateNaviButtons() {
        if (this.naviGotoButton != null) {
            if (this.hasNaviAction()) {
                this.naviGotoButton.setType(1);
            } else if (this.isActiveEntry()) {
                this.naviGotoButton.setType(2);
                this.naviGotoButton.setOnClickListener(this.createNaviClickListener());
            } else if (this.isSpecialEntry()) {
                this.naviGotoButton.setType(3);
                this.naviGotoButton.setOnClickListener(this.createTripListener());
            } else {
                this.naviGotoButton.setType(0);
            }
        }

        if (this.drawableNaviGotoButton != null) {
            if (this.hasNaviAction()) {
                this.drawableNaviGotoButton.setType(1);
            } else if (this.isActiveEntry()) {
                this.drawableNaviGotoButton.setType(2);
                this.drawableNaviGotoButton.setOnClickListener(this.createNaviClickListener());
            } else if (this.isSpecialEntry()) {
                this.drawableNaviGotoButton.setType(3);
                this.drawableNaviGotoButton.setOnClickListener(this.createTripListener());
            } else {
                this.drawableNaviGotoButton.setType(0);
            }
        }

    }

    void startSimulate(TargetPoint targetPoint) {

        // The inherited naviAction is set to 2 before the null check, so it changes even when no
        // screen is started.
        naviAction = 2;

        if (targetPoint != null) {
            Intent intent = UISetSimulate.createIntent(this, targetPoint);
            intent.putExtra("IsSimulateMode", true);

            startActivity(intent);
        }
    }

    /**
     * In position modes the coordinates are converted from WGS84 to map units and named by their
     * latitude/longitude text. Road id and brand code are then 0. Position mode has no null check
     * on position, since isPositionMode already requires it to be non-null.
     */
    TargetPoint buildTargetPoint() {
        if (isNdbMode()) {
            String targetName = NaviSearch.resolveResultDetails(ndbResult).name;
            int mapX = ndbResult.x;
            int mapY = ndbResult.y;
            int roadIdAndSe = ndbResult.roadid_and_se;
            int brdCode = ndbResult.brd_code;

            return new TargetPoint(mapX, mapY, roadIdAndSe, targetName, brdCode);
        } else if (isPositionOnlyMode() || isPositionMode()) {
            KwPosition targetPos = position;

            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(targetPos.getLon(), targetPos.getLat());
            int mapX = mapPoint.x;
            int mapY = mapPoint.y;
            String targetName = targetPos.toLatELonFormat();
            return new TargetPoint(mapX, mapY, 0, targetName, 0);
        }

        return null;
    }


    /**
     * Returns "" by default. A trip POI detail overrides the NDB ubcode because it is checked
     * second.
     */
    protected String getUbCode() {
        String ubCode = "";
        boolean hasValidResult = isNdbMode() && isNotNull(mixResult);

        if (hasValidResult && mixResult.mPOIBodyInfo != null) {
            ubCode = mixResult.mPOIBodyInfo.ubcode;
        }
        if (isNotNull(tripPoiDetail)) {
            ubCode = tripPoiDetail.mUbCode;
        }

        return ubCode;
    }

    /**
     * The subclass hook onBeforeRoute always runs first. A pending navi action short-circuits to
     * the simulation screen. Otherwise the route state decides: a destination-only route or a full
     * route asks how to add the target, and an empty route stops guidance and routes straight to
     * the target.
     */
    protected void startRouteOrMenu() {
        onBeforeRoute();

        if (hasNaviAction()) {
            startSimulation();
            return;
        }

        RoutePointManager routeManager = getRouteManager();
        RoutePointManager.RoutePointState routeState = routeManager.getState();

        switch (routeState) {
            case DEST_ONLY:
                showDestOnlyDialog();
                break;
            case FULL:
                showFullDialog();
                break;
            case EMPTY:
                stopNaviIfAvailable();
                routeToDestination();
                break;
            default:
                break;
        }
    }

    /**
     * A restricted vehicle type routes at once. Any other type first shows a neutral dialog, whose
     * confirm button starts the same guidance through onDialogConfirm.
     */
    public void checkLoginAndRoute() {

        if (VehicleType.INSTANCE.isRestricted(this)) {
            startRouteGuidance();
        } else {
            DialogFactory.showNeutralDialog(this, this::onDialogConfirm);
        }

    }

    public void startRouteGuidance() {
        // categoryName is an inherited field, not the local of searchParking.
        showMessageDialog(categoryName, ResourceIds4.route_planning);

        boolean isSim = RouteGuideController.isDemoMode();

        // Backup points are stored only outside demo mode, so a simulated run leaves the saved via
        // point and destination untouched.
        if (!isSim) {
            TargetBackupHelper.storeBackupPoints(getRouteManager().getFirstViaPoint(), getRouteManager().getDestination());
        }

        showRouteProgress();
        boolean isNaviSimulation = isSim;

        // Captures the current routing flag, whether guidance is possible and the multi-window
        // state at creation time. Each callback below clears routing or the progress dialog so the
        // next attempt starts fresh.
        BaseRouteNavigator routeStarter = new BaseRouteNavigator(this, this.getApp(), EngineApi.RG_IsAble(), routing, isMultiWindowActive()) {
            @Override
            public void launchIntent(Intent intent, boolean isUrgentRouting) {
                routing = false;

                // Both branches launch the intent and clear the routing flag the same way.
                if (isUrgentRouting) {
                    startActivity(intent);
                    clearRoutingFlag();
                } else {
                    startActivity(intent);
                    clearRoutingFlag();
                }
            }

            @Override
            public void handleRoutingPlan(RoutingPlanCode errorCode) {
                routing = false;

                dismissProgressSafely();

                // Subclasses claim a planning result by returning true from handleRoutePlan. The
                // base class returns false, so the navigator's default handling runs.
                // onRouteFinished follows in both cases.
                if (!handleRoutePlan(errorCode)) {
                    super.handleRoutingPlan(errorCode);
                }
                onRouteFinished();
            }

            @Override
            public void onNaviBegin() {
                showRouteProgress();
            }

            @Override
            protected boolean isSimulationRequested() {
                return isNaviSimulation;
            }

            @Override
            public void onResultReady() {
                dismissProgressSafely();
            }


        };

        routeStarter.setResultCallback(routeResultCallback);

        routeStarter.launchNaviFlow();
    }


    public void navigateToInfoHome(int type) {

        // When account sync is possible, the user is only sent to the login prompt: code 12 for
        // type 3 and 11 for every other type. Nothing is saved or routed in that case.
        if (AccountSync.canSyncNow(this)) {

            if (type == 3) {

                AccountSync.promptLoginIfNeeded(this, 12, false);

            } else {
                AccountSync.promptLoginIfNeeded(this, 11, false);
            }

        } else {
            // Type 1 reads the home location and every other type reads the office location. A
            // valid entry opens the home/company screen; an invalid one falls back to the normal
            // routing menu.
            routeHelper = this.getRouteHelper(type == 1);
            if (routeHelper.isValid()) {
                Intent intent = UIInfoHomeOrCompany.createIntent(this, UIInfoHomeOrCompany.class, type);
                disableEntryType();
                startActivity(intent);
            } else {
                startRouteOrMenu();
            }
        }
    }

    protected RoutingParams getRouteHelper(boolean isHome) {
        return isHome ? AppSettings.getHomeLocation(this) : AppSettings.getOfficeLocation(this);
    }

    /**
     * Matches buildTargetPoint, with two differences: the position branch is named by the
     * targetName field, and it also covers POI-detail mode. In that mode it still reads the
     * position field.
     */
    protected TargetPoint getRouteTarget() {
        if (isNdbMode()) {
            String targetName = NaviSearch.resolveResultDetails(ndbResult).name;
            int mapX = ndbResult.x;
            int mapY = ndbResult.y;
            int roadIdAndSe = ndbResult.roadid_and_se;
            int brdCode = ndbResult.brd_code;

            return new TargetPoint(mapX, mapY, roadIdAndSe, targetName, brdCode);
        } else if (isPositionOnlyMode() || isPositionMode() || isPoiDetailMode()) {
            KwPosition targetPos = position;

            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(targetPos.getLon(), targetPos.getLat());
            int mapX = mapPoint.x;
            int mapY = mapPoint.y;
            String targetName = this.targetName;
            return new TargetPoint(mapX, mapY, 0, targetName, 0);
        }

        return null;
    }


    /**
     * Fills TargetPoint's first three slots with routeHelper's latitude, longitude and radius.
     * routeHelper must have been set first, as navigateToInfoHome does.
     */
    protected TargetPoint getSearchTarget() {
        return new TargetPoint(routeHelper.getLatitude(), routeHelper.getLongitude(), routeHelper.getRadius(), routeHelper.getName(), 0);
    }

    /**
     * Every routing method reads the shared route point store through this accessor, so subclasses
     * can redirect it in one place.
     */
    public RoutePointManager getRouteManager() {

        return NaviHelper.getRoutePoints();

    }

    protected void showFullDialog() {

        showTargetChoice(ResourceArrays.array_full, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onFullChoiceClick(dialog, which);
            }
        });
    }

    protected void showDestOnlyDialog() {

        showTargetChoice(ResourceArrays.array_dest_only, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onTargetChoiceClick(dialog, which);
            }
        });
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        startRouteGuidance();
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so it closes only through an
     * item choice handled by the listener.
     */
    void showTargetChoice(int arrayID, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(ResourceIds4.route_choice_title);
        builder.setItems(arrayID, onClickListener);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    /**
     * Resets the destination to the current target and then goes through the same vehicle-type
     * check as the dialog paths.
     */
    protected void routeToDestination() {
        TargetPoint destination = getRouteTarget();
        RoutePointManager manager = getRouteManager();
        manager.resetDestination(destination);
        checkLoginAndRoute();
    }

    public void stopNaviIfAvailable() {
        // Guidance is stopped only on devices that DeviceChecker reports as the A6 kind.
        if (DeviceChecker.isNaviKinga6(this)) {
            RouteGuideController.stopNavigation(this, new NaviStopOption());
        }
    }

    protected void clearRoutingFlag() {
        this.routing = false;
    }

    /**
     * Item indexes for the destination-only menu: 0 replaces the destination, 1 resets it and 2
     * adds the target as a via point. Only 0 and 1 stop running guidance first. Any other index
     * cancels.
     */
    void onTargetChoiceClick(DialogInterface dialog, int which) {
        int whichRouteChoice = which;

        RoutePointManager routePoint = getRouteManager();
        TargetPoint target = getRouteTarget();

        switch (whichRouteChoice) {
            case 0:
                routePoint.replaceDestination(target);
                stopNaviIfAvailable();
                checkLoginAndRoute();

                break;
            case 1:
                routePoint.resetDestination(target);
                stopNaviIfAvailable();
                checkLoginAndRoute();

                break;
            case 2:
                routePoint.setViaPoint(target);
                checkLoginAndRoute();

                break;
            default: // cancel
                onChoiceCancelled();
                dialog.dismiss();
                break;
        }// end switch
    }

    public void onRouteFinished() {
    }


    protected void onBeforeRoute() {
    }

    /**
     * Item indexes for the full-route menu: 0 resets the destination after stopping guidance and 1
     * adds a via point. Any other index cancels and dismisses.
     */
    void onFullChoiceClick(DialogInterface dialog, int which) {
        int whichRouteChoice = which;
        RoutePointManager routePoint = getRouteManager();
        TargetPoint target = getRouteTarget();

        switch (whichRouteChoice) {
            case 0:
                routePoint.resetDestination(target);
                stopNaviIfAvailable();
                checkLoginAndRoute();

                break;
            case 1:
                routePoint.setViaPoint(target);
                checkLoginAndRoute();
                break;
            default: // cancel
                onChoiceCancelled();
                dialog.dismiss();
                break;
        }// end switch
    }

    //// <editor-fold defaultstate="collapsed" desc="Reserve Method">
    protected void onChoiceCancelled() {
    }

    protected void onPreFinish() {
    }
    // </editor-fold>

    protected void startSimulation() {
        Intent intent = UISetSimulate.createIntent(this, getRouteTarget());
        startActivity(intent);
    }

    /**
     * Positions are handled in descending order: 3 sets the destination, 2 replaces it and 1 adds
     * a via point. Other positions do nothing. A pending navi action always goes to simulation
     * instead.
     */
    protected void onRouteTypeSelected(int pos) {
        if (hasNaviAction()) {
            startSimulation();
            return;
        }

        RoutePointManager routePoint = getRouteManager();
        TargetPoint target = getRouteTarget();

        switch (pos) {
            case 3:
                routePoint.setDestination(target);
                stopNaviIfAvailable();
                checkLoginAndRoute();
                break;
            case 2:
                routePoint.replaceDestination(target);
                stopNaviIfAvailable();
                checkLoginAndRoute();
                break;
            case 1:
                routePoint.setViaPoint(target);
                checkLoginAndRoute();
                break;
        }
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;

    }

    /**
     * The values below live as long as the listener. Those filled on one click stay for the next
     * unless a later click overwrites them.
     */
    public View.OnClickListener createNaviClickListener() {
        return new View.OnClickListener() {
            int kind = 0;
            int roadID = 0;
            int mapX = 0;
            int mapY = 0;
            String name = "";
            String address = "";
            String region = "";

            @Override
            public void onClick(View v) {
                NDB_RESULT_MIX tempMixResult = getMixResult();

                // Sources are tried in order: the resolved mix result, then non-zero coordinates,
                // then the stored region text. In position mode the mix result's name is replaced
                // by getTargetName2.
                if (isNotNull(tempMixResult)) {
                    this.fillFromMix(tempMixResult);

                    if (isPositionMode()) {
                        this.name = BaseNaviActivity.this.getTargetName2();
                    }
                } else if ((position.getLat() != 0) || (position.getLon() != 0)) {
                    this.fillFromPosition(position);
                } else if (position.getLat() == 0 || position.getLon() == 0) {
                    // no coordinates: try to resolve the stored address text instead
                    String tempRouteHelper = placeStore.getRegion();
                    // With a null region nothing is resolved, and the defaults pass through: empty
                    // strings, zero coordinates and kind 0.
                    if (tempRouteHelper != null) {
                        if (!this.resolveAddress(tempRouteHelper)) {
                            AppUtils.showToastRes(BaseNaviActivity.this, ResourceIds4.address_not_found);
                            return;
                        }
                    }
                }

                // Saves the values as home or office according to entryType, then leaves through
                // openMenuActivity. The step is skipped only when address resolution fails.
                BaseNaviActivity.this.launchGuide(name, address, region, mapX, mapY, roadID, kind);
                BaseNaviActivity.this.openMenuActivity();
            }

            // On a hit, the coordinates come from the search result and the region comes from an
            // admin lookup at those map coordinates. The text itself becomes the address, and kind
            // is set to 1.
            boolean resolveAddress(String address) {
                NDB_RESULT result = NaviSearch.findFirstResult(address);

                if (result != null) {
                    this.name = BaseNaviActivity.this.getRouteTarget().getTargetName();
                    this.address = address;
                    this.mapX = result.x;
                    this.mapY = result.y;
                    this.region = EngineApiHelper.Admin.INSTANCE.getAdminName(result.x, result.y);
                    this.kind = 1;
                    return true;
                } else {
                    return false;
                }
            }

            void fillFromMix(NDB_RESULT_MIX mixResult) {
                // The region is taken from admin_name only when both the name and admin_name are
                // non-null. An empty kindName then overrides it with the address and marks kind 1.
                if (isNotNull(mixResult.name) && isNotNull(mixResult.admin_name)) {
                    this.region = mixResult.admin_name;
                }

                if (isNotNull(mixResult.dbResult)) {
                    this.roadID = mixResult.dbResult.roadid_and_se;
                }

                if (isNotNull(mixResult.kindName) && mixResult.kindName.length() == 0) {
                    this.kind = 1;
                    this.region = mixResult.address;
                }

                this.name = mixResult.name;
                // getItemAddress takes priority and is null in this class, so the mix result's
                // address is used unless a subclass supplies one.
                this.address = BaseNaviActivity.this.getItemAddress();
                this.mapX = mixResult.dbResult.x;
                this.mapY = mixResult.dbResult.y;

                if (this.address == null) {
                    this.address = mixResult.address;
                }
            }

            void fillFromPosition(KwPosition position) {
                // Starts from the converted coordinates and the latitude/longitude text as the
                // address. A non-empty stored region that the search can resolve then replaces
                // that address text. The coordinates are kept either way.
                Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(position);
                this.name = BaseNaviActivity.this.getRouteTarget().getTargetName();
                this.address = BaseNaviActivity.this.position.toLatELonFormat();
                this.region = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);
                this.mapX = mapPoint.x;
                this.mapY = mapPoint.y;
                this.kind = 1;

                if (placeStore.getRegion() != null && placeStore.getRegion().length() > 0) {
                    String routeText = placeStore.getRegion();

                    if (NaviSearch.findFirstResult(routeText) != null) {
                        this.address = routeText;
                        this.name = BaseNaviActivity.this.getRouteTarget().getTargetName();
                    }
                }
            }
        };
    }

    /**
     * Builds an UploadPlanData from the current target, adds it to the current trip plan and opens
     * the attractions screen. A null result from buildUploadData stops the flow before anything is
     * added.
     */
    public View.OnClickListener createTripListener() {
        return new View.OnClickListener() {
            String name = "";
            String telephone = "";
            String address = "";
            String ubcode = "";

            @Override
            public void onClick(View v) {
                UploadPlanData uploadData = this.buildUploadData();
                this.launchTripPlan(uploadData);
            }

            void launchTripPlan(UploadPlanData data) {
                if (data == null) {
                    return;
                }

                Intent intent = new Intent(BaseNaviActivity.this, UITripAttractions.class);
                // CLEAR_TOP plus finish() leaves the attractions screen on top without this detail
                // screen behind it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DebugLog.logIfEnabled(getTAG(), "data.mAddr:" + data.mAddr);
                intent.putExtra("bundle_from", 2);
                intent.putExtra("bundle_get_pos_from_tab", true);

                String currentPlanId = AppSettings.TripPlanStore.getCurrentPlanId(BaseNaviActivity.this);
                // The POI is stored in the current plan before the screen starts, and the same
                // data also travels in the intent.
                TripManager.addPoiToPlan(BaseNaviActivity.this, currentPlanId, data);

                intent.putExtra("trip_uploadPlanData", data);
                BaseNaviActivity.this.startActivity(intent);

                BaseNaviActivity.this.finish();
            }

            UploadPlanData buildUploadData() {
                NDB_RESULT_MIX tempMixResult = getMixResult();

                if (isNotNull(tempMixResult)) {
                    this.fillFromMix(tempMixResult);

                    // In position mode, the name comes from getTargetName2, and the telephone and
                    // address always come from the mix result, overriding the empty address
                    // fillFromMix may set.
                    if (isPositionMode()) {
                        this.name = BaseNaviActivity.this.getTargetName2();
                        this.telephone = tempMixResult.telephone;
                        this.address = tempMixResult.address;
                    }
                } else if ((position.getLat() != 0) || (position.getLon() != 0)) {
                    this.fillFromPosition(position);
                } else if (position.getLat() == 0 || position.getLon() == 0) {
                    // no coordinates: try to resolve the stored address text instead
                    String tempRouteHelper = placeStore.getRegion();
                    if (tempRouteHelper != null) {
                        if (!this.isKnownAddress(tempRouteHelper)) {
                            AppUtils.showToastRes(BaseNaviActivity.this, ResourceIds4.address_not_found);
                            return null;
                        }
                    }
                }

                // Without a position, one is derived from the route target. That target must exist
                // here, otherwise toKwPosition would be called on null.
                if (BaseNaviActivity.this.position == null) {
                    BaseNaviActivity.this.position = BaseNaviActivity.this.getRouteTarget().toKwPosition();
                }

                // Degrees are scaled to integer micro-degrees and the fraction is cut off. For
                // example, 25.0339639 becomes 25033963.
                int lat = (int) (BaseNaviActivity.this.position.getLat() * 1e6);
                int lon = (int) (BaseNaviActivity.this.position.getLon() * 1e6);

                // 防呆，避免下面帶入 null 值會 crash
                String remarkUBCode = this.ubcode;
                if (remarkUBCode == null) {
                    remarkUBCode = "";
                }
                String remarkTelephone = this.telephone;
                if (remarkTelephone == null) {
                    remarkTelephone = "";
                }

                UploadPlanData uploadData = new UploadPlanData(this.name, lat, lon, remarkTelephone, this.address, 1, 1, "", remarkUBCode);
                return uploadData;
            }

            boolean isKnownAddress(String address) {
                NDB_RESULT result = NaviSearch.findFirstResult(address);

                if (result != null) {
                    this.name = BaseNaviActivity.this.getRouteTarget().getTargetName();
                    this.address = address;
                    return true;
                } else {
                    return false;
                }
            }

            void fillFromMix(NDB_RESULT_MIX mixResult) {
                this.name = mixResult.name;
                this.telephone = mixResult.telephone;
                this.ubcode = mixResult.getUbcode();

                // The address is kept only when the ubcode is non-null and empty. For example, a
                // ubcode of "" keeps "12 Main Rd" and a ubcode of "A1" clears it to "".
                if (mixResult.getUbcode() != null && mixResult.getUbcode().isEmpty()) {
                    this.address = mixResult.address;
                } else {
                    this.address = "";
                }

            }

            // Ignores its argument. The name comes from the route target and the address stays
            // empty.
            void fillFromPosition(KwPosition position) {
                this.name = BaseNaviActivity.this.getRouteTarget().getTargetName();
                this.address = "";
            }
        };
    }

    protected void initMapHelper() {
        // Creates an adapter only when onPreStart did not supply one from FavoriteHelper.
        if (mapHelper == null) {
            mapHelper = new FavoriteListDbAdapter(this);
        }
    }

    public void setDataDisplayType(int dataDisplayType) {
        this.dataDisplayType = dataDisplayType;
    }

    public void setPosition(KwPosition position) {
        this.position = position;
    }

    protected void saveTargetName() {
        String tempPoiName = this.targetName;

        // An empty or missing name leaves the stored POI name as it was, so getTargetName2 can
        // fall back to the mode's own name.
        if (isNonEmpty(tempPoiName)) {
            placeStore.resetPoiName(tempPoiName);
        }
    }

    private void onParkingClick(View view) {
        if (this.listener != null) {
            listener.onParkingRequested();
        }

        NDB_RESULT ndbResult = this.ndbResult;

        // Parking search needs an NDB result, whose y and x are passed in that order. Without one,
        // the overridable onNoTargetFound hook runs.
        if (ndbResult != null) {
            BaseNaviActivity.this.searchParking(BaseNaviActivity.this, ndbResult.body_idx, ndbResult.y, ndbResult.x);
        } else {
            onNoTargetFound();
        }
    }

    /**
     * Same flow as the favorite button's inline listener, used by the refresh button.
     */
    private void onUpdateFavoriteClick(View view) {
        if (this.listener != null) {
            listener.onFavoriteRequested();
        }

        DebugLog.logIfEnabled(getTAG(), "update favorite data last changed local time");
        FavoriteHelper.SyncTimeStore.isSyncPending();

        if (!AccountSync.promptLoginIfNeeded(this, 5, false)) {
            boolean shouldShowDialog = !hasValidTarget() && placeStore.isFavLimitReached();
            if (shouldShowDialog) {
                showAutokingDialog();
            } else {
                finishWithResult();
            }
        }
    }

    protected void applyButtonState(DrawableButton button) {
        if (button != null) {
            // hasValidTarget is evaluated anew on every call, together with orientation and the
            // menu flag, to pick the button style.
            placeStore.applyButtonStyle(button, isLandscape(), hasValidTarget(), shouldHideMenu());
        }
    }

    protected boolean shouldHideMenu() {
        return false;
    }


    /**
     * Restyles both favorite buttons and sets RESULT_OK. The activity is not finished here, so it
     * stays open.
     */
    protected void finishWithResult() {
        onPreFinish();
        applyButtonState(refreshButton);
        applyButtonState(favoriteButton);

        setResult(RESULT_OK);
    }

    void openAroundQuick() {
        int[] coordinates = getMapCoordinates();
        // Both coordinates at zero mean no usable target, and nothing is opened. The around-query
        // stack is marked as coming from POI info before the screen starts.
        if (coordinates != null && (coordinates[0] != 0 || coordinates[1] != 0)) {
            QueryAroundStack.setIsFromPoiInfo(true);

            startActivity(UIInfoAroundQuick.createIntent(this, coordinates[0], coordinates[1]));
        }
    }

    /**
     * Returns y in slot 0 and x in slot 1. The array stays {0, 0} when no branch applies. The last
     * condition also accepts any non-null position whose latitude and longitude are both non-zero,
     * whatever the display type.
     */
    public int[] getMapCoordinates() {
        int[] coordinates = new int[2];
        if (isNdbMode()) {
            coordinates[0] = ndbResult.y;
            coordinates[1] = ndbResult.x;
        } else if (isPositionOnlyMode() || isPositionMode() || (position != null && position.getLat() != 0 && position.getLon() != 0)) {
            Point mapPoint = EngineApiHelper.Converter.INSTANCE.convertWgs84LonLatToMap(position);
            coordinates[0] = mapPoint.y;
            coordinates[1] = mapPoint.x;
        }
        return coordinates;
    }

    protected boolean isPositionMode() {
        return this.dataDisplayType == displayPoi && position != null;
    }

    public boolean handleRoutePlan(RoutingPlanCode code) {
        return false;
    }

    private void scaleCompoundDrawable(Button button) {
        if (button == null) {
            return;
        }

        // getCompoundDrawables returns left, top, right and bottom, so index 0 is the left
        // drawable. It is shrunk to 80 percent: a 48x48 icon gets 38x38 bounds, since 38.4 is
        // truncated. It is then set back as the only compound drawable, which removes the other
        // three.
        Drawable[] compound = button.getCompoundDrawables();
        Drawable top = compound[0];

        if (top != null) {
            int width = top.getIntrinsicWidth();
            int height = top.getIntrinsicHeight();

            top.setBounds(0, 0, (int) (width * 0.8f), (int) (height * 0.8f));

            button.setCompoundDrawables(top, null, null, null);
        }
    }

    private void adjustButtonIcons() {
        // Icons are shrunk only on QVGA screens. The goto and favorite buttons are not touched.
        if (ScreenMetrics.isQvgaDevice(this)) {
            scaleCompoundDrawable(refreshButton);
            scaleCompoundDrawable(parkingButton);
            scaleCompoundDrawable(aroundButton);
            scaleCompoundDrawable(simulateButton);
        }
    }

    private void onAroundClick(View view) {
        openAroundQuick();
    }

    void updateMiddleButtonVisibility() {
        if (isNotNull(aroundButton)) {
            // The around button stays visible for stack counts 0 and 1 and is hidden from 2 up,
            // which limits how deep around searches can nest.
            if (QueryAroundStack.getCount() < 2) {
                aroundButton.setVisibility(View.VISIBLE);
            } else {
                aroundButton.setVisibility(View.GONE);
            }
        }
    }

    void launchGuide(String name, String address, String region, int mapX, int mapY, int roadID, int kind) {
        // entryType 1 or 2 saves the home location. Every other value, including 3 and 0, saves
        // the office location.
        if (entryType == 1 || entryType == 2) {
            AppSettings.setHomeLocation(this, kind, address, name, region, mapX, mapY, roadID);
        } else {
            AppSettings.setOfficeLocation(this, kind, address, name, region, mapX, mapY, roadID);
        }
    }

    void openMenuActivity() {
        Class target = UINaviMenuA5i.class;
        int toast;

        // entryType 1 and 3 return to the navi menu. Type 2 and any other value go to member info
        // when logged in and to the LTE settings screen otherwise. Each case picks its own
        // saved-location toast.
        switch (entryType) {
            case 1:
                toast = ResourceIds4.home_saved_navi;
                break;
            case 2:
                target = !AccountSync.isLoggedIn(this) ? UISettingsTotalLTEActivity.class : UIMemberInfo.class;
                toast = ResourceIds4.home_saved_settings;
                break;
            case 3:
                toast = ResourceIds4.company_saved_navi;
                break;
            default:
                target = !AccountSync.isLoggedIn(this) ? UISettingsTotalLTEActivity.class : UIMemberInfo.class;
                toast = ResourceIds4.company_saved_settings;
                break;
        }

        // Reset before leaving, so a later save on this screen no longer counts as a home or
        // company entry.
        entryType = 0;
        AppUtils.showToastRes(this, toast);

        Intent intent = new Intent(BaseNaviActivity.this, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    void showAutokingDialog() {
        // The left button only notifies the listener. The right button continues with
        // finishWithResult as if the limit did not apply.
        AutokingDialog.instance.createOverLimitDialog(this, new AutokingDialog.OnDialogClick() {
            @Override
            public void onLeftClick() {
                if (listener != null) {
                    listener.onAutokingCancel();
                }
            }

            @Override
            public void onRightClick() {
                finishWithResult();
            }
        }).show();
    }

    public void showRouteProgress() {
        if (this.isFinishing()) {
            return;
        }

        // A new dialog is created only when none exists or the existing one has been hidden, so
        // repeated onNaviBegin calls do not stack dialogs. The dialog cannot be cancelled by the
        // user.
        if (routeProgressDialog == null || !routeProgressDialog.isShowing()) {
            routeProgressDialog = ProgressDialog.show(this, "導航路線計算中", "請稍候", false, false);
        }
    }

    private void dismissRouteProgress() {
        try {
            if (routeProgressDialog != null) {
                routeProgressDialog.dismiss();
                // Clearing the reference lets the next showRouteProgress create a fresh dialog.
                // Any exception from dismiss is printed and swallowed.
                routeProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // </editor-fold>

}
