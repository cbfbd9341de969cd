/*
 * Shows parking lots from an earlier search on a map or as a list, and lets the user pick one to
 * see its details, distance and real-time stall and rate data. readExtras loads the raw results
 * into poiList, resolves each into the parallel mixList, and takes the real-time map keyed by
 * ubcode plus the slave body ids. It then picks a mark style, builds the list and asks
 * ParkingRealTimeManager for fresh data. updateParkingMarks draws one map mark per mixList entry
 * in the chosen style. The filter bar, long presses and list taps all pick an index that selectPoi
 * turns into the detail panel. On a configuration change the old instance is retained and its
 * selection, zoom and modes are copied into the new one.
 */
package com.tortafen.ui.info;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.ParkingData;
import com.tortafen.model.ParkingMapPickInfo;
import com.tortafen.model.json.UKInfo;
import com.tortafen.model.map.MapMoveMode;
import com.tortafen.navi.NaviMapHelper;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.CitusApi;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.ui.ActionMenus;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.utility.park.ParkingRealTimeManager;
import com.tortafen.utility.web.BaseWebCallback;
import com.tortafen.widget.ParkingFilterView;

import app.adapter.ListItemAdapter;
import app.navi.map.BaseMapActivity;
import app.res.DimenIds;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.search.IconLoader;
import app.search.ListItemFactory;
import app.util.AccountSync;
import app.util.AppUtils;
import app.util.IntentExtras;
import app.util.DebugLogFlags;
import app.util.FormatUtils;
import app.util.PoiDetailPanel;
import app.util.ItemBitmapHelper;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;

/**
 * 停車場搜尋 - 明細內容頁(含路徑規劃)
 */
public class UIInfoParkingLot extends BaseMapActivity {

	/**
     * 控制 debug & log
     */
	public static final Boolean debugFlag = DebugLogFlags.parkingDebug;

	/**
	 * Visible exactly when listView is hidden; switchListView flips the two.
	 */
	private FrameLayout mapFrame;
	private ParkingFilterView filterView;

	/**
	 * x is stored under "mProjectLat" and y under "mProjectLon", and readExtras reads them back
	 * under the same keys into projectLat and projectLon. kindResultList must be non-null for
	 * readExtras to load anything.
	 */
	public static Intent createIntent(Context context, String name, int x, int y, HashMap pdata,
	                           ArrayList kindResultList, ArrayList poiBodyIdSlave) {

		Intent i = new Intent(context, UIInfoParkingLot.class);
		i.putExtra("kind_name", name);

		Bundle ex = new Bundle();
		ex.putInt("mProjectLat", x);
		ex.putInt("mProjectLon", y);
		ex.putSerializable("parking_data", pdata);
		ex.putSerializable("dbKindResultList", kindResultList);
		ex.putSerializable("parking_data_slave", poiBodyIdSlave);
		i.putExtras(ex);

		return i;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Without an action bar there are no tabs to clear, so the method returns.
		ActionBar ab = getActionBar();
		if (ab == null) return;

		ab.removeAllTabs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before setMenuMode so that viewMode already holds the restored value or
		// the MAP_MODE default.
		restoreState(savedInstanceState);
		setMenuMode(viewMode);

		// 停車場不需要此清單
		View view = parkingButton;
		if (view != null)
			view.setVisibility(View.GONE);

		// Moves the engine search position to the stored projected center.
		onSurfaceReady();
	}

	/**
	 * A fresh start gets defaults. A recreated activity copies fields from the retained previous
	 * instance.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			initDefaults();
		else
			restoreFromActivity(savedInstanceState);
	}

	private void restoreFromActivity(Bundle bundle) {

		if (bundle == null) return;
		// The retained object is whatever onRetainCustomNonConfigurationInstance returned, which
		// is the old activity itself. Without one, the fields keep their initial values, so
		// viewMode stays 0.
		if (getLastCustomNonConfigurationInstance() == null) return;

		try {
			UIInfoParkingLot as = (UIInfoParkingLot) getLastCustomNonConfigurationInstance();

			selectedPickInfo = as.selectedPickInfo;
			zoomFactor = as.zoomFactor;
			mode = as.mode;
			viewMode = as.viewMode;

		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If mixList is still null, createPickInfo does nothing, and only viewMode is set here.
	 */
	private void initDefaults() {

		createPickInfo();
		viewMode = MAP_MODE;
	}

	private ListView listView;
	/**
	 * Raw NDB_RESULT entries from "dbKindResultList". Index x here and index x in mixList refer to
	 * the same lot, because readExtras builds mixList by walking this list in order.
	 */
	private ArrayList poiList;
	/**
	 * Resolved details of each poiList entry. Marks, filters and selectPoi all address lots by
	 * their index in this list.
	 */
	private ArrayList mixList;

	private ListItemAdapter listAdapter;

	/**
	 * These static accessors give the anonymous listeners and callbacks access to the private
	 * fields.
	 */
	static ArrayList getPoiList(UIInfoParkingLot object) {
		return object.poiList;
	}

	static ListView getListView(UIInfoParkingLot object) {
		return object.listView;
	}

	/**
	 * MAP_MODE and LIST_MODE are values for viewMode, which picks map or list. The other three
	 * are values for mode, which picks the mark style. All five double as menu item ids.
	 */
	static final int MAP_MODE = 16;
	static final int LIST_MODE = 517;
	static final int SEARCH_MODE = 513;
	static final int GUID_MODE = 514;
	static final int ROUTE_MODE = 515;

	/**
	 * body_idx values from "parking_data_slave". getSelectedIndex treats the first one as the
	 * user's earlier choice, and isSlaveBody uses membership to pick mark styles.
	 */
	private ArrayList slaveBodyIds;

	private int viewMode;

	/**
	 * The parameter is a view mode, while this.mode is the mark style. In map view, the menu for
	 * the current mark style is rebuilt. Any other view mode gets the simple menu. If this.mode
	 * matches none of the three styles, the menu is left empty.
	 */
	public void updateMenu(int mode) {

		Menu menu = optionsMenu;
		if (menu == null)
			return;
		menu.clear();

		if (mode == MAP_MODE) {
			int current = this.mode;
			if (current == GUID_MODE)
				ActionMenus.addGuideMenu(optionsMenu);
			else if (current == SEARCH_MODE)
				ActionMenus.addSearchMenu(optionsMenu);
			else if (current == ROUTE_MODE)
				ActionMenus.addRouteMenu(optionsMenu);
		} else
			ActionMenus.addSimpleMenu(optionsMenu);
	}

	/**
	 * Real-time ParkingData keyed by ubcode. It starts as an empty map in readExtras and is
	 * replaced when a real-time request fails.
	 */
	private HashMap realTimeMap;

	/**
	 * Builds one row per entry with body info, attaching its ParkingData, which may be null. For
	 * example, three entries where the second has no mPOIBodyInfo give two rows, and rowToPoiIndex
	 * maps row 1 back to entry 2. If the list changes during iteration, the rows built so far are
	 * returned.
	 */
	public static synchronized ArrayList buildListItems(ArrayList list, HashMap map) {

		ArrayList items = new ArrayList();

		if (list == null || map == null)
			return items;

		try {
			for (Object o : list) {
				NDB_RESULT_MIX mix = (NDB_RESULT_MIX) o;
				if (mix == null || mix.mPOIBodyInfo == null)
					continue;

				ParkingData data = (ParkingData) map.get(mix.mPOIBodyInfo.ubcode);
				ListItem i = ListItemFactory.createMixItem(mix, 4);

				i.setExtraData(data);
				i.setExtraDataType(8);
				items.add(i);
			}

		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}

		return items;
	}

	/**
	 * Mark style: SEARCH_MODE, GUID_MODE or ROUTE_MODE. readExtras starts it at GUID_MODE when
	 * real-time data exists, and at ROUTE_MODE otherwise.
	 */
	private int mode;
	private int projectLat = 0;
	private int projectLon = 0;

	/**
	 * -1 means no zoom factor has been read yet. updateParkingMarks loads it once and then
	 * reapplies it on every redraw.
	 */
	private int zoomFactor = -1;

	static int getKindIndex(UIInfoParkingLot object) {
		return object.mode;
	}

	static void setKindIndex(UIInfoParkingLot object, int value) {
		object.mode = value;
	}

	static void setRealTimeMap(UIInfoParkingLot object, HashMap value) {
		object.realTimeMap = value;
	}

	private ParkingMapPickInfo selectedPickInfo;

	static ParkingMapPickInfo getPickInfo(UIInfoParkingLot object) {
		return object.selectedPickInfo;
	}

	static int getMenuMode(UIInfoParkingLot object) {
		return object.viewMode;
	}

	static int getCheapestIndex(UIInfoParkingLot object) {
		return object.findCheapestRateIndex();
	}

	static int getNearestIndexOf(UIInfoParkingLot object) {
		return object.getNearestIndex();
	}

	static int getSelectedIndexOf(UIInfoParkingLot object) {
		return object.getSelectedIndex();
	}

	void hideInfoPanel() {
		mapContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * Selects the first lot by default. Expects mixList to hold at least one non-null entry, since
	 * it reads index 0 directly.
	 */
	void createPickInfo() {

		if (mixList == null)
			return;

		NDB_RESULT_MIX mix = (NDB_RESULT_MIX) mixList.get(0);

		selectedPickInfo = new ParkingMapPickInfo();
		selectedPickInfo.map_x = mix.dbResult.x;
		selectedPickInfo.map_y = mix.dbResult.y;
		selectedPickInfo.name = mix.name;
		selectedPickInfo.selectedPoiIndex = 0;
		targetName = mix.name;
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();

		mapFrame = (FrameLayout) findViewById(ResId.parkingMapFrame);
		listView = (ListView) findViewById(ResId.parkingList);
		mapContainer = (LinearLayout) findViewById(ResId.parkingInfoPanel);
		// The detail panel lives inside the map frame, so it is hidden along with the map in list
		// view.
		pickHandler = PoiDetailPanel.fromMainLayout(this, mapFrame);


		filterView = (ParkingFilterView) findViewById(ResId.parkingFilter);
		filterView.setVisibility(View.VISIBLE);// 無論是否有車位資訊，一律顯示

		// The "available" filter depends on the user's earlier choice, so it is offered only when
		// slave ids exist. readExtras repeats this check after loading them.
		if (slaveBodyIds != null && slaveBodyIds.size() != 0) {
			filterView.enableAvailableFilter();
		} else {
			filterView.disableAvailableFilter();
			filterView.resetSelection();
		}

		filterView.setOnFiltering(new ParkingFilterView.OnFiltering() {
			@Override
			public void onAvailable() {
				// 可停：choose the idx which user previously select
				filterSelect(getSelectedIndexOf(UIInfoParkingLot.this));
			}

			@Override
			public void onNearest() {
				// 離我最近：find the nearest index
				filterSelect(getNearestIndexOf(UIInfoParkingLot.this));
			}

			@Override
			public void onCheapest() {
				// 最便宜：find the cheapest index
				filterSelect(getCheapestIndex(UIInfoParkingLot.this));
			}

			// getSelectedIndex can return -1. selectPoi then returns early, and updateParkingMarks
			// draws no highlighted mark. Marks are redrawn without zooming so the view stays where
			// the user left it.
			private void filterSelect(int poiIndex) {

				if (getPickInfo(UIInfoParkingLot.this) == null) {
					createPickInfo();
				}

				getPickInfo(UIInfoParkingLot.this).selectedPoiIndex = poiIndex;

				selectPoi(getPickInfo(UIInfoParkingLot.this).selectedPoiIndex);
				updateMarks(UIInfoParkingLot.this, getKindIndex(UIInfoParkingLot.this), false);
			}

		});

		// scaling 停車場搜尋結果畫面
		if (DeviceChecker.INSTANCE.getChipsetChecker().needsTextScaling()) {
			// The same dimension is applied to all three panel texts on devices that need scaling.
			float tSize = getResources().getDimension(DimenIds.dimenSlotE);
			pickHandler.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			pickHandler.addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			pickHandler.distanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		}
	}

	// 找出費率最低的索引值
	private int findCheapestRateIndex() {

		if (realTimeMap == null || realTimeMap.size() == 0)
			return 0;

		int targetIndex = 0;
		int minRateValue = -1;
		String targetUbcode;
		ParkingData data;

		for (int x = 0; x < mixList.size(); x++) {
			NDB_RESULT_MIX cur = (NDB_RESULT_MIX) mixList.get(x);
			if (cur == null || cur.mPOIBodyInfo == null)
				continue;
			targetUbcode = cur.mPOIBodyInfo.ubcode;
			data = (ParkingData) realTimeMap.get(targetUbcode);

			if (data != null) {
				if (data.getRateInt() <= 0)
					continue;

				if (minRateValue < 0) {
					minRateValue = data.getRateInt();
					targetIndex = x;
				}

				if (data.getRateInt() < minRateValue) {
					minRateValue = data.getRateInt();
					targetIndex = x;
				}
			}
		}

		return targetIndex;
	}

	// 找出最近的索引值
	private int getNearestIndex() {
		// Distances are measured in WGS84 from the stored search center to each lot.
		KwPosition center = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(projectLon, projectLat);

		int smallestDis = -1;
		int targetIndex = 0;

		for (int x = 0; x < mixList.size(); x++) {
			NDB_RESULT_MIX targetMix = (NDB_RESULT_MIX) mixList.get(x);
			KwPosition wgs84 = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(targetMix.dbResult.x, targetMix.dbResult.y);
			int disMeters = EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(center, wgs84);

			// The first entry seeds the minimum, and later ties keep the earlier index. Distances
			// [800, 300, 300] give 1, and an empty list gives 0.
			if (smallestDis < 0) {
				smallestDis = disMeters;
				targetIndex = x;
			}

			if (disMeters < smallestDis) {
				smallestDis = disMeters;
				targetIndex = x;
			}
		}

		return targetIndex;
	}

	// 找出使用者所選的停車場索引值
	private int getSelectedIndex() {

		// 使用者過去有選擇則依選擇為依據
		if (slaveBodyIds != null && slaveBodyIds.size() > 0) {

			int selectedId;
			// The list holds boxed values, so the cast unboxes the stored Integer.
			selectedId = (int) slaveBodyIds.get(0);

			for (int x = 0; x < poiList.size(); x++) {
				if (selectedId == ((NDB_RESULT) poiList.get(x)).body_idx) {
					return x;
				}
			}
		}

		return -1;
	}

	void showDetails() {
		mapContainer.setVisibility(View.VISIBLE);
		showInfoPanel();
	}

	/**
	 * areaName is set only by selectPoi, so the panel opens only once a lot has been resolved and
	 * one is selected.
	 */
	private void showInfoPanel() {
		if (pickHandler == null || pickHandler.areaName == null)
			return;

		if (selectedPickInfo == null)
			return;

		pickHandler.detailLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes the panel texts, then the icon via onMapIdle, then the favorite button state.
	 */
	void refreshInfo() {

		updateTitles();
		onMapIdle();
		applyButtonState(favoriteButton);
	}

	private void updateTitles() {

		if (pickHandler == null)
			return;

		String name = getTargetName2();
		String address = getTargetAddress();
		String distance = getDistanceText();

		pickHandler.nameText.setText(name);
		pickHandler.addressText.setText(address);
		pickHandler.distanceText.setText(distance);

		// The bearing icon is set only after a map pick has stored pickInfo. It points from the
		// search center to the ndb result, or to position outside ndb mode.
		if (pickInfo != null) {
			EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
			KwPosition center = converter.PROJ_MaptoWGS84(projectLon, projectLat);

			if (isNdbMode()) {
				NDB_RESULT dbResult = mixResult.dbResult;
				KwPosition target = converter.PROJ_MaptoWGS84(dbResult.x, dbResult.y);
				double bearing = computeBearing(center.getLat(), center.getLon(), target.getLat(), target.getLon());
				pickHandler.setCategoryIcon((int) bearing);
			} else {
				KwPosition target = position;
				if (target != null) {
					double bearing = computeBearing(center.getLat(), center.getLon(), target.getLat(), target.getLon());
					pickHandler.setCategoryIcon((int) bearing);
				}
			}
		}
	}

	/**
	 * Outside ndb mode, a null position gives an empty string instead of a distance.
	 */
	private String getDistanceText() {

		EngineApiHelper.Converter converter = EngineApiHelper.Converter.INSTANCE;
		KwPosition center = converter.PROJ_MaptoWGS84(projectLon, projectLat);
		String distance;

		if (isNdbMode()) {
			NDB_RESULT dbResult = mixResult.dbResult;
			KwPosition target = converter.PROJ_MaptoWGS84(dbResult.x, dbResult.y);
			distance = FormatUtils.formatDistance(EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(center, target));
		} else {
			KwPosition target = position;
			distance = target != null
					? FormatUtils.formatDistance(EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(center, target))
					: "";
		}

		return distance;
	}

	@Override
	protected String getTargetAddress() {

		String address = "";

		// The checks run in sequence, so a later match overwrites an earlier one, and ndb mode
		// wins.
		if (isPositionMode())
			address = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);

		if (isPositionOnlyMode())
			address = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(position);

		if (isNdbMode())
			address = getAddressOrDefault(mixResult);

		return address;
	}

	/**
	 * A non-empty address is used as it is. Otherwise the formatted admin-based address is used.
	 */
	private String getAddressOrDefault(NDB_RESULT_MIX mix) {

		if (mix.address != null && !mix.address.isEmpty())
			return mix.address;

		return getFormattedAddress(mixResult);
	}

	/**
	 * 取得Mix結果的地址或行政區名稱
	 */
	private String getFormattedAddress(NDB_RESULT_MIX mix) {

		if (mix == null)
			return "";

		String address = mix.address;

		// An address containing a comma is taken as complete and returned unchanged. Otherwise
		// anything that is not a postal code is replaced by the admin name, and a null result
		// becomes "".
		if (address != null && address.contains(","))
			return address;

		if (!NaviSearch.AdminRegions.isPostalCode(address))
			address = mix.admin_name;

		if (address != null)
			address = NaviSearch.AdminRegions.normalizeAddress(address);

		return address != null ? address : "";
	}

	@Override
	protected String getTargetName2() {

		// A name stored in placeStore, for example after adding a favorite, takes priority over
		// the result's own name.
		String as = placeStore.getCurrentName();

		if (as != null && as.length() > 0)
			return as;

		return isNdbMode() ? mixResult.name : targetName;
	}

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		// Returning this lets restoreFromActivity copy selection, zoom and modes from the old
		// instance.
		return this;
	}

	/**
	 * Expects listView and filterView to exist, since bindListView and the filter calls use them.
	 * poiList is set even when the list is empty, but everything after that return needs at least
	 * one result.
	 */
	@Override
	public void readExtras(Bundle bundle) {

		if (bundle == null)
			return;

		if (bundle.getSerializable("dbKindResultList") == null)
			return;

		ArrayList kindResults = (ArrayList) bundle.getSerializable("dbKindResultList");
		poiList = kindResults;

		if (kindResults == null || kindResults.isEmpty())
			return;

		mixList = new ArrayList();
		for (Object o : poiList) {
			NDB_RESULT_MIX mix = NaviSearch.resolveResultDetails((NDB_RESULT) o);
			mixList.add(mix);
		}

		// Missing extras leave an empty list or map instead of null, so later size checks work.
		slaveBodyIds = new ArrayList();
		if (bundle.getSerializable("parking_data_slave") != null)
			slaveBodyIds = (ArrayList) bundle.getSerializable("parking_data_slave");

		realTimeMap = new HashMap();
		if (bundle.getSerializable("parking_data") != null)
			realTimeMap = (HashMap) bundle.getSerializable("parking_data");

		projectLat = bundle.getInt("mProjectLat");
		projectLon = bundle.getInt("mProjectLon");

		if (realTimeMap != null && realTimeMap.size() != 0)
			mode = GUID_MODE;
		else
			mode = ROUTE_MODE;

		// The order matters: the menu uses the new mode, the list is built from the extras' data,
		// and only then is fresh data requested.
		updateMenu(viewMode);
		bindListView();
		requestRealTimeData();

		if (slaveBodyIds != null && slaveBodyIds.size() != 0) {
			filterView.enableAvailableFilter();
		} else {
			filterView.disableAvailableFilter();
			filterView.resetSelection();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Only the first menu is kept, and updateMenu rebuilds it in place.
		if (optionsMenu == null)
			optionsMenu = menu;

		updateMenu(viewMode);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The item ids are the mode constants. Map view rebinds the list so its rows reflect any
		// newer real-time data. Route mode redraws nothing here and only requests data. Any other
		// id, such as home, finishes the activity, yet super still runs and true is returned.
		switch (item.getItemId()) {
			case MAP_MODE:
				viewMode = MAP_MODE;
				updateMenu(MAP_MODE);
				switchListView(true);
				bindListView();
				break;
			case LIST_MODE:
				viewMode = LIST_MODE;
				updateMenu(LIST_MODE);
				switchListView(false);
				break;
			case SEARCH_MODE:
				mode = SEARCH_MODE;
				updateMenu(viewMode);
				refreshMap(mode, true);
				break;
			case GUID_MODE:
				mode = GUID_MODE;
				updateMenu(viewMode);
				refreshMap(mode, true);
				break;
			case ROUTE_MODE:
				mode = ROUTE_MODE;
				requestRealTimeData();
				break;
			default:
				finish();
				break;
		}

		super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * true shows the map and hides the list; false does the reverse.
	 */
	private void switchListView(boolean result) {

		if (result) {
			mapFrame.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			mapFrame.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a new adapter on each call, so rows always match the current mixList and realTimeMap.
	 */
	public void bindListView() {

		ArrayList items = buildListItems(mixList, realTimeMap);

		listAdapter = new ListItemAdapter(this, items);
		listAdapter.enableReviews();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The row position is mapped back to its poiList index, skipping the entries
				// that produced no row.
				NDB_RESULT result = (NDB_RESULT) getPoiList(UIInfoParkingLot.this).get(rowToPoiIndex(index));

				// 帶入清單項目的畫面擷取
				Bitmap bitmap = ItemBitmapHelper.IconHelper.getIconForPosition(UIInfoParkingLot.this,
						getListView(UIInfoParkingLot.this), index,
						AppUtils.getScreenSizeType(UIInfoParkingLot.this));

				Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(UIInfoParkingLot.this,
						UIInfoPOIInfo.class, result);
				IntentExtras.putIcon(intent, bitmap);
				startActivity(intent);
			}
		});
	}

	/**
	 * Counts only entries that yield a row, with the same skip rule as buildListItems. For mixList
	 * [A, B without body info, C], row 0 maps to 0 and row 1 maps to 2. A row past the end gives
	 * -1.
	 */
	private int rowToPoiIndex(int row) {
		for (int x = 0; x < mixList.size(); x++) {
			NDB_RESULT_MIX mix = (NDB_RESULT_MIX) mixList.get(x);
			if (mix == null || mix.mPOIBodyInfo == null)
				continue;
			if (row-- == 0)
				return x;
		}
		return -1;
	}

	/**
	 * The finishing checks keep the callback from touching a closing activity. Success only stops
	 * progress and shows a notice. Failure takes whatever the manager already holds, switches to
	 * GUID_MODE and redraws the map and list.
	 */
	private BaseWebCallback realTimeCallback = new BaseWebCallback() {
		@Override
		public void onStart() {
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
		}

		@Override
		public void onSuccess() {
			if (isFinishing()) return;

			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			AppUtils.showToastRes(UIInfoParkingLot.this, ResourceIds4.parkingRealTimeNotice);
		}

		@Override
		public void onFailure() {
			if (isFinishing()) return;

			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);

			setRealTimeMap(UIInfoParkingLot.this, ParkingRealTimeManager.getInstance().getParkingDataMap());
			setKindIndex(UIInfoParkingLot.this, GUID_MODE);
			updateMenu(getMenuMode(UIInfoParkingLot.this));
			refreshWithMode(UIInfoParkingLot.this, getKindIndex(UIInfoParkingLot.this), true);
			bindListView();
		}

		@Override
		public void onCancel() {
		}
	};

	static void refreshWithMode(UIInfoParkingLot object, int mode, boolean b) {
		object.refreshMap(mode, b);
	}

	/**
	 * Does nothing unless checkAppLogin passes. Sends one ubcode/road key per lot that has body
	 * info, along with poiList and the login state.
	 */
	private void requestRealTimeData() {

		if (!checkAppLogin())
			return;

		ArrayList items = new ArrayList();
		UKInfo ukInfo;

		for (Object o : mixList) {
			NDB_RESULT_MIX tmp = (NDB_RESULT_MIX) o;

			if (tmp.mPOIBodyInfo == null)
				continue;

			ukInfo = new UKInfo(tmp.mPOIBodyInfo.ubcode, tmp.mPOIBodyInfo.roadid_and_se);
			items.add(ukInfo);
		}

		ParkingRealTimeManager.getInstance().updateParking(
				this, getApp().isLoggedIn(), items, poiList, realTimeCallback);
	}

	static void updateMarks(UIInfoParkingLot object, int mode, boolean b) {
		object.updateParkingMarks(mode, b);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 101 with RESULT_OK is treated as a favorite dialog result.
		if (requestCode == 101 && resultCode == RESULT_OK)
			handleFavResult(data);
	}

	private void handleFavResult(Intent data) {

		String userCategory;
		int currCat;
		Bundle result = data.getExtras();

		if (result == null) return;

		userCategory = result.getString("fav_name");
		// The category is resolved before the name checks, so it is computed even when a null or
		// blank name then ends the method.
		currCat = placeStore.resolveCategory(isNdbMode(), isPositionMode(), isPoiDetailMode(),
				isPositionOnlyMode(), mixResult, ndbResult, position, pickHandler);

		if (userCategory == null) {
			return;
		}

		// Check and avoid empty input
		if (FormatUtils.isBlank(userCategory)) {
			return;
		}

		// 新增一筆我的最愛資料
		targetId = placeStore.addFavorite(this, userCategory, position,
				mixResult, currCat, icon, placeName, false);

		// addFavorite gives a negative id on failure, which shows the first notice instead of the
		// success notice.
		if (targetId >= 0) {
			if (isCurrentPage(UIInfoFav.class))
				placeStore.setCurrentName(userCategory);
			setTargetNameByType(currCat);
			applyButtonState(refreshButton);
			applyButtonState(favoriteButton);

			// 顯示新增成功訊息
			showSecondNotice();

			// 收藏地點時，同步到雲端
			if (getApp().isLoggedIn())
				AccountSync.syncFavorites(this);
		} else {
			showFirstNotice();
		}
	}

	/**
	 * Gives the initial great-circle bearing in degrees clockwise from north. The last step maps
	 * atan2's -180..180 range to 0..360. Along the equator eastward, x = sin(dLon) > 0 and y = 0,
	 * giving 90. Westward gives -90, which becomes 270.
	 */
	private double computeBearing(double lat1, double lon1, double lat2,
	                              double lon2) {
		double bearing;
		// Mathematically compute the bearing
		lat1 = Math.toRadians(lat1);
		lat2 = Math.toRadians(lat2);
		double dLon = Math.toRadians(lon2 - lon1);
		double x = Math.cos(lat2) * Math.sin(dLon);
		double y = (Math.cos(lat1) * Math.sin(lat2))
				- (Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));
		bearing = Math.atan2(x, y);
		bearing = Math.toDegrees(bearing);
		bearing = (bearing + 360) % 360;
		return bearing;
	}

	// 點選明細頁之停車資訊區域時
	public void selectPoi(int poiIndex) {

		if (pickHandler == null) return;

		// Negative indexes are ignored, and the index must be below mixList's size.
		if (poiIndex < 0 || mixList == null || mixList.get(poiIndex) == null)
			return;

		// This clears the previous target first, so if the next check fails, mixResult stays null
		// and no stale details remain.
		onLocationReady();
		NDB_RESULT_MIX targetMix = (NDB_RESULT_MIX) mixList.get(poiIndex);

		// 沒有對應的資料時不顯示明細
		if (!AppUtils.hasSearchResults(targetMix.getUbcode())) {
			return;
		}

		pickHandler.areaName = targetMix.getUbcode();
		List results = NaviSearch.searchWithRadius(targetMix.getUbcode(), -1, -1);
		position = null;
		dataDisplayType = 0;

		// The first hit for the lot's ubcode becomes the displayed ndb result.
		ndbResult = (NDB_RESULT) results.get(0);
		mixResult = NaviSearch.resolveResultDetails(ndbResult);

		HashMap pdata = realTimeMap;
		// Stall, rate and promotion texts are filled only when real-time data exists for this
		// ubcode.
		if (pdata != null && pdata.get(pickHandler.areaName) != null) {
			ParkingData pdata2 = (ParkingData) pdata.get(pickHandler.areaName);

			pickHandler.setNameAndDescription(pdata2.getStallInfo(this),
					pdata2.getRateInfo(this), pdata2.getParkingPromotion());
		}

		if (mixResult == null)
			return;

		placeStore.setCurrentName(mixResult.name);
		refreshInfo();
		showDetails();
	}

	/**
	 * A lot with a pre-time rate but no regular rate gets the promotion variant of its style.
	 * Slave lots use 4 or 5, and the others use 7 or 8.
	 */
	private int getMarkType(int body_idx, ParkingData data) {

		// 有優惠卻沒有費率價錢，改為顯示優惠車位標誌
		boolean hasPre = data.getRatePreTimeInt() > 0;
		boolean noRate = data.getRateInt() < 0;

		if (isSlaveBody(body_idx))
			return hasPre && noRate ? 5 : 4;

		return hasPre && noRate ? 8 : 7;
	}

	private boolean isSlaveBody(int body_idx) {

		if (slaveBodyIds == null || slaveBodyIds.isEmpty())
			return false;

		return slaveBodyIds.contains(body_idx);
	}

	// 直接顯示費率，如果沒有費率就隱藏讓他呈現圓圈(原預設)
	private int getRateValue(ParkingData data) {
		if (data.getRatePreTimeInt() > 0 && data.getRateInt() < 0)
			return data.getRatePreTimeInt();

		return data.getRateInt();
	}

	/**
	 * Reads the manager's live map rather than realTimeMap. Walks the indexes from last to first
	 * and starts each mark at style 3. Search mode shows the stall value and gives non-slave lots
	 * style 6. Guide mode shows the rate and its mark type. Any other mode inherits the previous
	 * mark's style with status -1, which is 0 for the last index.
	 */
	private void updateParkingMarks(int mode, boolean zoom) {
		int poiIndex;
		poiIndex = selectedPickInfo == null ? -1 : selectedPickInfo.selectedPoiIndex;

		CitusApi.Map.clearParkingLotMark();
		ParkingData data;
		HashMap pdata = ParkingRealTimeManager.getInstance().getParkingDataMap();
		int _status, _mode;
		// 上一個點標的樣式，無對應模式時沿用
		int lastMode = 0;
		int selx = 0, sely = 0, selStatus = 0, selMode = 0;
		NDB_RESULT_MIX targetMix;

		for (int x = mixList.size() - 1; x >= 0; x--) {
			targetMix = (NDB_RESULT_MIX) mixList.get(x);
			_mode = 3;

			// 有即時資訊才顯示圖示
			if (pdata != null && pdata.get(targetMix.getUbcode()) != null) {
				data = (ParkingData) pdata.get(targetMix.getUbcode());

				if (data != null) {
					if (mode == SEARCH_MODE) {
						_status = data.getE_StallInt();
						if (!isSlaveBody(targetMix.dbResult.body_idx))
							_mode = 6;
					} else if (mode == GUID_MODE) {
						_status = getRateValue(data);
						_mode = getMarkType(targetMix.dbResult.body_idx, data);
					} else {
						_mode = lastMode;
						_status = -1;
					}
				} else {
					_mode = lastMode;
					_status = -1;
				}
			} else {
				// Without real-time data, slave lots keep style 3 and the others get style 6, both
				// with status -1.
				if (isSlaveBody(targetMix.dbResult.body_idx)) {
					// slave 無即時資訊
					_mode = 3;
					_status = -1;
				} else {
					_mode = 6;
					_status = -1;
				}
			}

			// 如有選中的地點要顯示在最後繪製
			if (x == poiIndex) {
				targetName = targetMix.name;
				selx = targetMix.dbResult.x;
				sely = targetMix.dbResult.y;
				selStatus = _status;
				selMode = _mode;
			} else {
				// 繪製非被選取中的地圖點標
				CitusApi.Map.addParkingLotMark(x, _status, targetMix.dbResult.x,
						targetMix.dbResult.y, false, _mode);
			}

			lastMode = _mode;
		}

		// The selected mark is drawn last with the style computed for its own index.
		if (poiIndex >= 0) {
			CitusApi.Map.addParkingLotMark(poiIndex, selStatus, selx, sely, true, selMode);
		}

		if (zoom) {
			CitusApi.Map.zoomAllParkingLotMark();
		}

		// The factor is read from the engine only once. After that, the stored factor is reapplied
		// after each redraw.
		if (zoomFactor < 0)
			loadZoomFactor();

		CitusApi.Map.setZf(zoomFactor);
	}

	private void loadZoomFactor() {
		// 記錄目前地圖縮放比例
		zoomFactor = EngineApi.MV3D_GetZf();
	}

	@Override
	public void onMapLongPress(int mapX, int mapY) {

		// Long presses that do not hit a parking mark are ignored.
		int poiIndex = CitusApi.Map.getParkingLotResultOnPick(mapX, mapY);

		if (poiIndex < 0) return;

		pickInfo = CitusApi.getPickOnMap(mapX, mapY);
		selectedPickInfo = new ParkingMapPickInfo(pickInfo);
		selectedPickInfo.selectedPoiIndex = poiIndex;

		selectPoi(poiIndex);

		// Puts the search position back on the stored center after the pick.
		EngineApi.SYS_SetSearchPos(projectLon, projectLat, 0, "", "");
	}

	@Override
	protected boolean useWindowProgress() {
		return true;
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
	public void onPause() {
		super.onPause();

		// 清除停車場資訊標籤
		CitusApi.Map.clearParkingLotMark();
		EngineApi.UI_SetMapMoveMode(MapMoveMode.MAP_MOVE_NONE, true, true);
		EngineApi.UI_GoCurrent();
	}

	@Override
	protected void onTouchDown() {
		EngineApi.SYS_SetSearchPos(projectLon, projectLat, 0, "", "");
	}

	@Override
	protected void onPanStateChanged(boolean state) {

		super.onPanStateChanged(state);

		// Records the zoom so later redraws keep it. Starting a pan drops the selection, which
		// hides the panel.
		loadZoomFactor();

		if (state)
			selectedPickInfo = null;

		if (selectedPickInfo != null)
			showDetails();
		else
			hideInfoPanel();
	}

	@Override
	public void onMapIdle() {

		if (pickHandler == null) return;

		// Icon priority: an explicit bitmap, then a resource id, then the kind or brand icon, then
		// the parking icon when a lot is selected, and otherwise the default.
		if (icon != null) {
			pickHandler.poiIcon.setImageBitmap(icon);
		} else if (iconDisplayType != -1) {
			pickHandler.poiIcon.setImageResource(iconDisplayType);
		} else {
			Bitmap bitmap = null;

			if (mixResult != null && mixResult.mKindInfo != null)
				bitmap = IconLoader.loadIconWithFallback(
						mixResult.mKindInfo.kind_code,
						mixResult.dbResult.brd_code, AppUtils.getScreenSizeType(this));

			if (bitmap != null) {
				pickHandler.poiIcon.setImageBitmap(bitmap);
			} else if (isNotNull(selectedPickInfo)) {
				pickHandler.poiIcon.setImageResource(ResDrawable.parkingPoiIcon);
			} else {
				pickHandler.poiIcon.setImageResource(ResDrawable.defaultPoiIcon);
			}
		}
	}

	@Override
	public int getLayoutId() {
		return ResLayout.parkingLotLayout;
	}

	@Override
	protected boolean shouldHideMenu() {
		return true;
	}

	@Override
	public void onLocationReady() {

		// Clears the displayed target so that selectPoi fills it from scratch.
		icon = null;
		iconDisplayType = -1;
		ndbResult = null;
		mixResult = null;
	}

	@Override
	public void onSurfaceReady() {

		NaviMapHelper.setSearchPosition(projectLon, projectLat, "", 0);
	}

	@Override
	public String getScreenName() {
		return "";
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		EngineApi.MV3D_OnSurfaceChanged(holder.getSurface(), width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		EngineApi.MV3D_OnSurfaceCreated(holder.getSurface());
		// Each new surface redraws all marks in the current style and zooms to fit them.
		refreshMap(mode, true);
	}

	/**
	 * Marks are drawn first. Then the selected lot's panel is refreshed, or the panel is hidden
	 * when nothing is selected.
	 */
	private void refreshMap(int targetMode, boolean resetZoom) {
		updateParkingMarks(targetMode, resetZoom);

		if (isNotNull(selectedPickInfo))
			selectPoi(selectedPickInfo.selectedPoiIndex);
		else
			hideInfoPanel();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		EngineApi.MV3D_OnSurfaceDestroyed(holder.getSurface());
	}
}
