/*
 * Shows one trip plan: a header with cover, owner image, title, update date, copy count, day
 * count, public or private icon and memo, above a list with one row per day that opens that day's
 * detail screen. previewStatus from the extras picks the mode: 1 shows a copy button that copies
 * the plan remotely, 2 shows an edit button and the delete menu, and any other value hides the
 * button. onCreate builds the two remote callbacks, loads the plan, sets up the action bar and
 * binds the data, and onResume binds again and resizes the cover. Both callbacks show and close
 * the single shared progressDialog.
 */
package com.tortafen.ui.trip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseActivity;
import app.res.Drawables;
import app.res.Ids;
import app.res.Layouts;
import app.res.Strings;
import app.text.DeviceInfo2;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FormatUtils;
import app.util.ImageTransformer;

import com.tortafen.model.PlanMainData;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.ui.login.BaseLoginActivity;

import java.util.ArrayList;

import trip.TripCallback;
import trip.TripManager;

public class UITripPreview extends BaseActivity
{
	/**
	 * Empty until readExtras runs; loadPlan may replace it with the loaded plan's mPlanId, and
	 * every later lookup, copy, delete and intent uses the current value.
	 */
	String tripPlanId = "";
	/**
	 * 1 and 2 select the browse and own-plan variants in updateStatusTitle, setupActionBar,
	 * setupActionButton and setDefaultUserImage; 0 is used when the extra is absent.
	 */
	int previewStatus;

	ListView listView;
	/**
	 * Stays null until onPrepareLayout adds a header to listView; the null check there keeps a
	 * second header from being added, and day-list click positions are shifted by one for it.
	 */
	View headerView = null;

	ImageView userImage, coverImage, statusIcon, memoIcon;
	TextView updatedText, daysCountText, memoText, titleText, copyCountText;
	Button actionButton;

	PlanMainData plan;

	/**
	 * Title passed to showMessageDialog by every click handler; it is set at the end of onCreate.
	 */
	String statusTitle;

	@Override
	protected void readExtras(Bundle extras)
	{
		if (extras != null)
		{
			// These keys match the ones createIntent writes.
			tripPlanId = extras.getString("trip_plan_id", "");
			previewStatus = extras.getInt("trip_preview_status", 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initCallbacks();

		// loadPlan must run before setupPage because refreshData, bindPlanInfo and countDays all
		// read plan.
		loadPlan();

		setupPage();

		updateStatusTitle();

	}

	private void updateStatusTitle()
	{
		// Any previewStatus other than 1 or 2 keeps the generic preview title.
		String title = getString(Strings.category_trip_preview);
		switch (previewStatus)
		{
			case 1:
				title = getString(Strings.category_trip_preview_browse);
				break;
			case 2:
				title = getString(Strings.category_trip_preview_mine);
				break;
		}

		statusTitle = title;
	}

	private void setupPage()
	{
		setupActionBar();

		refreshData();
	}

	TripCallback deleteCallback;
	TripCallback saveCallback;

	/**
	 * Builds the delete and copy callbacks once, before any remote call can start; both open and
	 * close the same progressDialog field, so only one progress dialog exists per activity.
	 */
	void initCallbacks()
	{
		//delete myPlanList
		deleteCallback = new TripCallback()
		{
			private void dismiss()
			{
				try
				{
					// isShowing is checked and IllegalArgumentException is caught because dismiss
					// can throw it once the dialog's window is no longer attached, as after
					// finish().
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess()
			{
				AppUtils.showToastRes(UITripPreview.this, Strings.plan_deleted);
				// The activity finishes before the dialog is dismissed; the guarded dismiss above
				// copes with that order.
				UITripPreview.this.finish();

				dismiss();
			}

			@Override
			public void onFailure()
			{
				AppUtils.showToastRes(UITripPreview.this, Strings.request_failed);

				dismiss();
			}

			@Override
			public void onStart()
			{
				// Created on the first remote call and reused afterwards; cancelling is turned off
				// once shown, so the user cannot back out of a running request.
				if (progressDialog == null)
				{
					progressDialog = AppUtils.createCancelableProgressDialog(UITripPreview.this, Strings.delete, Strings.please_wait, null);
				}

				if (!progressDialog.isShowing())
				{
					progressDialog.show();
					progressDialog.setCancelable(false);
					progressDialog.setIndeterminate(false);
				}

			}
		};

		//add myPlanList
		saveCallback = new TripCallback()
		{
			private void dismiss()
			{
				try
				{
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}
				catch (IllegalArgumentException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess()
			{
				// A successful copy only shows an informational dialog with the plan name; this
				// activity stays open.
				showPlanInfoFrom(UITripPreview.this);

				dismiss();
			}

			@Override
			public void onFailure()
			{
				AppUtils.showToastRes(UITripPreview.this, Strings.request_failed);

				dismiss();
			}

			@Override
			public void onStart()
			{
				if (progressDialog == null)
					progressDialog = AppUtils.createCancelableProgressDialog(UITripPreview.this, Strings.copying_plan, Strings.please_wait, null);

				if (!progressDialog.isShowing())
				{
					progressDialog.show();
					progressDialog.setCancelable(false);
				}

			}

		};
	}

	/**
	 * Clips the resource image to a circle: the shader paints a circle centred at (width/2,
	 * height/2) with radius width/2 onto a transparent ARGB_8888 bitmap of the same size, so a
	 * 120x120 image gives a circle centred at (60, 60) with radius 60 and transparent corners.
	 * refreshData runs this before bindPlanInfo, so a remote user image, when there is one,
	 * replaces this default.
	 */
	void setDefaultUserImage()
	{

		int resId = previewStatus == 1 ? Drawables.default_user_image_browse : Drawables.default_user_image;

		Bitmap image = BitmapFactory.decodeResource(getResources(), resId);
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		BitmapShader shader = new BitmapShader(image, BitmapShader.TileMode.MIRROR, BitmapShader.TileMode.MIRROR);
		Paint paint = new Paint();
		paint.setShader(shader);
		Canvas canvas = new Canvas(result);
		canvas.drawCircle(image.getWidth() / 2, image.getHeight() / 2, image.getWidth() / 2, paint);

		userImage.setImageBitmap(result);
		userImage.setPadding(10, 10, 10, 10);
	}

	@Override
	public void isGuideUnavailable()
	{
		coverImage.setOnClickListener(coverClickListener);
		userImage.setOnClickListener(userClickListener);
	}

	void shareTrip()
	{
		PlanMainData plan = TripManager.PlanStore.loadPlanByLocalId(this, tripPlanId);

		String planName = plan.mPlanName;
		if (planName == null)
			planName = "";

		String memo = "";
		if (plan.getDetailInfo() != null && plan.getDetailInfo().mMemoDescribe != null)
			memo = plan.getDetailInfo().mMemoDescribe;

		String localKingUrl = "";
		if (plan.getDetailInfo() != null && plan.getDetailInfo().mLocalkingUrl != null)
			localKingUrl = plan.getDetailInfo().mLocalkingUrl;

		// Missing parts become empty strings, so a plan named "Day out" with no memo and no URL
		// yields "Day out\n\n\n\n".
		String content = planName + "\n\n" + memo + "\n\n" + localKingUrl;
		AppUtils.shareText(this, planName, content);
	}

	View.OnClickListener coverClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showMessageDialog(statusTitle, Strings.event_trip_preview_cover_click);
		}
	};

	View.OnClickListener userClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showMessageDialog(statusTitle, Strings.event_trip_preview_user_image_click);
		}
	};

	void bindPlanInfo()
	{
		// May return null; that case is replaced by an empty list further down so the adapter
		// always gets a list, while the header fields are bound only when plan is non-null.
		ArrayList<ArrayList<TripPoiDetail>> dayList = TripManager.getSortedDailyPois(this, tripPlanId);

		if (plan != null)
		{
			titleText.setText(plan.mPlanName);
			String updateDay = FormatUtils.formatDateShort(plan.mUpdateTimeUtc, true);
			updatedText.setText(updateDay);
			copyCountText.setText(String.valueOf(plan.mCopyCount));
			// countDays falls back to 1 when the plan stores 0 days but the first day has POIs.
			daysCountText.setText(getString(Strings.days_count_format, countDays(dayList)));

			// A missing or empty memo hides both the memo text and its icon; nothing in this class
			// makes them visible again, so they stay hidden on later refreshes.
			if (plan.getDetailInfo() != null && plan.getDetailInfo().mMemoDescribe != null && !plan.getDetailInfo().mMemoDescribe.isEmpty())
			{
				memoText.setText(plan.getDetailInfo().mMemoDescribe);
			}
			else 
			{
				memoText.setVisibility(View.GONE);
				memoIcon.setVisibility(View.GONE);
			}

			// Only a detail status of exactly 0 counts as public; a missing detail record shows
			// the private icon.
			boolean isPublic = plan.getDetailInfo() != null && plan.getDetailInfo().mStatus == 0;
			if (isPublic)
			{
				statusIcon.setImageResource(Drawables.ic_plan_public);
			}
			else
			{
				statusIcon.setImageResource(Drawables.ic_plan_private);
			}

			if (plan.getDetailInfo() != null && plan.getDetailInfo().mUserImage != null && !plan.getDetailInfo().mUserImage.isEmpty())
			{
				// Loads the owner image from its URL as a circle into userImage, replacing the
				// default from setDefaultUserImage; in browse mode the view's background is
				// cleared too.
				ImageTransformer userImageTransformer = new ImageTransformer(this, userImage, plan.getDetailInfo().mUserImage);
				userImageTransformer.enableCircle();
				userImageTransformer.execute();

				if(previewStatus == 1)
				{
					userImage.setBackgroundResource(0);
				}
			}

			// Without a cover URL the cover keeps whatever the layout provides.
			String coverImageUrl = plan.mImageUrl;
			if (coverImageUrl != null && !coverImageUrl.isEmpty())
			{
				ImageTransformer transform = new ImageTransformer(this, coverImage, coverImageUrl);
				transform.execute();
			}
		}

		if (dayList == null)
			dayList = new ArrayList<ArrayList<TripPoiDetail>>();

		setupDayList(dayList);
	}

	/**
	 * Binds the header views, which sit in different places per orientation: in landscape the
	 * title, images and button are in the activity layout and only the memo is in a list header,
	 * while in portrait all of them, memo included, are in one list header. A non-null headerView
	 * skips inflation, so no second header is added; in portrait it also skips the lookups,
	 * keeping the earlier bindings. refreshData uses the fields bound here.
	 */
	@Override
	public void onPrepareLayout()
	{
		listView = (ListView) findViewById(Ids.trip_day_list);

		Configuration config = getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			coverImage = (ImageView) findViewById(Ids.trip_cover_image);

			userImage = (ImageView) findViewById(Ids.trip_user_image);
			statusIcon = (ImageView) findViewById(Ids.trip_status_icon);
			titleText = (TextView) findViewById(Ids.trip_title_text);
			updatedText = (TextView) findViewById(Ids.trip_update_text);
			copyCountText = (TextView) findViewById(Ids.trip_copy_count_text);
			daysCountText = (TextView) findViewById(Ids.trip_days_count_text);
			actionButton = (Button) findViewById(Ids.trip_action_button);

			if (headerView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				headerView = inflater.inflate(Layouts.trip_preview_memo_header, null, false);
				listView.addHeaderView(headerView);
				memoText = (TextView) headerView.findViewById(Ids.trip_memo_text);
				memoIcon = (ImageView) headerView.findViewById(Ids.trip_memo_icon);
			}
		}

		if (config.orientation == Configuration.ORIENTATION_PORTRAIT && headerView == null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(Layouts.trip_preview_header, null, false);
			listView.addHeaderView(headerView);
			coverImage = (ImageView) headerView.findViewById(Ids.trip_cover_image);

			userImage = (ImageView) headerView.findViewById(Ids.trip_user_image);
			statusIcon = (ImageView) headerView.findViewById(Ids.trip_status_icon);
			titleText = (TextView) headerView.findViewById(Ids.trip_title_text);
			updatedText = (TextView) headerView.findViewById(Ids.trip_update_text);
			copyCountText = (TextView) headerView.findViewById(Ids.trip_copy_count_text);
			daysCountText = (TextView) headerView.findViewById(Ids.trip_days_count_text);
			actionButton = (Button) headerView.findViewById(Ids.trip_action_button);
			memoText = (TextView) headerView.findViewById(Ids.trip_memo_text);
			memoIcon = (ImageView) headerView.findViewById(Ids.trip_memo_icon);
		}
	}

	ProgressDialog progressDialog;

	/**
	 * Opens the plan editor for this plan; planData is {plan id, plan name, copied-from}, with
	 * copied-from left empty.
	 */
	View.OnClickListener createTripListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			showMessageDialog(statusTitle, Strings.event_trip_preview_create_click);

			String planId = tripPlanId;
			String planName = plan.mPlanName;
			String copiedFrom = "";

			String[] planData = new String[]{planId, planName, copiedFrom};
			Intent intent = UITripCreate.createIntent(UITripPreview.this, planData);
			startActivity(intent);
		}
	};

	/**
	 * Uses the stored day count, except that 0 becomes 1 when the first day holds at least one
	 * POI: mDaysOfPlan 0 with dayList [[a, b]] gives 1, while [[]] or an empty list keeps 0. Reads
	 * plan, so plan must be non-null.
	 */
	int countDays(ArrayList<ArrayList<TripPoiDetail>> dayList)
	{
		int count = plan.mDaysOfPlan;
		if (count == 0
				&& dayList != null
				&& !dayList.isEmpty()
				&& dayList.get(0) != null
				&& dayList.get(0).size() > 0)
		{
			count = 1;
		}

		return count;
	}

	/**
	 * Copy action for browse mode. A signed-in user gets the event dialog, and the remote copy
	 * runs only if checkAppLogin also returns true, reporting through saveCallback. Otherwise this
	 * plan id is saved in settings before the login screen, created with 14, is started.
	 */
	View.OnClickListener editTripListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			final boolean hasLogin = AccountSync.hasUserId(UITripPreview.this);

			if (hasLogin)
			{
				String defaultName = titleText.getText().toString();

				showDialogWithTitle(statusTitle, Strings.event_trip_preview_copy_click, defaultName);

				if (checkAppLogin())
				{
					TripManager.TripRemoteSync.copyPlan(getApplicationContext(), tripPlanId, saveCallback);
				}
			}
			else
			{
				Intent toLoginIntent = BaseLoginActivity.createLoginIntent(UITripPreview.this, 14);
				AppSettings.TripPlanStore.setPreviewsCurrentPlanId(UITripPreview.this, tripPlanId);
				UITripPreview.this.startActivity(toLoginIntent);
			}
		}

	};

	/**
	 * Tries the id as a local id first, then as a remote plan id; on the second path tripPlanId
	 * becomes the plan's mPlanId. When neither finds a plan, openTripMain leaves for the trip list
	 * and plan stays null.
	 */
	void loadPlan()
	{
		plan = TripManager.PlanStore.loadPlanByLocalId(this, tripPlanId);
		if (plan == null)
		{
			plan = TripManager.PlanStore.loadPlanByPlanId(this, tripPlanId);
			if (plan == null)
				openTripMain();
			else
				tripPlanId = plan.mPlanId;
		}
	}

	/**
	 * Called from setupPage and again from every onResume, so the header, button and day list are
	 * rebound after returning from the editor or any other screen.
	 */
	void refreshData()
	{
		if (plan == null && !isFinishing())
			openTripMain();

		setupActionButton();
		setDefaultUserImage();
		bindPlanInfo();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		refreshData();

		updateCoverSize();
	}

	/**
	 * Sizes the cover to the display width, or half of it in landscape, e.g. 1080 pixels becomes
	 * 540, and derives the height as width * TYPE_SUGGEST_PLAN / TYPE_MEMBER_PLAN in float,
	 * truncated to int.
	 */
	void updateCoverSize()
	{
		if (coverImage != null)
		{
			int width = AppUtils.getDisplaySize(this).x;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				width = width / 2;

			int height = (int) ((float) width * TripManager.TYPE_SUGGEST_PLAN / TripManager.TYPE_MEMBER_PLAN);

			coverImage.getLayoutParams().height = height;
			coverImage.getLayoutParams().width = width;
		}
	}

	/**
	 * The listener fields are set by field initialisers when the activity is constructed, so they
	 * already exist when this runs.
	 */
	void setupActionButton()
	{
		switch (previewStatus)
		{
			case 1:
				actionButton.setText(Strings.copy_plan);
				actionButton.setOnClickListener(editTripListener);
				break;

			case 2:
				actionButton.setText(Strings.edit_plan);
				actionButton.setOnClickListener(createTripListener);
				break;

			default:
				actionButton.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Handles two menu item ids; 16777216 is the value setupActionBar gives setMenuMode for own
	 * plans. Every item, handled or not, reports true after the base class has seen it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		switch (item.getItemId())
		{
			case 1048576:
				showMessageDialog(statusTitle, Strings.event_trip_preview_share_menu);
				shareTrip();
				break;
			case 16777216:
				showMessageDialog(statusTitle, Strings.event_trip_preview_delete_menu);
				showDeleteDialog();
				break;
		}

		return true;
	}

	/**
	 * Asks for confirmation with the plan's name, loaded again by local id. On confirm, an id with
	 * the temporary prefix is deleted from local storage and the activity finishes at once; any
	 * other id is deleted remotely, and deleteCallback finishes on success. Cancel only closes the
	 * dialog.
	 */
	private void showDeleteDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		PlanMainData data = TripManager.PlanStore.loadPlanByLocalId(UITripPreview.this, tripPlanId);
		builder.setTitle(getResources().getString(Strings.delete_plan_title));
		builder.setMessage(data.mPlanName);
		builder.setPositiveButton(getResources().getString(Strings.delete), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				// plans that were never uploaded are only removed locally
				if (tripPlanId.startsWith("temp_crate_plan_id"))
				{
					ArrayList<String> deletePlanIds = new ArrayList<String>();
					deletePlanIds.add(tripPlanId);
					TripManager.PlanStore.deletePlans(UITripPreview.this, deletePlanIds);

					finish();
				}
				else
				{
					TripManager.TripRemoteSync.deletePlan(getApplicationContext(), tripPlanId, deleteCallback);
				}

			}
		});
		builder.setNegativeButton(getResources().getString(Strings.cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
			}
		});
		builder.show();
	}

	/**
	 * Tells the user the plan was copied, naming it through the plan_copied_message format; OK
	 * only closes the dialog.
	 */
	private void showPlanInfoDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		PlanMainData data = TripManager.PlanStore.loadPlanByLocalId(UITripPreview.this, tripPlanId);
		final String s = data.mPlanName;
		String messagePlanName = getString(Strings.plan_copied_message, s);
		builder.setMessage(messagePlanName);
		builder.setPositiveButton(getResources().getString(Strings.ok), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		builder.show();
	}

	static void showPlanInfoFrom(UITripPreview uiTripPreview)
	{
		uiTripPreview.showPlanInfoDialog();
	}

	/**
	 * Opens the trip list with previewStatus as its page index and finishes this screen;
	 * UiTripMain moves to its second page only for index 1.
	 */
	void openTripMain()
	{
		Activity activity = this;
		int tripStatus = previewStatus;
		Intent intent = UiTripMain.createIntent(activity, tripStatus);
		startActivity(intent);
		finish();
	}

	/**
	 * Writes the two extras that readExtras reads back.
	 */
	static public Intent createIntent(Activity activity, String tripPlanId, int tripStatus)
	{
		Intent intent = new Intent(activity, UITripPreview.class);
		intent.putExtra("trip_plan_id", tripPlanId);
		intent.putExtra("trip_preview_status", tripStatus);
		return intent;
	}

	@Override
	public int getLayoutId()
	{
		return Layouts.activity_trip_preview;
	}

	@Override
	public String getScreenName()
	{
		return getString(Strings.screen_trip_preview);
	}

	/**
	 * Status 1 uses the browse title and menu mode 0, status 2 keeps the default title with mode
	 * 16777216, and any other status uses mode 0.
	 */
	void setupActionBar()
	{
		int titleRes = Strings.trip_preview_title;
		switch (previewStatus)
		{
			case 1:
				setMenuMode(0);
				titleRes = Strings.trip_preview_title_browse;
				break;
			case 2:
				setMenuMode(16777216);
				break;
			default:
				setMenuMode(0);
				break;
		}

		getActionBar().setTitle(titleRes);
	}

	/**
	 * totalDays is the number of day lists and daySeq the zero-based day, so clicking list
	 * position 1 opens day 0.
	 */
	void setupDayList(final ArrayList<ArrayList<TripPoiDetail>> dayList)
	{
		listView.setAdapter(new DayListAdapter(dayList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// position 0 is the header view, which is no day
				if (position == 0)
					return;
				showMessageDialog(statusTitle, Strings.event_trip_preview_day_click);
				String planId = tripPlanId;
				int totalDays = dayList.size();
				int daySeq = position - 1; // because the header view
				Intent intent = UITripEachDayDetailInfo.createIntent(UITripPreview.this, planId, totalDays, daySeq);

				startActivity(intent);
			}
		});
	}

	/**
	 * One row per day; getItem returns that day's POI list and every item id is 0.
	 */
	class DayListAdapter extends BaseAdapter
	{
		ArrayList<ArrayList<TripPoiDetail>> dayList;
		LayoutInflater inflater;

		public DayListAdapter(ArrayList<ArrayList<TripPoiDetail>> dayList)
		{
			this.dayList = dayList;
		}

		public String getDayTitle(int order)
		{
			// order is zero-based, so row 0 is formatted with 1.
			return getString(Strings.day_title_format, order + 1);
		}

		/**
		 * Joins the day's POI names as HTML with a grey " > " between neighbours and none after
		 * the last: names A, B, C give A, separator, B, separator, C, and an empty day gives "".
		 * getView renders it with Html.fromHtml.
		 */
		public String getRouteText(int order)
		{
			ArrayList<TripPoiDetail> dayData = dayList.get(order);
			String detailInfo = "";

			for (int i = 0; i < dayData.size(); i++)
			{
				TripPoiDetail data = dayData.get(i);
				detailInfo += data.mPoiname;

				if (i != dayData.size() - 1)
					detailInfo += "<font color='#AAAAAA'> > </font>";
			}

			return detailInfo;
		}

		/**
		 * True when any POI of the day has an mCpType above 0; the loop scans the whole day even
		 * after a match.
		 */
		public boolean hasCpPoi(int order)
		{
			ArrayList<TripPoiDetail> dayData = dayList.get(order);
			boolean isCP = false;

			for (int i = 0; i < dayData.size(); i++)
			{
				TripPoiDetail data = dayData.get(i);

				if (data.mCpType > 0)
					isCP = true;
			}

			return isCP;
		}

		@Override
		public int getCount()
		{
			return dayList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dayList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (inflater == null)
				inflater = DeviceInfo2.getLayoutInflater(UITripPreview.this);

			RelativeLayout row = (RelativeLayout) inflater.inflate(Layouts.item_trip_day, null);

			ImageView cpIcon = (ImageView) row.findViewById(Ids.day_cp_icon);
			TextView dayTitle = (TextView) row.findViewById(Ids.day_title_text);
			TextView dayRoute = (TextView) row.findViewById(Ids.day_route_text);

			cpIcon.setVisibility(hasCpPoi(position) ? View.VISIBLE : View.GONE);
			dayRoute.setText(Html.fromHtml(getRouteText(position)));
			dayTitle.setText(getDayTitle(position));

			return row;
		}
	}

}
