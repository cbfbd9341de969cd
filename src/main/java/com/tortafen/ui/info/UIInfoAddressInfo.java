/*
 * Shows the detail page for one address result held in the inherited mixResult: name, address,
 * distance, a thumbnail, and the coordinates on the map button. readExtras may supply the name and
 * address; onCreate then fills the views, records the result in history and hides the extra panel.
 * Favorites come back through onActivityResult under request code 101 and are saved through
 * placeStore. isGuideUnavailable wires the map button to open UIMap, and the location button to
 * snap the point to a road and open it in Google Maps.
 */
package com.tortafen.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.history.HistoryHelper;
import app.favorite.AddressListener;
import res.ResourceDimens;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.FeatureGate;
import app.util.IntentExtras;
import app.util.FormatUtils;

import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.UiInfoPoiSearchList;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.dialog.AutokingDialogs;

public class UIInfoAddressInfo extends BasePoiInfoActivity {
	TextView nameView;
	TextView distanceView;
	TextView addressView;
	ImageView thumbView;
	ImageView loadingView;
	RelativeLayout paddingLayout;
	Button mapButton;
	LinearLayout extraPanel;
	ImageView extraIcon;
	HistoryHelper addressLoader;

	String pageTitle = "地址詳細頁面";
	final int placeholderRes = ResDrawable.poiThumbPlaceholder;

	/**
	 * Only a non-blank fav_name is saved. placeStore picks the favorite kind from the page mode
	 * and the result, and saveFavorite returns an id. An id of 0 or more counts as success: it
	 * refreshes the target name, both buttons and the notice, and syncs when the user is logged
	 * in. A negative id shows the first notice instead.
	 */
	private void handleFavoriteResult(android.content.Intent intent) {
		android.os.Bundle bundle = intent.getExtras();
		if(bundle != null) {
			String s = bundle.getString("fav_name");
			if(s != null && !FormatUtils.isBlank(s)) {
				int mode = placeStore.getFavKindByTag(
						isNdbMode(),
						isPositionMode(),
						isPoiDetailMode(),
						isPositionOnlyMode(),
						mixResult,
						ndbResult,
						position,
						pickHandler);
				targetId = placeStore.saveFavorite(
						this,
						s,
						position,
						mixResult,
						mode,
						icon,
						placeName,
						false);
				if(targetId >= 0L) {
					setTargetNameByType(mode);
					applyButtonState(refreshButton);
					applyButtonState(favoriteButton);
					showSecondNotice();
					if(getApp().isLoggedIn())
						AccountSync.syncFavorites(this);
				} else {
					showFirstNotice();
				}
			}
		}
	}

	private void loadAddress() {
		// Intersection pages keep up to 15 history entries and other pages 9. Nothing is recorded
		// when there is no database result.
		final int maxItems = isCurrentPage(
				UIInfoIntersection.class) ? 15 : 9;

		addressLoader = new HistoryHelper(this,
				new AddressListener(this));
		if(mixResult != null && mixResult.dbResult != null)
			addressLoader.addToHistory(mixResult.dbResult, maxItems);
	}

	private void hideExtras() {
		extraPanel.setVisibility(View.GONE);
		extraIcon.setVisibility(View.GONE);
	}

	private void applyPadding() {
		if(paddingLayout != null) {
			final int padding = (int) getResources().getDimension(
					ResourceDimens.dimenSlotA);
			paddingLayout.setPadding(padding, padding, padding, padding);
		}
	}

	private void bindAddressText() {
		loadingView.setVisibility(View.GONE);
		if(mixResult != null) {
			// Values from the extras are kept. Otherwise the name falls back to mixResult.address
			// and the address to mixResult.name.
			if (placeName == null) {
				placeName = mixResult.address;
			}

			if (placeAddress == null) {
				placeAddress = mixResult.name;
			}

			// On the POI search pages, the result's own name and address replace any extras, and
			// the distance is hidden.
			boolean isPoiSearchPage =
					isCurrentPage(UiInfoPoiSearch.class) ||
							isCurrentPage(UiInfoAddressLaneAndNumberSearch.class) ||
							isCurrentPage(UiInfoPoiSearchList.class);
			if (isPoiSearchPage) {
				placeName = mixResult.name;
				placeAddress = mixResult.address;
			}

			String distance = mixResult.distance;
			nameView.setText(placeName);
			addressView.setText(placeAddress);
			distanceView.setText(distance);
			if (isPoiSearchPage) {
				distanceView.setVisibility(View.GONE);
			}

			KwPosition position = getPosition();
			if (position != null) {
				// The map button shows the coordinates in the format given by toLatELonFormat.
				mapButton.setText(position.toLatELonFormat());
			}
		}
	}

	void configureNameView() {
		if(nameView != null) {
			// Limits the name to about two ems per line and lets it wrap over several lines.
			nameView.setMaxEms(2);
			nameView.setSingleLine(false);
		}
	}

	void onAddressReady() {
	}

	@Override
	protected void openMapLocation() {
		// Without a database result there is no point to open, so a toast is shown instead.
		if(mixResult == null || mixResult.dbResult == null) {
			AppUtils.showToastRes(this,
					ResourceIds4.noPositionData);
			return;
		}
		String address = mixResult.name;
		MAP_MATCH_ONROAD_RESULT onRoadResult =
				new MAP_MATCH_ONROAD_RESULT();
		double lat, lng;
		int angle;
		// Tries to snap the point to a road. On success the snapped point and its heading are
		// used; otherwise the raw point is used with angle 0. Both paths convert map coordinates
		// to WGS84.
		if(EngineApi.MM_GetOnRoadResult(
				mixResult.dbResult.x,
				mixResult.dbResult.y,
				mixResult.dbResult.roadid_and_se,
				onRoadResult)) {
			KwPosition tmpPos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(
					(int)onRoadResult.x, (int)onRoadResult.y);
			lat = tmpPos.getLat();
			lng = tmpPos.getLon();
			angle = onRoadResult.angle;
		} else {
			KwPosition poi = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(
					mixResult.dbResult.x, mixResult.dbResult.y);
			lat = poi.getLat();
			lng = poi.getLon();
			angle = 0;
		}
		// Longitude is passed before latitude.
		openGoogleMaps(lng, lat, angle, address);
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		mapButton = (Button) findViewById(ResId.mapButton);
		nameView = (TextView) findViewById(ResId.nameText);
		distanceView = (TextView) findViewById(ResId.distanceText);
		addressView = (TextView) findViewById(ResId.addressText);
		thumbView = (ImageView) findViewById(ResId.thumbImage);
		loadingView = (ImageView) findViewById(ResId.loadingImage);
		paddingLayout = (RelativeLayout) findViewById(ResId.paddingLayout);
		extraPanel = (LinearLayout) findViewById(ResId.extraPanel);
		extraIcon = (ImageView) findViewById(ResId.extraIcon);
	}

	@Override
	public void readExtras(Bundle bundle) {
		super.readExtras(bundle);
		if(bundle != null) {
			// Non-null values here are kept by bindAddressText unless the page is a POI search
			// page.
			placeName = bundle.getString("Address", null);
			placeAddress = bundle.getString("Region", null);
		}
	}

	public KwPosition getPosition() {
		return KwPosition.createByNDBResultMix(mixResult);
	}

	@Override
	public int getLayoutId() {
		return ResLayout.activityAddressInfo;
	}

	public void showThumbnail() {
		if(icon != null) {
			thumbView.setImageBitmap(icon);
		} else {
			thumbView.setImageResource(placeholderRes);
		}
	}

	@Override
	public String getScreenName() {
		return "地址詳細頁面";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 101 with a returned intent marks a favorite-name result.
		if(data != null && requestCode == 101 &&
				resultCode == RESULT_OK) {
			handleFavoriteResult(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyPadding();
		configureNameView();
		bindAddressText();
		showThumbnail();

		loadAddress();

		hideExtras();	

		placeStore.resetPoiName("");

		onAddressReady();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the favorite button state on every resume.
		applyButtonState(favoriteButton);
	}

	@Override
	public void isGuideUnavailable() {
		super.isGuideUnavailable();
		mapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens UIMap on the result's database entry and passes the thumbnail icon along.
				if(mixResult != null) {
					android.content.Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(
							UIInfoAddressInfo.this,
							UIMap.class,
							mixResult.dbResult);
					IntentExtras.putIcon(intent, icon);
					startActivity(intent);
				}
			}
		});
		View locationButton = (Button) findViewById(ResId.locationButton);
		locationButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View view) {
				AutokingDialogs.createConfirmDialog(UIInfoAddressInfo.this, new AutokingDialog.OnDialogClick() {
					@Override
					public void onRightClick() {
						// Runs only after the user confirms with the right-hand button: it shows a
						// processing message, then opens the location. The left button does
						// nothing.
						showMessageDialog(categoryName, ResourceIds4.processingMessage);
						openMapLocation();
					}

					@Override
					public void onLeftClick() {

					}
				}).show();
			}
		});
		// The location button stays visible only in limited mode.
		if(!FeatureGate.INSTANCE.isLimitedMode(this)) {
			locationButton.setVisibility(View.GONE);
		}
	}
}
