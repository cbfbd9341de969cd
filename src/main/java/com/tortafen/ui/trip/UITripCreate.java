/*
 * Lets the user name a trip plan before editing its points of interest. onCreate loads the plan
 * named by planParams[0], sizes the cover image and fills the form with its name and day count, or
 * with defaults. The menu action either creates a temporary local plan and opens UITripAttractions
 * with fromPage 0, or renames the stored plan, copies its detail into the current raw detail and
 * opens UITripAttractions with fromPage 1.
 */
package com.tortafen.ui.trip;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.PlanDetails;
import com.tortafen.model.PlanMainData;

import app.base.BaseActivity;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.ImageTransformer;

import trip.TripManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UITripCreate extends BaseActivity {

	EditText titleEdit;
	TextView daysText;
	ImageView coverImage;
	PlanMainData planData;
	Bundle savedState;
	String[] planParams;
	String planId = "";

	public static Intent createIntent(Context context, String[] planParams) {
		Intent intent = new Intent(context, UITripCreate.class);
		intent.putExtra("trip_plan_params", planParams);
		return intent;
	}

	/**
	 * The new plan becomes the current one with an empty detail, so the attractions screen starts
	 * from nothing.
	 */
	private void createNewPlan(String newPlanId) {
		PlanMainData newPlan = new PlanMainData();

		 AppSettings.TripPlanStore.setCurrentPlanId(this, newPlanId);
		PlanDetails newDetail = new PlanDetails();
		AppSettings.TripPlanStore.setCurrentPlanRawDetail(this, newDetail.toJSONString());

		newPlan.mPlanId = newPlanId;
		// The temporary marker lets later screens recognise a plan that exists only locally.
		newPlan.mMemberId = "temp_crate_plan_id";
		newPlan.mPlanName = titleEdit.getText().toString();
		newPlan.mDaysOfPlan = 1;
		newPlan.mDetailInfo = newDetail.toJSONString();
		// Milliseconds are divided by 1000 because the formatter is given seconds.
		newPlan.mUpdateTime = FormatUtils.formatDateShort((System.currentTimeMillis() / 1000), false);

		ArrayList planLists = new ArrayList();
		planLists.add(newPlan);

		TripManager.PlanStore.savePlans(this, planLists);

		String[] paramsToAttraction = new String[] { newPlanId, titleEdit.getText().toString(), "" };
		Intent intent = UITripAttractions.createIntent(this, 0, paramsToAttraction);
		startActivity(intent);
	}

	private void loadExistingPlan(){
		if (planParams != null && planParams.length > 0 && !planParams[0].equals("")) {
			planId = planParams[0];
			planData = TripManager.PlanStore.loadPlanByLocalId(this, planId);
		}
		resizeCoverImage();
		refreshForm();
	}
	
	private void refreshForm() {

		// Defaults are used when no id was passed or no stored plan was found: a date-based name
		// such as "0305" for March 5, and one day.
		if (planId.isEmpty() || planData == null) {
			
			
			titleEdit.setText(String.format(getString(Strings.defaultPlanNameFormat), new SimpleDateFormat("MMdd").format(new Date())));
			daysText.setText(getString(Strings.planDaysFormat, 1));
			
			
		}else{
			
			titleEdit.setText(planData.mPlanName);
			daysText.setText(getString(Strings.planDaysFormat, planData.mDaysOfPlan));
			
			// The cover is loaded in the background only when the plan has an image URL.
			if(planData.mImageUrl!=null&&!planData.mImageUrl.isEmpty()){
				
				new ImageTransformer(this, coverImage, planData.mImageUrl).execute();
			}
			
		}
		
		
		
	}

	void createNewPlanWithTimestamp() {
		// The timestamp suffix keeps successive temporary ids distinct, and the prefix is what
		// UITripAttractions tests to delete temporary plans.
		String newPlanId = "temp_crate_plan_id" + System.currentTimeMillis();
		createNewPlan(newPlanId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		savedState = savedInstanceState;
		refreshOptionsMenu();
		loadExistingPlan();
	}

	@Override
	public void isGuideUnavailable() {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		// menu item set up in refreshOptionsMenu
		case 8388608:
			// Same test as refreshForm, so the action matches what the form shows.
			if (planId.isEmpty() || planData==null) {

				createNewPlanWithTimestamp();

			} else {

				saveAndOpenPlan();
			}
			break;
		}
		return true;
	}

	private void saveAndOpenPlan() {
		
		
		AppSettings.TripPlanStore.setCurrentPlanId(this, this.planId);
		// The plan is read again from the store; if it is gone, nothing is saved or opened.
		PlanMainData data = TripManager.PlanStore.loadPlanByLocalId(this, planId);

		if (data != null) {
			TripManager.PlanStore.updatePlanFlag(this, planId, titleEdit.getText().toString(), false);
			
			//update current plan detail
			String planRawDetail = data.mDetailInfo;
			// A null detail is stored as an empty string, which UITripAttractions treats as a plan
			// without days.
			AppSettings.TripPlanStore.setCurrentPlanRawDetail(this, planRawDetail!=null?planRawDetail:"");

			String[] planParams = new String[] { planData.mPlanId, titleEdit.getText().toString(), "" };
			Intent intent = UITripAttractions.createIntent(this, 1, planParams);
			startActivity(intent);

		}

	}

	@Override
	protected void readExtras(Bundle extras) {
		if (extras != null && extras.containsKey("trip_plan_params")) {
			planParams = extras.getStringArray("trip_plan_params");

		}
	}

	@Override
	public int getLayoutId() {

		return Layouts.tripCreate;
	}

	@Override
	public void onPrepareLayout() {
		titleEdit = (EditText) findViewById(Ids.planNameEdit);
		daysText = (TextView) findViewById(Ids.planDaysText);
		coverImage = (ImageView) findViewById(Ids.planCoverImage);
	}

	public Object getSavedState() {
		// Null when the activity starts fresh rather than being restored.
		return savedState;
	}

	@Override
	public String getScreenName() {
		return getString(Strings.tripCreateTitle);
	}

	void resizeCoverImage(){
		Point wSize = AppUtils.getWindowSize(this);
	
		
		
		int windowWidth = wSize.x;
		// Landscape halves the width, e.g. 1920 becomes 960.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			windowWidth /= 2;
		}

		// The height keeps the ratio of the two TripManager constants, computed in float and then
		// truncated to whole pixels.
		int dHeight = (int) ((float) windowWidth * TripManager.TYPE_SUGGEST_PLAN / TripManager.TYPE_MEMBER_PLAN);

		coverImage.getLayoutParams().height = dHeight;
		coverImage.getLayoutParams().width = windowWidth;
	}
	
	private void refreshOptionsMenu() {
		setMenuMode(8388608);
		invalidateOptionsMenu();
	}
}
