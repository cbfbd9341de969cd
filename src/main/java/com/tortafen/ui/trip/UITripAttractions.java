/*
 * Lets the user edit a trip plan's points of interest, one tab per day. onCreate fills
 * dailyPlanLists according to fromPage and builds one TabContent and tab per day list. It may then
 * show the one-time prompt and builds the upload callback. The next menu item numbers every item
 * through collectPlanItems and stores them with TripManager. When logged in it uploads them
 * through planCallback, whose progress dialog leads to the preview or trip main screen; otherwise
 * it queues the plan id and navigates at once. Menu enablement is read from the stored raw plan
 * detail rather than from dailyPlanLists, and TabContent asks for a refresh through
 * refreshCallback.
 */
package com.tortafen.ui.trip;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.tortafen.model.PlanDetails;
import com.tortafen.model.PlanMainData;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.model.UploadPlanData;
import com.tortafen.ui.ActionMenus;
import com.tortafen.ui.info.UIInfoMainA5i;

import app.base.BaseActivity;
import res.Colors;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.util.AppSettings;
import app.util.AppUtils;

import trip.TripCallback;
import trip.TripManager;

import dialog.PromptDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UITripAttractions extends BaseActivity implements TabHost.TabContentFactory {

	public static Intent createIntent(Context context, int fromPage, String[] planParams) {
		Intent intent = new Intent(context, UITripAttractions.class);
		intent.putExtra("trip_plan_params", planParams);
		intent.putExtra("bundle_from", fromPage);
		return intent;
	}

	String[] planParams = { "", "", "" };
	UploadPlanData uploadPlanData;
	TabHost tabHost;
	int currentTabIndex;
	ArrayList dayTabAdapters;
	Button previewButton;
	ArrayList dailyPlanLists = new ArrayList();
	PromptDialog promptDialog;
	RefreshMeunCallBack refreshCallback;
	boolean positionFromTab = false;
	int fromPage;
	ProgressDialog progressDialog;
	TripCallback planCallback;
	String planId;
	TextView emptyView;

	/**
	 * Builds the upload listener used by savePlanAndSync; success and failure both dismiss the
	 * dialog and leave through openPlanAndFinish.
	 */
	void createProgressCallback() {
		planCallback = new TripCallback() {

			// Dismissing a dialog whose window is no longer attached throws
			// IllegalArgumentException, which is caught so navigation still happens.
			private void dismissProgress() {
				try {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess() {
				dismissProgress();
				openPlanAndFinish(UITripAttractions.this);
			}

			@Override
			public void onFailure() {
				dismissProgress();
				openPlanAndFinish(UITripAttractions.this);
			}

			@Override
			public void onStart() {
				// The dialog is created lazily on the first start and reused afterwards; it is
				// made non-cancelable once shown so the upload cannot be abandoned halfway.
				if (progressDialog == null) {
					progressDialog = AppUtils.createCancelableProgressDialog(UITripAttractions.this, Strings.uploadProgressTitle, Strings.uploadProgressMessage, null);
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(false);
				}

			}
		};
	}

	@Override
	public String getScreenName() {
		return getString(Strings.tripAttractionsTitle);
	}

	@Override
	public int getLayoutId() {
		return Layouts.tripAttractions;
	}

	@Override
	public void onPrepareLayout() {
		tabHost = (TabHost) findViewById(Ids.tabHost);

		emptyView = (TextView) findViewById(Ids.emptyText);
		previewButton = (Button) findViewById(Ids.addPoiButton);

	}

	@Override
	public View createTabContent(String tag) {
		return ((TabContent) dayTabAdapters.get(Integer.valueOf(tag))).contentView;
	}

	@Override
	protected void readExtras(Bundle extras) {
		// Missing keys keep the field defaults: planParams {"", "", ""}, fromPage 0 and
		// positionFromTab false.
		if (extras != null) {
			if (extras.containsKey("trip_uploadPlanData")) {
				uploadPlanData = (UploadPlanData) extras.getParcelable("trip_uploadPlanData");
			}
			if (extras.containsKey("trip_plan_params"))
				planParams = extras.getStringArray("trip_plan_params");

			fromPage = extras.getInt("bundle_from", 0);
			positionFromTab = extras.getBoolean("bundle_get_pos_from_tab", false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// An open prompt is closed before the tabs are rebuilt.
		if (promptDialog != null && promptDialog.isShowing()) {

			promptDialog.close();
		}
		// setupTabs adds every tab again and replaces dayTabAdapters, so the old tabs are
		// removed first to avoid doubling them.
		tabHost.clearAllTabs();
		setupTabs();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: refreshCallback must exist before setupTabs, because addDayTab hands it
		// to each TabContent, and loadDailyPlans must fill dailyPlanLists before tabs are built
		// from it.
		refreshOptionsMenu();
		createRefreshCallback();
		loadDailyPlans();
		setupTabs();
		showPromptIfNeeded();
		createProgressCallback();
	}

	private void refreshOptionsMenu() {
		setMenuMode(67108864);
		invalidateOptionsMenu();
	}

	void createRefreshCallback() {
		refreshCallback = new RefreshMeunCallBack() {

			@Override
			public void onRefresh() {
				updateMenuItems();
			}
		};
	}

	/**
	 * Sums the item counts of all days; no days, or days that are all empty such as [[], []],
	 * count 0 and give true.
	 */
	boolean isPlanEmpty(ArrayList dailyPlanList) {
		int count = 0;
		for (ArrayList poiList : (ArrayList<ArrayList>) dailyPlanList) {
			count += poiList.size();
		}

		return count == 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (optionsMenu == null)
			optionsMenu = menu;
		ActionMenus.addMenuForFlags(menu, 67108864);
		updateMenuItems();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			savePlanState();
			finish();
			break;

		// menu item set up in refreshOptionsMenu
		case 67108864:
			// An empty plan asks whether to discard it instead of saving; otherwise the plan is
			// saved and, when logged in, uploaded.
			if (isPlanEmpty(dailyPlanLists)) {
				AlertDialog dialog = createExitDialog();
				dialog.show();
			} else {
				savePlanAndSync();

			}

			break;
		}
		// Every item, handled or not, is reported as consumed.
		return true;

	}

	@Override
	public void onResume() {
		super.onResume();

		updateEmptyView();
	}

	public void updateMenuItems() {
		if (optionsMenu != null) {
			// Enablement comes from the stored raw detail, not from the tabs: a missing or empty
			// string, unparsable JSON or a detail without POIs leaves every item disabled.
			String planDetail = AppSettings.TripPlanStore.getCurrentPlanRawDetail(this);

			PlanDetails details = null;
			if (planDetail != null && planDetail.length() > 0) {
				try {
					JSONObject json = new JSONObject(planDetail);
					details = new PlanDetails(json);
				} catch (JSONException e) {
				}
			}

			boolean isEnable = false;

			if (details != null) {
				ArrayList<JSONObject> data = details.mPoisData;
				if (data != null && data.size() > 0) {
					isEnable = true;
				}
			}

			for (int i = 0; i < optionsMenu.size(); i++) {
				MenuItem item = optionsMenu.getItem(i);
				item.setEnabled(isEnable);
			}

			// 更新Icon
			if (optionsMenu.size() > 0) {
				if (isEnable) {
					optionsMenu.getItem(0).setIcon(Drawables.menuNextEnabled);
				} else {
					optionsMenu.getItem(0).setIcon(Drawables.menuNextDisabled);
				}

			}
		}
	}

	public interface RefreshMeunCallBack {
		void onRefresh();
	}

	void showPromptIfNeeded() {
		// The stored flag is set right after showing, so the prompt appears only until that
		// setting is cleared.
		if (!AppSettings.isNaviTripAttractionsTeachingPage(this)) {
			showPrompt();

			AppSettings.setNaviTripAttractionsTeachingPage(this, true);
		}
	}

	void showPrompt() {
		promptDialog = new PromptDialog(this);
		promptDialog.show();
	}

	@Override
	public void isGuideUnavailable() {

		previewButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// getCurrentTab can be -1 when no tab is selected, so it is clamped to 0 before
				// indexing.
				currentTabIndex = tabHost.getCurrentTab();
				currentTabIndex = currentTabIndex < 0 ? 0 : currentTabIndex;

				// A day holding 20 or more items refuses another one; the size check guards the
				// default tab, which has no entry in dailyPlanLists.
				if (dailyPlanLists != null && dailyPlanLists.size() > 0 && dailyPlanLists.get(currentTabIndex) != null) {
					if (((ArrayList) dailyPlanLists.get(currentTabIndex)).size() >= 20) {
						AppUtils.showToastRes(UITripAttractions.this, Strings.tooManyPoisInDay);
						return;
					}
				}

				// The chosen day is stored so setupTabs can reopen on it when started with
				// bundle_get_pos_from_tab.
				AppSettings.TripPlanStore.setCurrentPageIndex(UITripAttractions.this, currentTabIndex);

				Intent intent = UIInfoMainA5i.createIntent(UITripAttractions.this);
				entryType = 5;
				startActivity(intent);

			}
		});
	}

	public void updateEmptyView() {
		// collectPlanItems also renumbers every item as a side effect, so this refresh rewrites
		// the order and day fields too.
		ArrayList items = collectPlanItems();
		if (items != null && items.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	protected void savePlanAndSync() {
		// Items are collected first so their order and day numbers are set before updatePlanPois
		// stores them.
		ArrayList dailyPlanItemList = collectPlanItems();
		String planId = AppSettings.TripPlanStore.getCurrentPlanId(this);
		// update plan details
		PlanMainData newPlanMain = TripManager.PlanStore.loadPlanByLocalId(this, planId);
		TripManager.updatePlanPois(this, planId, dailyPlanItemList);
		PlanDetails info = newPlanMain.getDetailInfo();
		// A plan without detail info falls back to TripManager.DEFAULT_STATUS.
		int status = info != null ? info.mStatus : TripManager.DEFAULT_STATUS;
		if (getApp().isLoggedIn()) {
			// The user id slot is sent as an empty string; navigation then waits for planCallback.
			ArrayList item = createItemList(planId, newPlanMain.mPlanName, "", status, newPlanMain.mDaysOfPlan);
			TripManager.TripRemoteSync.uploadNewPlan(this, planCallback, item, dailyPlanItemList);
		} else {
			addPlanToRecent(planId);
			openPlanOrMain();
		}
	}

	/**
	 * The upload reads these fields by position: plan id, name, user id, status and days, with
	 * numbers turned into strings.
	 */
	private ArrayList createItemList(String planId, String planName, String userId, int status, int daysOfPlan) {
		ArrayList item = new ArrayList();
		item.add(planId);
		item.add(planName);
		item.add(userId);
		item.add(String.valueOf(status));
		item.add(String.valueOf(daysOfPlan));
		return item;
	}

	void savePlanState() {
		// if planId is temp plan
		if (planParams[0].startsWith("temp_crate_plan_id")) {
			ArrayList removeList = new ArrayList();
			removeList.add(planParams[0]);

			TripManager.PlanStore.deletePlans(this, removeList);
			
		}
		TripManager.clearPlanStorage(this,planParams[0]);
	}

	static void openPlanAndFinish(UITripAttractions uITripAttractions) {
		uITripAttractions.openPlanOrMain();
	}

	private void addPlanToRecent(final String planId) {

		String nextIdString = AppSettings.TripPlanStore.getNeedUploadPlanId(getApplicationContext());
		// Ids accumulate as a comma-terminated list, e.g. "a," becomes "a,b," after adding "b".
		nextIdString += (planId + ",");
		AppSettings.TripPlanStore.setNeedUploadPlanId(getApplicationContext(), nextIdString);
	}

	private void openPlanOrMain() {
		// Uses the current plan id from AppSettings, not planParams: a temporary plan goes to trip
		// main page 1, any other plan to its preview, and this screen closes either way.
		String planId = AppSettings.TripPlanStore.getCurrentPlanId(this);
		boolean isTempPlan = planId.startsWith("temp_crate_plan_id");
		if (isTempPlan) {
			openTripMain(isTempPlan);
		} else {
			openPlanPreview(planId);
		}
		finish();
	}

	private void openTripMain(boolean fromFavoritePlan) {
		Intent intent = new Intent(this, UiTripMain.class);
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing instance of the target screen and drops
		// the activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("trip_main_page_index", 1);
		startActivity(intent);
	}

	private void openPlanPreview(final String planId) {
		Intent intent = new Intent(this, UITripPreview.class);
		intent.putExtra("trip_plan_id", planId);
		intent.putExtra("trip_preview_status", 2);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void setupTabs() {
		// A fresh adapter list is made on each call so the indices match the new tab tags.
		dayTabAdapters = new ArrayList();
		tabHost.setup();
		for (int i = 0; i < dailyPlanLists.size(); i++) {
			ArrayList plansInDay = (ArrayList) dailyPlanLists.get(i);
			addDayTab(plansInDay);
			TabHost.TabSpec dayTab = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.format("第%s天", i + 1)).setContent(this);
			tabHost.addTab(dayTab);
			tabHost.setCurrentTab(i);

			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			// getDimension returns pixels, so dividing by density gives dp; for example 24px at
			// density 2.0 becomes 12dp.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(Dimens.tabTextSize) / getResources().getDisplayMetrics().density);
			tv.setTextColor(getResources().getColor(Colors.tabText));
		}
		
		// With no days one empty tab is still added, so the host always shows a tab.
		if(dailyPlanLists.size()==0){
			addDefaultTab();
		}

		int currentIndex = 0;
		if (positionFromTab) {
			currentIndex = AppSettings.TripPlanStore.getCurrentPageIndex(this);
		}
		// The start tab is the first day unless positionFromTab asks for the index stored by the
		// add button.
		tabHost.setCurrentTab(currentIndex);

	}

	/**
	 * Adds tab "0" backed by a new empty list that is not stored in dailyPlanLists.
	 */
	private void addDefaultTab() {
		int i=0;
		ArrayList plansInDay = new ArrayList();
		addDayTab(plansInDay);
		TabHost.TabSpec dayTab = tabHost.newTabSpec(String.valueOf(i)).setIndicator(String.format("第%s天", i + 1)).setContent(this);
		tabHost.addTab(dayTab);
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getResources().getDimension(Dimens.tabTextSize) / getResources().getDisplayMetrics().density);
		tv.setTextColor(getResources().getColor(Colors.tabText));
	}

	private void addDayTab(ArrayList todayPois) {
		TabContent tabContent = new TabContent( this, todayPois, refreshCallback);

		dayTabAdapters.add(tabContent);
	}

	AlertDialog createExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by back or an outside touch, so the user must choose
		// discard or cancel.
		builder.setCancelable(false);
		builder.setMessage(Strings.emptyPlanMessage);

		builder.setNegativeButton(Strings.discardEdit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Discard has three outcomes: a temporary plan is deleted and cleared and trip
				// main opens; with no current id trip main opens; an existing plan reopens its
				// preview. The screen then finishes.
				String currentPlanId = AppSettings.TripPlanStore.getCurrentPlanId(UITripAttractions.this);

				if (currentPlanId != null && !currentPlanId.isEmpty() && currentPlanId.startsWith("temp_crate_plan_id")) {
					ArrayList removeList = new ArrayList();
					removeList.add(currentPlanId);

					TripManager.PlanStore.deletePlans(UITripAttractions.this, removeList);
					TripManager.clearPlanStorage(UITripAttractions.this, currentPlanId);
					
					Intent intent = UiTripMain.createIntent(UITripAttractions.this, 1);
					startActivity(intent);
					
				} else if (currentPlanId == null || currentPlanId.isEmpty()) {
					Intent intent = UiTripMain.createIntent(UITripAttractions.this, 1);
					startActivity(intent);
				} else {
					Intent loadPlan = UITripPreview.createIntent(UITripAttractions.this, currentPlanId, 2);
					startActivity(loadPlan);
				}
				finish();
			}
		});
		builder.setPositiveButton(Strings.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		return builder.create();
	}

	void loadDailyPlans() {

		// 0 starts with no days, 1 loads the stored POIs of planParams[0] sorted by day, and 2
		// rebuilds the days from the current raw plan detail. Any other value, or an empty
		// planParams[0] with 1, leaves dailyPlanLists empty.
		if (fromPage == 0) {
			dailyPlanLists = new ArrayList();
		} else if (fromPage == 1) {
			if (planParams != null && planParams.length > 0 && !planParams[0].equals("")) {
				planId = planParams[0];
				
				ArrayList dailyPoisList = TripManager.getSortedDailyPois(this, planId);
				dailyPlanLists = new ArrayList();
				dailyPlanLists = TripManager.PlanConverter.toUploadPlanLists(dailyPoisList);

			}
		}
		else if(fromPage==2){
			String detail = AppSettings.TripPlanStore.getCurrentPlanRawDetail(this);
			PlanDetails info =null;
			// A missing, empty or unparsable detail leaves info null, which gives no days.
			if(detail!=null&&detail.length()>0){
				try{
					JSONObject details = new JSONObject(detail);
					info = new PlanDetails(details);
				}catch(JSONException ex){
					
				}
			}
			if (info == null) {
				dailyPlanLists = new ArrayList();
				return;
			}
			// The POIs of each day are converted into lists of UploadPlanData, the type
			// collectPlanItems casts to.
			ArrayList<ArrayList<TripPoiDetail>> dailyPoisList = info.getAllOfDailyPoisData();
			dailyPlanLists = new ArrayList();
			dailyPlanLists = TripManager.PlanConverter.toUploadPlanLists(dailyPoisList);
		}

	}

	/**
	 * Flattens the days into one list and numbers each item in place, 1-based: days [[A, B], [C]]
	 * give A order 1 day 1, B order 2 day 1, C order 1 day 2, and the result [A, B, C]. Null day
	 * lists are skipped.
	 */
	private ArrayList collectPlanItems() {
		ArrayList result = new ArrayList();
		if (dailyPlanLists == null)
			return result;

		for (int dayIndex = 0; dayIndex < dailyPlanLists.size(); dayIndex++) {
			ArrayList planItems = (ArrayList) dailyPlanLists.get(dayIndex);
			if (planItems != null) {
				for (int i = 0; i < planItems.size(); i++) {
					UploadPlanData itemData = (UploadPlanData) planItems.get(i);
					itemData.mOrderInSequence = i + 1;// 調整順序index
					itemData.mDaysOfPlan = dayIndex + 1;

					UploadPlanData newData = ((ArrayList<UploadPlanData>) dailyPlanLists.get(dayIndex)).get(i);
					newData.mOrderInSequence = itemData.mOrderInSequence;
					newData.mDaysOfPlan = itemData.mDaysOfPlan;

					result.add(itemData);
				}
			}
		}
		return result;
	}
}
