/*
 * Shows one place on a map with a detail panel holding a name, address, distance and direction
 * icon. The target comes from intent extras, from a long press on the map, or from pick info
 * retained across recreation. onCreate uses getPickInfo to choose between two paths. With no
 * retained pick, it fills the panel, sets the icon, moves the map to mixResult or position,
 * refreshes the buttons and turns off auto-centering. With a retained pick, it hands off to
 * onMapPicked. A saved favorite returns through onActivityResult with request code 101 and is
 * stored through placeStore.
 */
package com.tortafen.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.navi.map.BaseMapActivity;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.search.IconLoader;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.adapter.ListItemAdapter;
import app.util.LocationService;
import app.util.PoiDetailPanel;

import com.tortafen.engine.struct.MAP_PICK_INFO;
import com.tortafen.model.KwPosition;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.POIInfoResult;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.info.UIInfoFav;
import com.tortafen.utility.device.DeviceChecker;

/**
 * App map activity to show the selected position by the MAP_PICK_INFO
 * 
 */
public class UIMap extends BaseMapActivity {
	/**
	 * Read from the "mUbcode" extra and cleared by resetTarget.
	 */
	String ubCode;
	/**
	 * Read from the "mPoiInfoResult" parcelable extra.
	 */
	POIInfoResult poiInfo;

	/** Overrides base class. */
	@Override
	public int getLayoutId() {
		return ResLayout.activity_map;
	}

	/** Overrides base class. */
	public Object getObjectToRetain() {
		// The retained object is read back by getPickInfo after the activity is recreated.
		return pickInfo;
	}

	/** Overrides base class. */
	@Override
	public String getScreenName() {
		return getString(ResourceIds4.map_title);
	}

	/** Overrides base class. */
	@Override
	protected boolean shouldHideMenu() {
		return false;
	}

	/** Overrides base class. */
	@Override
	public void readExtras(Bundle extras) {
		// The base extras are read first. placeName then feeds getTargetAddress in position mode,
		// and the phone number goes into placeStore.
		super.readExtras(extras);

		placeName = extras.getString("Address");

		String phoneNumber = extras.getString("PhoneNumber");
		placeStore.setPhoneNumber(phoneNumber);

		poiInfo = (POIInfoResult) extras.getParcelable("mPoiInfoResult");
		ubCode = extras.getString("mUbcode");
	}

	/** Overrides base class. */
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();

		ViewGroup panelRoot = (ViewGroup) findViewById(ResId.poi_info_panel);
		// Every later panel update uses pickHandler, so it must be assigned here before
		// updateInfoViews or onMapIdle touch its views.
		pickHandler = PoiDetailPanel.fromRatingLayout(getApplicationContext(), panelRoot);

		if (DeviceChecker.isVehicleUnit(this)) {
			// getDimension returns pixels, which is why the sizes are applied with
			// COMPLEX_UNIT_PX.
			float textSize = getResources().getDimension(DimenIds.poi_text_size_large);
			pickHandler.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			pickHandler.addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			pickHandler.distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	/** Overrides base class. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null unless there is both saved state and a retained MAP_PICK_INFO.
		pickInfo = getPickInfo(savedInstanceState);
		if (!isNotNull(pickInfo)) {
			updateInfoViews();
			onMapIdle();
			onSurfaceReady();
			applyButtonState(favoriteButton);
			stopLocationUpdates();
			applyButtonState(refreshButton);
		} else {
			onMapPicked(pickInfo);
		}
	}

	/** Overrides base class. */
	@Override
	public void onMapLongPress(int x, int y) {
		// Replaces the current pick with the engine's pick at the pressed screen coordinates.
		pickInfo = CitusApi.getPickOnMap(x, y);
		onMapPicked(pickInfo);
	}

	/** Overrides base class. */
	@Override
	public void onMapIdle() {
		// Icon priority is an explicit bitmap first, then a resource id (-1 means none, as
		// resetTarget sets), then the kind or brand icon, then the pick or default drawable.
		if (icon != null) {
			pickHandler.poiIcon.setImageBitmap(icon);
			return;
		}
		if (iconDisplayType != -1) {
			pickHandler.poiIcon.setImageResource(iconDisplayType);
			return;
		}

		Bitmap bitmap = null;
		if (mixResult != null && mixResult.mKindInfo != null) {
			bitmap = IconLoader.loadIconWithFallback(mixResult.mKindInfo.kind_code,
					mixResult.dbResult.brd_code, AppUtils.getScreenSizeType(this));
		}
		if (bitmap != null) {
			pickHandler.poiIcon.setImageBitmap(bitmap);
		} else {
			if (isNotNull(pickInfo)) {
				pickHandler.poiIcon.setImageResource(ResDrawable.ic_map_pick);
			} else {
				pickHandler.poiIcon.setImageResource(ResDrawable.ic_poi_default);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the stored POI name so the next map screen does not show it.
		placeStore.setPoiName("");
	}

	@Override
	protected void onTouchDown() {
		// intentionally blank.
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Only request 101 is handled, and only when the result is RESULT_OK.
		case 101:
			if (resultCode == RESULT_OK) {
				handleFavoriteResult(data);
			}
			break;
		}
	}

	private void handleFavoriteResult(Intent data) {
		Bundle extras = data.getExtras();
		String name = extras.getString("fav_name");
		// The category is resolved before the name is checked, from the current mode and result
		// fields.
		int categoryId = placeStore.resolveCategory(isNdbMode(), isPositionMode(),
				isPoiDetailMode(), isPositionOnlyMode(), mixResult, ndbResult, position, pickHandler);
		if (name != null && !FormatUtils.isBlank(name)) {
			// A negative id means the save failed, which leads to showFirstNotice. An id of 0 or
			// above updates the name, target type and buttons, and syncs favorites when logged in.
			targetId = placeStore.saveFavorite(this, name, position, mixResult, categoryId, icon, placeName, false);
			if (targetId >= 0) {
				// The stored current name changes only while UIInfoFav is the current page, and
				// getTargetName2 then prefers it.
				if (isCurrentPage(UIInfoFav.class)) {
					placeStore.setCurrentName(name);

				}
				setTargetNameByType(categoryId);

				applyButtonState(refreshButton);
				applyButtonState(favoriteButton);
				showSecondNotice();

				if (getApp().isLoggedIn()) {
					AccountSync.syncFavorites(this);
				}
			} else {
				showFirstNotice();
			}
		}
	}

	@Override
	public void onSurfaceReady() {
		boolean hasMixForSurface = mixResult != null;
		boolean hasWgs84 = position != null;
		NaviMapHelper nm = NaviMapHelper.INSTANCE;
		// mixResult takes priority over position; when both are null the map is not moved.
		if (hasMixForSurface) {
			nm.moveToDbResult(mixResult);
		} else if (hasWgs84) {
			nm.moveToWgs84Position(position, targetName, -1);
		}
	}

	private MAP_PICK_INFO getPickInfo(Bundle savedInstanceState) {
		MAP_PICK_INFO pickInfo = null;
		// Both saved state and a retained object are required. A retained object of another type
		// is logged and null is returned.
		if (savedInstanceState == null)
			return null;
		if (this.getLastCustomNonConfigurationInstance() == null)
			return null;

		try {
			pickInfo = (MAP_PICK_INFO) this
					.getLastCustomNonConfigurationInstance();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}

		return pickInfo;
	}

	private void stopLocationUpdates() {
		LocationService service = LocationService.getInstance(this);
		service.disableAutoCenter();
	}

	private void updateInfoViews() {
		// Each value comes from an overridable getter, so subclasses can change what the panel
		// shows.
		String displayName = getTargetName2();
		String displayAddress = getTargetAddress();
		String displayDistance = getDistanceText();
		int iconRes = getDirectionIconRes();

		pickHandler.categoryIcon.setImageResource(iconRes);
		pickHandler.nameText.setText(displayName);
		pickHandler.addressText.setText(displayAddress);
		pickHandler.distanceText.setText(displayDistance);
	}

	/** Overrides base class. */
	@Override
	protected String getTargetName2() {
		String favName = placeStore.getCurrentName();
		// A non-empty stored name wins. Otherwise the result name is used in NDB mode, else
		// targetName.
		return (favName != null && favName.length() > 0) ? favName
				: (isNdbMode() ? mixResult.name : targetName);
	}

	@Override
	protected String getTargetAddress() {
		// Later assignments override earlier ones: NDB mode beats position-only mode, which beats
		// position mode. Position mode uses a non-empty placeName, else the admin name of
		// position. Every other case yields "".
		String found = isPositionMode() ? (placeName != null && placeName
				.length() > 0) ? placeName : NaviSearch.AdminRegions.INSTANCE
				.getAdminNameFor(position) : "";

		if (isPositionOnlyMode())
			found = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);

		if (isNdbMode()) {
			found = getDisplayAddress(mixResult);
		}

		return found;
	}

	/** Reset certain values. */
	public void resetTarget() {
		ubCode = null;
		icon = null;
		// -1 matches the check in onMapIdle, so after a reset the icon falls through to the loaded
		// or default image.
		iconDisplayType = -1;
		ndbResult = null;
		mixResult = null;
	}

	/** Get displaying address from given data set. */
	String getDisplayAddress(NDB_RESULT_MIX mixResult) {
		String poiAddress = mixResult.address;
		if (poiAddress != null && poiAddress.length() > 0) {
			return mixResult.address;
		} else {
			// The fallback is built from the mixResult field, not from the parameter.
			return getFallbackAddress(this.mixResult);
		}
	}

	/**
	 * Builds a fallback address from the current result's address or admin name.
	 */
	String getFallbackAddress(NDB_RESULT_MIX mixResult) {
		// Reads the field this.mixResult; the parameter is not used.
		String poiAddress = this.mixResult.address;

		// An address containing a comma is returned unchanged. Otherwise admin_name replaces it
		// unless isPostalCode accepts it. A null result becomes "", and anything else is
		// normalized.
		if (poiAddress != null && poiAddress.contains(",")) {
			return poiAddress;
		} else {
			if (!NaviSearch.AdminRegions.isPostalCode(poiAddress)) {
				try {
					poiAddress = this.mixResult.admin_name;
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			boolean isValid = poiAddress != null;
			if (isValid) {
				poiAddress = NaviSearch.AdminRegions.normalizeAddress(poiAddress);
			} else {
				poiAddress = "";
			}
			return poiAddress;
		}
	}

	int getDirectionIconRes() {
		// NDB mode uses the angle stored in the result. Otherwise the angle to position is
		// computed, and 0 is used when there is no position.
		int angle = isNdbMode() ? mixResult.dbResult.angle : position != null ? NaviSearch
				.getAngleToTarget(position) : 0;
		return ListItemAdapter.getIconResourceForKind(this, angle);
	}

	String getDistanceText() {
		String displayDistance = "";
		// NDB mode formats the precomputed distance. Otherwise the distance is computed from the
		// stored current position to the target, and "" is returned when there is no position.
		if (isNdbMode()) {
			displayDistance = FormatUtils.formatDistance(mixResult.dbResult.distance);
		} else if (position != null) {

			KwPosition currentPos = LocationService.getInstance(this).loadStoredPosition(this);
			int distance = EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(currentPos, position);
			displayDistance = FormatUtils.formatDistance(distance);
		}
		return displayDistance;
	}
}
