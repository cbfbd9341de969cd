/*
 * Shows the stored home or office address and lets the user open it on the map or go on to the
 * main info screen. onCreate hides the favorite button. loadAddress then reads the home location
 * into addressInfo when entryType is 2, and the office location otherwise; searchAddress,
 * openMapLocation and getRouteTarget all read that record afterwards. Tapping the address runs
 * searchAddress, which prefers the stored coordinates and falls back to a database lookup of the
 * text. Map launches call disableEntryType before starting, while openMainInfo calls
 * enableEntryType, so that state follows which screen opens next.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortafen.engine.struct.MAP_MATCH_ONROAD_RESULT;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.UIMap;
import com.tortafen.widget.button.DrawableButton;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.dialog.AutokingDialogs;

import app.address.RoutingParams;
import app.res.Drawables;
import app.res.Layouts;
import app.res.Strings;
import app.res.ViewIds;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FeatureGate;

public class UIInfoHomeOrCompanyInfo extends BasePoiInfoActivity {
	RelativeLayout mapLayout;
	ImageView mapIcon;
	DrawableButton navigateButton;

	ImageView typeIcon;
	TextView hintView;
	TextView nameView;
	TextView typeLabel;

	RoutingParams addressInfo;
	String addressText;
	Button addressButton;


	/**
	 * Besides the entry type, the address and description texts travel as extras. CLEAR_TOP reuses
	 * an existing instance of entryClass.
	 */
	public static Intent createIntent(Context context, Class<?> entryClass, String address, String description, int entryType) {
		Intent i = new Intent(context, entryClass);
		i.putExtra("homeOrCompanyAddr", address);
		i.putExtra("homeOrCompanyRegion", description);
		i.putExtra("EntryType", entryType);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	private void navigateToMap(int defaultIconRes) {
		// Stored coordinates are in map projection and are converted to WGS84 first. The position
		// intent uses addressText as its label together with the given icon.
		KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(addressInfo.getLatitude(), addressInfo.getLongitude());
		Intent intent = BaseNaviActivity.IntentFactory.buildPositionIntent(this, UIMap.class, pos, addressText, defaultIconRes);
		startMapIntent(intent);
	}

	@Override
	void startSimulate(TargetPoint pt) {
		// The passed target is ignored, so simulation always runs toward the stored address from
		// getRouteTarget.
		super.startSimulate(getRouteTarget());
	}

	public boolean isMenuEnabled() {
		return false;
	}

	@Override
	protected TargetPoint getRouteTarget() {
		// Requires addressInfo, which loadAddress sets during onCreate. Radius and name come from
		// the same stored record; the last argument is fixed at 0.
		return new TargetPoint(addressInfo.getLatitude(), addressInfo.getLongitude(), addressInfo.getRadius(), addressInfo.getName(), 0);
	}

	@Override
	protected void openMapLocation() {
		if (addressInfo != null) {
			String addressName = addressInfo.getName();
			double lat, lon;
			int angle = 0;
            MAP_MATCH_ONROAD_RESULT result = new MAP_MATCH_ONROAD_RESULT();
			// Uses the position snapped onto the road when map matching succeeds
			if (EngineApi.MM_GetOnRoadResult(addressInfo.getLatitude(), addressInfo.getLongitude(), addressInfo.getRadius(), result)) {
				// The snapped x and y are truncated to int before conversion, and the road angle
				// is kept. When matching fails, the raw stored point is used with angle 0.
				KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84((int) result.x, (int) result.y);
				lat = pos.getLat();
				lon = pos.getLon();
				angle = result.angle;
			} else {
				KwPosition pos = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(addressInfo.getLatitude(), addressInfo.getLongitude());
				lat = pos.getLat();
				lon = pos.getLon();
			}
			// openGoogleMaps takes longitude before latitude.
			openGoogleMaps(lon, lat, angle, addressName);
		} else {
			AppUtils.showToastRes(this, Strings.toast_r1_world_no_coord);
		}
	}

	private void hideMapIcon() {
		// INVISIBLE keeps the button's space in the layout, unlike GONE.
		if (favoriteButton != null)
			favoriteButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();

		addressButton = (Button) findViewById(ViewIds.button_home_office_address);
		typeLabel = (TextView) findViewById(ViewIds.textview_main_menu_title);
		hintView = (TextView) findViewById(ViewIds.textview_navi_home_company_info_text);
		nameView = (TextView) findViewById(ViewIds.textview_home_company_name);
		typeIcon = (ImageView) findViewById(ViewIds.imageview_navi_home_company_info_icon);
		mapIcon = (ImageView) findViewById(ViewIds.imageview_navi_home_company_info_icon_map);
		mapLayout = (RelativeLayout) findViewById(ViewIds.button_home_company_map);
		navigateButton = (DrawableButton) findViewById(ViewIds.new_btn_navi);
	}

	void hideIcons() {
		hintView.setVisibility(View.INVISIBLE);
		mapIcon.setVisibility(View.INVISIBLE);
	}

	void startMapIntent(Intent i) {
		// Every map launch from this screen clears the entry type state before starting.
		disableEntryType();
		startActivity(i);
	}

	@Override
	public int getLayoutId() {
		return Layouts.ui_info_home_company_info;
	}

	protected void searchAddress(String addr) {
		NDB_RESULT ndb = NaviSearch.findFirstResult(addr);
		// The marker icon follows the same rule as loadAddress: entry type 2 is home, and any
		// other value is company.
		int iconResourceId = (entryType == 2) ? Drawables.display_home : Drawables.display_company;

		// A stored point counts as set only when both coordinates are non-zero; for example,
		// latitude 0 skips to the lookup result. The lookup above runs before this test even when
		// its result goes unused.
		if (addressInfo.getLatitude() != 0 && addressInfo.getLongitude() != 0) {
			navigateToMap(iconResourceId);
		} else if (ndb != null) {
			Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(this, UIMap.class, ndb);
			startMapIntent(intent);
		} else {
			AppUtils.showToastOnUiThread(this, "無效的地址，請檢查地址格式");
		}
	}

	@Override
	public String getScreenName() {
		return "家或公司設定";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideMapIcon();
		loadAddress();
	}

	private void loadAddress() {

		hideIcons();
		if (entryType == 2) {
			addressInfo = AppSettings.getHomeLocation(this);
			typeIcon.setImageResource(Drawables.display_home);
			typeLabel.setText(Strings.input_addr_home);
		} else {
			addressInfo = AppSettings.getOfficeLocation(this);
			typeLabel.setText(Strings.input_addr_company);
			typeIcon.setImageResource(Drawables.display_company);
		}
		nameView.setText(addressInfo.getTag());

		// If getDescription is empty, we show getName.
		addressText = addressInfo.getDescription().length() == 0 ? addressInfo.getName() : addressInfo.getDescription();

		addressButton.setText(addressText);
		// The listener reads addressText at click time, so it searches the text set just above.
		addressButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchAddress(addressText);
			}
		});

		Button delete = (Button) findViewById(ViewIds.new_btn_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AutokingDialogs.createConfirmDialog(UIInfoHomeOrCompanyInfo.this, new AutokingDialog.OnDialogClick() {
					@Override
					public void onRightClick() {
						// Confirming shows a message titled with categoryName and then opens the
						// map location; cancelling does nothing.
						showMessageDialog(categoryName, Strings.start_navigate);
						openMapLocation();
					}

					@Override
					public void onLeftClick() {
						// do nothing
					}
				}).show();
			}
		});

		// The delete button stays visible only in limited mode and is removed from the layout
		// otherwise.
		if (!FeatureGate.INSTANCE.isLimitedMode(this)) {
			delete.setVisibility(View.GONE);
		}

	}

	public void openMainInfo() {
		Intent maininfo = UIInfoMainA5i.createIntentWithLabel(this, Strings.tab_home);
		// setFlags leaves only CLEAR_TOP. enableEntryType runs before the launch, as the
		// counterpart of disableEntryType in startMapIntent.
		maininfo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		enableEntryType();
		startActivity(maininfo);
	}

	@Override
	public void isGuideUnavailable() {
		// The parent's listeners are set first, then the navigate button is pointed at
		// openMainInfo.
		super.isGuideUnavailable();
		navigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainInfo();
			}
		});
	}

}
