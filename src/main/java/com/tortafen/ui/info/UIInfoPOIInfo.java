/*
 * Activity that shows one point of interest, from basic name, address and phone up to rich
 * content: rating, reviews, photos, detail rows, congestion and coupon info. onCreate runs in this
 * order: it refreshes mixResult by ub code, resolves any trip POI, then loads rich content only
 * when logged in, online and the SIM store needs no update. A cached copy is bound before the
 * network fetch, and a fresh result replaces both the screen and the cache. bindResult fans each
 * part of POIRichResult out to its bind method, and every bind method writes into the views holder
 * filled by onPrepareLayout. Favorites are toggled in onPreFinish; adding one goes through the
 * name editor (request 101) and back into onFavNameResult.
 */
package com.tortafen.ui.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.POIDetailResult;
import com.tortafen.model.POIInfoResult;
import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.model.webdata.PoiCpInfoResult;
import com.tortafen.navi.NaviSearch;
import com.tortafen.ui.SwitchActiveGroupInterface;
import com.tortafen.ui.UIMap;
import com.tortafen.ui.UpdateListInterface;
import com.tortafen.ui.trip.UITripEachDayDetailInfo;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.dialog.AutokingDialogs;

import app.adapter.ReviewAdapter;
import app.favorite.AddressListener;
import app.history.HistoryHelper;
import app.search.IconLoader;
import res.R;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FavoriteHelper;
import app.util.FeatureGate;
import app.util.FormatUtils;
import app.util.ImageTransformer;
import app.util.IntentExtras;

import trip.TripManager;

import java.util.ArrayList;
import java.util.List;

public class UIInfoPOIInfo
        extends BasePoiInfoActivity
        implements UpdateListInterface, SwitchActiveGroupInterface {

    /**
     * Opens UiInfoFavNameEdit with the proposed name under "fav_name". Request code 101 is the
     * only code onActivityResult routes to onFavNameResult, so both must change together.
     */
    private void startFavNameEdit(String targetName) {
        Intent intent = new Intent();
        intent.setClass(this, UiInfoFavNameEdit.class);
        Bundle extras = new Bundle();
        extras.putString("fav_name", targetName);
        intent.putExtras(extras);
        startActivityForResult(intent, 101);
    }

    /**
     * Saves the name the editor returned as a favorite. A null or blank name aborts without
     * saving. A non-negative id from addFavorite counts as success: on the favourite page the
     * title and stored name take the new value, the buttons are re-evaluated, the second notice
     * shows, and favorites are synced when online. A negative id shows the first notice instead.
     */
    private void onFavNameResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras == null) return;

        String favName = extras.getString("fav_name");
        int favKind = placeStore.getFavKindByTag(isNdbMode(),
                isPositionMode(), isPoiDetailMode(),
                isPositionOnlyMode(), mixResult, ndbResult,
                position, pickHandler);
        if (favName == null || FormatUtils.isBlank(favName)) return;

        targetId = placeStore.addFavorite(this, favName, position,
                mixResult, favKind, icon, placeName, false);
        if (targetId >= 0) {
            if (isCurrentPage(UIInfoFav.class)) {
                views.titleText.setText(favName);
                placeStore.setPoiName(favName);
            }
            setTargetNameByType(favKind);
            applyButtonState(refreshButton);
            applyButtonState(favoriteButton);
            showSecondNotice();
            if (getApp().isOnline()) {
                AccountSync.syncFavorites(this);
            }
        } else {
            showFirstNotice();
        }
    }
	
	/**
	 * Trip position, read from extras with -1 as the default. loadTripPoi uses tripDay and then
	 * tripPoiOrderInDay as indexes into the sorted daily lists.
	 */
	public int tripDay;
	public int tripPoiOrderInDay;
	public String tripPlanId;
	/**
	 * Every field stays null until onPrepareLayout runs, so nothing may bind before layout
	 * preparation.
	 */
	PoiInfoViewHolder views = new PoiInfoViewHolder();
	
	/**
	 * Stays null until a cached or fetched result arrives. While it is non-null, loadPoiInfo skips
	 * the network and simply rebinds it.
	 */
	POIRichResult poiRichResult;
	/**
	 * Only created on pages other than the favourite, history and trip-detail pages; on those
	 * pages it stays null.
	 */
	HistoryHelper popupMenu;

	public String pageId;
	
	@Override
	public String getScreenName() {
		return getString(R.string.page_title_poi_info);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.ui_info_poi_info;
	}
	
	/**
	 * Subclass hook that runs in onCreate after the NDB, trip and photo setup and before any
	 * loading starts.
	 */
	protected void onInitHook(){};
	
	/**
	 * Runs at the end of onCreate, before the asynchronous rich-content fetch has returned.
	 */
	void onPoiLoaded() {};

	/**
	 * In POI-detail mode the map gets a position intent with a pin icon. In every other mode the
	 * base intent is extended, or a new one created when the base returns null, with the POI info
	 * and ub code.
	 */
	@Override
	protected Intent createMapIntent() {
		if (isPoiDetailMode())
			return buildMapIntent();
		else {
			Intent intent = super.createMapIntent();
			
			if (intent == null)
				intent = new Intent();
			
			// pass selected poi object
			if (poiRichResult != null) {
				intent.putExtra("mPoiInfoResult", poiRichResult.getPOIInfo());
			}
			
			intent.putExtra("mUbcode", getUbCode());
			
			return intent;
		}
	}
	
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		views.congestionLayout = (LinearLayout) findViewById(R.id.rel_time_crowded);
		views.congestionText = (TextView) findViewById(R.id.tv_time_crowded);
		views.congestionImage = (ImageView) findViewById(R.id.img_time_crowded);
		
		views.titleText = (TextView) findViewById(R.id.tv_poiinfo_title);
		views.categoryText = (TextView) findViewById(R.id.tv_poiinfo_msg_description);
		views.posterImage = (ImageView) findViewById(R.id.img_poiinfo_poster);
		views.ratingBar = (RatingBar) findViewById(R.id.ratingBar_poiinfo_score);
		views.ratingText = (TextView) findViewById(R.id.tv_poiinfo_msg_rate);

		views.openTypeLayout = (LinearLayout)findViewById(R.id.rel_poiinfo_open_sign);
		views.telButton = (Button) findViewById(R.id.tv_poiinfo_sign_description);
		views.openTypeText = (TextView) findViewById(R.id.tv_poiinfo_sign);
		views.navigateButton = (Button) findViewById(R.id.tv_poiinfo_msg_navigation);
		views.tableLayout = (TableLayout) findViewById(R.id.table_poiinfo_other_information);
		
		views.timeText = (TextView) findViewById(R.id.tv_poiinfo_msg4);
		views.restTimeText = (TextView) findViewById(R.id.tv_poiinfo_msg9);
		views.creditCardText = (TextView) findViewById(R.id.tv_poiinfo_msg12);
		views.websiteText = (TextView) findViewById(R.id.tv_poiinfo_msg17);
		views.introText = (TextView) findViewById(R.id.tv_poiinfo_msg11);
		views.trafficText = (TextView) findViewById(R.id.tv_poiinfo_msg5);
		views.equipmentText = (TextView) findViewById(R.id.tv_poiinfo_msg10);
		views.gasTypeText = (TextView) findViewById(R.id.tv_poiinfo_msg8);
		views.gasServiceText = (TextView) findViewById(R.id.tv_poiinfo_msg7);
		views.gasSelfText = (TextView) findViewById(R.id.tv_poiinfo_msg6);
		views.gasBusinessText = (TextView) findViewById(R.id.tv_poiinfo_msg3);
		views.parkingFeeText = (TextView) findViewById(R.id.tv_poiinfo_msg2);
		views.parkingNoteText = (TextView) findViewById(R.id.tv_poiinfo_msg1);
		
		views.timeRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_time);
		views.restTimeRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_offweek);
		views.creditCardRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_creditcard);
		views.websiteRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_contact);
		views.introRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_shopdesc);
		views.trafficRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_transportation);
		views.equipmentRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_equipment);
		views.gasTypeRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_producttype);
		views.gasServiceRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_servicehours);
		views.gasSelfRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_selfservice);
		views.gasBusinessRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_nonoilsale);			
		views.parkingFeeRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_parkingcost);
		views.parkingNoteRow = (TableRow) findViewById(R.id.trow_poiinfo_msg_cautionabroad);
		
		views.mapIcon = (ImageView) findViewById(R.id.poiinfo_map_img);
		views.noDataIcon = (ImageView) findViewById(R.id.iv_nodata);
				
		views.cpInfoLayout = (LinearLayout) findViewById(R.id.ll_cpinfo);
		views.cpImage = (ImageView) findViewById(R.id.img_cp);
		views.cpTypeImage = (ImageView) findViewById(R.id.img_cptype);
		views.cpNameText = (TextView) findViewById(R.id.tv_cpname);
		views.cpDivider = findViewById(R.id.divider_cpinfo);
		views.cpTitleText = (TextView) findViewById(R.id.tv_cptitle);
		views.marketingText = (TextView) findViewById(R.id.tv_cp_marketing_title);
		views.priceText = (TextView) findViewById(R.id.tv_cp_price_msg);
		views.cpDetailText = (TextView) findViewById(R.id.tv_cp_detail);

		views.mapLayout = (RelativeLayout) findViewById(R.id.rl_poiinfo_map);
		views.photoScroll = (HorizontalScrollView) findViewById(R.id.hsv_poiinfo_picture);
		views.photoLayout = (LinearLayout) findViewById(R.id.ll_poi_info_photo);
		views.reviewLayout = (LinearLayout) findViewById(R.id.ll_cp_review_mask);
		views.cpLabelText = (TextView) findViewById(R.id.tv_cptag);
		views.cpBadgeImage = (ImageView) findViewById(R.id.img_cptag);
	}
	
	@Override
	public void readExtras(Bundle bundle) {
		super.readExtras(bundle);
		if (bundle != null) {
			placeStore.setPoiName(bundle.getString("FavItemName", ""));
			tripPlanId = bundle.getString("trip_plan_id");
			tripDay = bundle.getInt("trip_day", -1);
			tripPoiOrderInDay = bundle.getInt("trip_poi_order_in_day", -1);
		}
	}
		
	/**
	 * init menu only if we arrange to show menu
	 */
	private void initFavMenu() {
		
		boolean notFavouriteScreen = !isCurrentPage(UIInfoFav.class);
		boolean notHistoryScreen = !isCurrentPage(UIInfoHistory.class);		
		boolean notTripScreen = !isCurrentPage(UITripEachDayDetailInfo.class);
		boolean show = notFavouriteScreen && notHistoryScreen && notTripScreen;
		
		// When shown, the helper receives the current ndbResult together with the constant 4.
		if (show) {
			popupMenu = new HistoryHelper(this, new AddressListener(this));
			popupMenu.addToHistory(ndbResult, 4);
		}
	}

	/**
	 * Rebuilds the focus order from scratch so repeated calls do not duplicate entries: go-to,
	 * refresh, around, simulate.
	 */
	private void fillTabList() {
		getFocusableViews().clear();
		getFocusableViews().add(drawableNaviGotoButton);
		getFocusableViews().add(refreshButton);
		getFocusableViews().add(aroundButton);
		getFocusableViews().add(simulateButton);
	}

	/**
	 * Styles the text from the first space to the end with a smaller size and a colour. For "照片
	 * 12張" the space is at index 2 and the length is 6, so characters 2 to 6 (" 12張") are styled.
	 * The title must contain a space; both callers provide one.
	 */
	private Spannable buildTitleSpan(String title) {
		float resText = getResources().getDimension(R.dimen.s1_textsize_slot_D);
		int specialLocation = title.indexOf(" ");
		int endLocation = title.length();
		Spannable span = new SpannableString(title);
		span.setSpan(new AbsoluteSizeSpan((int) resText), specialLocation,
				endLocation, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.string_item_m)), specialLocation, endLocation,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return span;
	}

	/**
	 * Decodes the pin drawable and attaches it as the icon of a position intent to UIMap, built
	 * from the current position and getTargetName2.
	 */
	private Intent buildMapIntent() {
		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.u5_icon_pin);

		Intent intent = BaseNaviActivity.IntentFactory.buildPositionIntent(this,
				UIMap.class, position, getTargetName2(), 0);

		IntentExtras.putIcon(intent, b);

		return intent;
	}

	/**
	 * A confirmation step comes before leaving the screen; PoiUrlDialogListener opens the URL only
	 * on the right button.
	 */
	private void showUrlDialog(Context context, String url, String title, View view) {
		AutokingDialogs.createConfirmDialog(context, new PoiUrlDialogListener(this, context, url, title))
			.show();
	}

	/**
	 * Shows the raw URL as underlined text. Tapping it opens the confirm dialog, which passes the
	 * title on for the in-app browser.
	 */
	private void setLinkText(final Context context, TextView view, final String title, final String url) {
		view.setText(url);
		view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		view.setOnClickListener(v -> showUrlDialog(context, url, title, v));
	}

	/**
	 * Level 0 hides the row, 1 shows the low icon and 2 the mid icon. Any other non-zero value,
	 * including negatives, falls through to the severe text and icon.
	 */
	private void updateCongestion(int congestionLevel) {
		if (views.congestionLayout != null) {
			if (congestionLevel == 0) {
				views.congestionLayout.setVisibility(View.GONE);
			} else {
				views.congestionLayout.setVisibility(View.VISIBLE);
				if (congestionLevel == 1) {
					views.congestionText.setText(getString(R.string.uninterupted));
					views.congestionImage.setImageResource(R.drawable.f8_icon_time_low);
				} else if (congestionLevel == 2) {
					views.congestionText.setText(getString(R.string.light));
					views.congestionImage.setImageResource(R.drawable.g8_icon_time_mid);
				} else {
					views.congestionText.setText(getString(R.string.severe));
					views.congestionImage.setImageResource(R.drawable.h8_icon_time_height);
				}
			}
		}
	}

	/**
	 * On the favourite page the editor is seeded with the stored favorite name, elsewhere with
	 * getTargetName2.
	 */
	private void openFavOrPoi(Context context, int favKind) {
		boolean isUiInfoFavPage = isCurrentPage(UIInfoFav.class);
		final String targetName = getTargetName2();
		String title = isUiInfoFavPage ? placeStore.getPoiName() : targetName;
		
		startFavNameEdit(title);
	}

	/**
	 * A null or empty list leaves whatever the layout already holds. Otherwise the old rows are
	 * cleared and at most the first 10 reviews are added; for 25 reviews only 10 rows are built.
	 */
	public void showReviews(final ReviewInfoResult reviews) {
		ArrayList<ReviewInfoResult.ReviewsDatas> list = reviews.getReviewsList();
		if (list != null) {
			LinearLayout layout = findViewById(R.id.ll_poiinfo_reviews);
			if (list.size() > 0) {
				layout.removeAllViews();
				for (int i = 0; i < 10 && i < list.size(); i++) {
					layout.addView(ReviewAdapter.bindReviewView(this, i, list.get(i), null));
				}
			}
		}
	}

	/**
	 * Reuses the fixed ImageView slots inside the scroll view's first child and never adds new
	 * ones. The index advances only when a slot is filled, so with 8 photos and 5 slots only the
	 * first 5 are shown, and slots beyond the photo count keep their previous state. Each slot
	 * shows a placeholder until its small image loads asynchronously.
	 */
	public void showPhotos(final POIPhotoResult result) {
		ArrayList<POIPhotoResult.PhotoData> photoDataList = result.getPhotoDataList();
		if (photoDataList != null) {
			int childCount =((LinearLayout)views.photoScroll.getChildAt(0)).getChildCount();
			int index = 0;
			for(final POIPhotoResult.PhotoData photoData:photoDataList){
				String imgSmall = photoData.getImgUrlSmall();
				imgSmall = AppUtils.replaceServerHost(imgSmall);
				if(index < childCount){
					ImageView imageView=(ImageView)((LinearLayout)views.photoScroll.getChildAt(0)).getChildAt(index);
					imageView.setImageResource(R.drawable.d8_icon_photo_not_obtain);
					imageView.setVisibility(View.VISIBLE);
					// Final copy of the loop index for the click listener, so each slot opens the
					// viewer at its own position.
					final int photoIndex=index;
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {

							openPhotoViewer(photoIndex);
							showMessageDialog(pageId, R.string.mzd_id_poi_info_click_photo);
						}
					});

					new ImageTransformer(this, imageView, imgSmall).execute();
					index++;
				}
			}
		}
	}

	/**
	 * Each part is bound independently. A photo counts when getMax() is positive and a review when
	 * getReviewMaxCount() is positive, and either one makes bindDetail prefer the no-data icon
	 * over the map icon when no detail row is filled.
	 */
	void bindResult(POIRichResult aPoiRichResult) {
		if (isNotNull(aPoiRichResult)) {
			// init screen
			POIInfoResult inforesult = aPoiRichResult.getPOIInfo();
			bindInfo(inforesult);
			ReviewInfoResult reviews = aPoiRichResult.getPOIReviews();
			bindReviews(reviews);
			POIPhotoResult photoResult = aPoiRichResult.getPOIPhoto();
			bindPhoto(photoResult);
			boolean hasPhoto = isNotNull(photoResult) && photoResult.getMax() > 0;
			boolean hasReview = isNotNull(reviews) && reviews.getReviewMaxCount() > 0;			
			boolean hasReviewOrPhoto = hasPhoto || hasReview;
			bindDetail(aPoiRichResult.getPOIDetail(), hasReviewOrPhoto, inforesult);
			bindCpInfo(aPoiRichResult.getPoiCpInfo());
		}
	}

	/**
	 * Coupon info is shown only when present, successful and carrying a positive cp id.
	 */
	boolean isCpInfoValid(PoiCpInfoResult cpInfo) {
		return cpInfo != null && cpInfo.isSuccess() && cpInfo.mCpid > 0;
	}

	/**
	 * Sets a placeholder first, then loads the picture asynchronously as a circle when a URL
	 * exists. Each text field is hidden when empty, and the divider follows the name. mCptype 1
	 * and 2 use the one-time badge, 4 and 5 the coupon-book badge, and 3 or any other value no
	 * badge. Only type 1 shows the receive and left counts; every other type shows the limit-days
	 * text.
	 */
	void bindCpInfo(PoiCpInfoResult cpInfo) {
		if (isCpInfoValid(cpInfo)) {
			// init
			views.cpImage.setImageResource(R.drawable.l1_icon_ad_defaultphoto);

			if (hasText(cpInfo.getPicUrl())) {
				String imgSmall = cpInfo.getPicUrl();
				ImageTransformer imageLoadTask = new ImageTransformer(this, views.cpImage, imgSmall);
				imageLoadTask.enableCircle();
				imageLoadTask.execute();
			}

			if (hasText(cpInfo.getTitle())) {
				views.cpTitleText.setText(cpInfo.getTitle());
				views.cpTitleText.setVisibility(View.VISIBLE);
			} else {
				views.cpTitleText.setVisibility(View.GONE);
			}

			if (hasText(cpInfo.getMarketingTitle())) {
				views.marketingText.setText(cpInfo.getMarketingTitle());
				views.marketingText.setVisibility(View.VISIBLE);
			} else {
				views.marketingText.setVisibility(View.GONE);
			}

			if (hasText(cpInfo.getPriceMsg())) {
				views.priceText.setText(cpInfo.getPriceMsg());
				views.priceText.setVisibility(View.VISIBLE);
			} else {
				views.priceText.setVisibility(View.GONE);
			}

			if (hasText(cpInfo.getName())) {
				views.cpNameText.setText(cpInfo.getName());
				views.cpNameText.setVisibility(View.VISIBLE);
				views.cpDivider.setVisibility(View.VISIBLE);
			} else {
				views.cpNameText.setVisibility(View.GONE);
				views.cpDivider.setVisibility(View.GONE);
			}

			if (cpInfo.mCptype == 2) {
				views.cpTypeImage.setImageResource(R.drawable.m1_icon_onetime);
				views.cpTypeImage.setVisibility(View.VISIBLE);
				views.cpDetailText.setText(cpInfo.getLimitDaysText(this));
			} else if (cpInfo.mCptype == 1) {
				views.cpTypeImage.setImageResource(R.drawable.m1_icon_onetime);
				views.cpTypeImage.setVisibility(View.VISIBLE);
				views.cpDetailText.setText(cpInfo.getReceivenumAndLeftnumText(this));
			} else if (cpInfo.mCptype == 4) {
				views.cpTypeImage.setImageResource(R.drawable.k1_icon_couponbook);
				views.cpTypeImage.setVisibility(View.VISIBLE);
				views.cpDetailText.setText(cpInfo.getLimitDaysText(this));
			} else if (cpInfo.mCptype == 5) {
				views.cpTypeImage.setImageResource(R.drawable.k1_icon_couponbook);
				views.cpTypeImage.setVisibility(View.VISIBLE);
				views.cpDetailText.setText(cpInfo.getLimitDaysText(this));
			} else if (cpInfo.mCptype == 3){
				views.cpTypeImage.setVisibility(View.GONE);
				views.cpDetailText.setText(cpInfo.getLimitDaysText(this));
			} else {
				views.cpTypeImage.setVisibility(View.GONE);
				views.cpDetailText.setText(cpInfo.getLimitDaysText(this));
			}
			views.cpInfoLayout.setVisibility(View.VISIBLE);
		} else {
			views.cpInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every row in a group, then reveals those with valid text: the general rows when
	 * isNotEmpty(this) is true, and the parking and gas rows when isNotEmpty3D(this) is true. The
	 * table and map icon are made visible when either check passes.
	 */
	void bindDetail(POIDetailResult aDetail, boolean hasReviews, POIInfoResult poiresult) {
		// set once any detail row is filled
		boolean isNotEmpty = false;
		if (aDetail != null) {
			boolean hasData = aDetail.isNotEmpty(this);
			boolean has3D = aDetail.isNotEmpty3D(this);
			if (hasData || has3D) {
				views.tableLayout.setVisibility(View.VISIBLE);
				views.mapIcon.setVisibility(View.VISIBLE);
			}

			views.timeRow.setVisibility(View.GONE);
			views.restTimeRow.setVisibility(View.GONE);
			views.creditCardRow.setVisibility(View.GONE);
			views.websiteRow.setVisibility(View.GONE);
			views.introRow.setVisibility(View.GONE);
			views.trafficRow.setVisibility(View.GONE);
			views.equipmentRow.setVisibility(View.GONE);

			if (hasData) {
				// The hours row also requires being online. openType -1 or 3 hides the row, yet
				// the text is still set and the flag still counts it. Types 1 and 2 prepend a
				// status label, and a null info result shows the row without a prefix.
				if (AppUtils.isValidText(aDetail.getTime()) && getApp().isOnline()) {
					String openType = "";
					if (poiresult!=null) {
						if (poiresult.getOpenType() == -1 || poiresult.getOpenType() == 3) {
							views.timeRow.setVisibility(View.GONE);
						}
						else {
							views.timeRow.setVisibility(View.VISIBLE);
						}
						if (poiresult.getOpenType() == 1) {
							openType = "營業中  ";
						}
						else if (poiresult.getOpenType() == 2){
							openType = "休息中  ";
						}
					} else {
						views.timeRow.setVisibility(View.VISIBLE);
					}
					views.timeText.setText(openType+aDetail.getTime());
					isNotEmpty = true;
				}
					
				if (AppUtils.isValidText(aDetail.getRestTime())) {
					views.restTimeText.setText(aDetail.getRestTime());
					views.restTimeRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				
				if (AppUtils.isValidText(aDetail.getCredit_card_info())) {
					views.creditCardText.setText(aDetail.getCredit_card_info());
					views.creditCardRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				
				// The link text is always set, but the row is shown and counted only when
				// FeatureGate reports limited mode.
				if (AppUtils.isValidText(aDetail.getUrl())) {
					setLinkText(this, views.websiteText, views.titleText.getText().toString(), aDetail.getUrl());
					if (FeatureGate.INSTANCE.isLimitedMode(this)) {
						views.websiteRow.setVisibility(View.VISIBLE);
						isNotEmpty = true;
					}
				}
				
				if (AppUtils.isValidText(aDetail.getIntro())) {
					views.introText.setText(aDetail.getIntro());
					views.introRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				
				if (AppUtils.isValidText(aDetail.getTotalTrafficGuide(this))) {
					views.trafficText.setText(aDetail.getTotalTrafficGuide(this));
					views.trafficRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				
				if (AppUtils.isValidText(aDetail.getEquimentInfo())) {
					views.equipmentText.setText(aDetail.getEquimentInfo());
					views.equipmentRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
			}

			views.parkingFeeRow.setVisibility(View.GONE);
			views.parkingNoteRow.setVisibility(View.GONE);			
			views.gasTypeRow.setVisibility(View.GONE);
			views.gasServiceRow.setVisibility(View.GONE);
			views.gasSelfRow.setVisibility(View.GONE);
			views.gasBusinessRow.setVisibility(View.GONE);

			// Parking and gas rows are revealed only from the 3D check, independently of the
			// general rows.
			if (has3D) {
				if (AppUtils.isValidText(aDetail.getParkingFee())) {
					views.parkingFeeText.setText(aDetail.getParkingFee());
					views.parkingFeeRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				if (AppUtils.isValidText(aDetail.getParkingNote())) {
					views.parkingNoteText.setText(aDetail.getParkingNote());
					views.parkingNoteRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}	
				if (AppUtils.isValidText(aDetail.getGasType())) {
					views.gasTypeText.setText(aDetail.getGasType());
					views.gasTypeRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				if (AppUtils.isValidText(aDetail.getGasService())) {
					views.gasServiceText.setText(aDetail.getGasService());
					views.gasServiceRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				if (AppUtils.isValidText(aDetail.getGasSlef())) {
					views.gasSelfText.setText(aDetail.getGasSlef());
					views.gasSelfRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}
				if (AppUtils.isValidText(aDetail.getGasBusiness())) {
					views.gasBusinessText.setText(aDetail.getGasBusiness());
					views.gasBusinessRow.setVisibility(View.VISIBLE);
					isNotEmpty = true;
				}				
			}	
		}

		// Example: reviews exist but no row was filled, so the no-data icon appears. In every
		// other case, including a null detail, the map icon is made visible.
		if (hasReviews && !isNotEmpty) {
			views.noDataIcon.setVisibility(View.VISIBLE);
		} else {
			views.mapIcon.setVisibility(View.VISIBLE);
		}
		if (aDetail != null) {
			updateCongestion(aDetail.getCongestionLevel());
		}
	}

	@Override
	public void isGuideUnavailable() {
		super.isGuideUnavailable();
		views.cpInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		views.telButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				String tel = (String) btn.getText();
				shareText(tel);				
			}
		});
		
		views.navigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchMapIntent();
			}
		});

		Button mapLocationBtn = (Button) findViewById(R.id.tv_poiinfo_title_localmap);
		mapLocationBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AutokingDialogs.createConfirmDialog(UIInfoPOIInfo.this,
							new AutokingDialog.OnDialogClick() {
								@Override
								public void onRightClick() {
									showMessageDialog(categoryName, R.string.mzd_id_instant_marketing_google_map_buy);
									openMapLocation();
								}

								@Override
								public void onLeftClick() {
								}
							})
					.show();
			}
		});

		if (!FeatureGate.INSTANCE.isLimitedMode(this)) {
			mapLocationBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses getMax() != 0, so any non-zero count shows the section; bindResult counts photos only
	 * when the count is positive. A tap on the title opens the full photo list, and a
	 * NullPointerException along the poiRichResult chain is caught and printed.
	 */
	void bindPhoto(POIPhotoResult photoResult) {
		Button titlePhoto = (Button) findViewById(R.id.tv_poiinfo_title_photo);
		ImageView photoImage = (ImageView) findViewById(R.id.img_poiinfo_photo);
		boolean hasPhoto = isNotNull(photoResult) && photoResult.getMax() != 0;
		if (hasPhoto) {
			titlePhoto.setVisibility(View.VISIBLE);
			views.photoScroll.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.VISIBLE);
			titlePhoto.setText(buildTitleSpan("照片 " + photoResult.getMax() + "張"));
			showPhotos(photoResult);
			titlePhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						showMessageDialog(pageId, R.string.mzd_id_poi_info_click_photo_title);
						POIPhotoResult poiPhoto = poiRichResult.getPOIPhoto();
						ArrayList<POIPhotoResult.PhotoData> photoDataList = poiPhoto.getPhotoDataList();
						if (photoDataList != null) {
							int max = poiPhoto.getMax();
							String ubCode = getUbCode();
							Intent intent = UiInfoPoiPhotoList.createIntent(UIInfoPOIInfo.this, photoDataList, ubCode, max);
							startActivity(intent);
						}
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * The open-status text also needs the device to be online. When only one of open type and
	 * phone exists, the row still shows.
	 */
	void bindInfo(POIInfoResult aInfo) {
		if (isNotNull(aInfo)) {
			updateMenu(aInfo.getPoiId());

			views.ratingBar.setRating(aInfo.getRating());
			views.ratingText.setText(formatRating(aInfo));
			
			if (aInfo.getCpContent() != null && aInfo.getCpContent().length() > 0) {
				views.cpTitleText.setVisibility(View.VISIBLE);
				views.cpTitleText.setText(aInfo.getCpContent());
			}
			
			findViewById(R.id.ll_poiinfo_msg_score).setVisibility(View.VISIBLE);
			
			if (!aInfo.hasOpenType() && !aInfo.hasTel()) {
				views.openTypeLayout.setVisibility(View.GONE);
			}
			else {
				views.openTypeLayout.setVisibility(View.VISIBLE);
				if (aInfo.hasOpenType() && getApp().isOnline()) {
					views.openTypeText.setText(aInfo.getOpenTypeString());	
					views.openTypeText.setVisibility(View.VISIBLE);				
				}
				else {
					views.openTypeText.setVisibility(View.GONE);
				}

				// INVISIBLE keeps the button's space in this row, while updateTelVisibility uses
				// GONE for the same button.
				if (!aInfo.hasTel()) {
					views.telButton.setVisibility(View.INVISIBLE);
				} else {
					views.telButton.setVisibility(View.VISIBLE);
					views.telButton.setText(aInfo.getTel());
				}
			}
		}
	}

	/**
	 * The options menu is rebuilt only for a non-empty POI id, so POIs without one keep the
	 * current menu.
	 */
	void updateMenu(String aPoiId) {
		boolean canUpdate = hasText(aPoiId);
		
		if (canUpdate) {
			invalidateOptionsMenu(); // update menu items
		}
	}

	/**
	 * Shows the review count with its suffix; a count of 37 gives "37人評分".
	 */
	String formatRating(POIInfoResult aInfo) {
		return aInfo.getReviewsCount()+"人評分";
	}
	
	/**
	 * Opens the full review list with the average, the total count and the loaded reviews. A tap
	 * does nothing until poiRichResult is set.
	 */
	View.OnClickListener reviewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showMessageDialog(pageId, R.string.mzd_id_poi_info_click_review);
			if (poiRichResult != null) {
				ReviewInfoResult reviews = poiRichResult.getPOIReviews();
				BaseNaviActivity activity = UIInfoPOIInfo.this;
				Intent intent = UIInfoPOIReview.createIntent(
						activity,
						activity.getUbCode(),
						poiRichResult.getPOIAvgReviews(),
						reviews.getReviewMaxCount(),
						reviews.getReviewsList());
				UIInfoPOIInfo.this.startActivity(intent);
			}
		}
	};
	
	/**
	 * The section appears only when the list has items. The title shows getReviewMaxCount(), which
	 * can exceed the 10 rows showReviews builds; a total of 42 gives "評論 42則".
	 */
	void bindReviews(ReviewInfoResult reviewResult) {
		Button titleReview = (Button) findViewById(R.id.tv_poiinfo_title_appraise);
		boolean hasReviews = isNotNull(reviewResult) && hasItems(reviewResult.getReviewsList());
		if (hasReviews) {
			titleReview.setVisibility(View.VISIBLE);
			titleReview.setText(buildTitleSpan("評論 " + reviewResult.getReviewMaxCount() + "則"));
			titleReview.setOnClickListener(reviewClickListener);
			showReviews(reviewResult);
		}
	}

	void shareText(String tel) {
		AppUtils.shareText(this, targetName, tel);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadNdbResult();
		loadTripPoi();
		onPhotoSetup();
		onInitHook();
		
		if (hasLoginSession() && !A6HardwareDataSource.Companion.getSimStore().needsSimUpdate(this)) {
			if (getApp().isOnline()) {
				loadPoiInfo();
			}
			else {
				updateLoadState(201);
			}
		} else {
			updateLoadState(201);
		}

		updateMapIcon();
		restoreTitle();
		initFavMenu();
		onPoiLoaded();
		fillTabList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only the favorite-name editor's code 101 with RESULT_OK is handled; a cancelled edit
	    // saves nothing.
	    if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
	    	onFavNameResult(data);
	    }
	}

	/**
	 * loadPoiInfo uses 200 when no cache exists before fetching and 201 after the fetch; onCreate
	 * uses 201 when the fetch is skipped. Any other value changes nothing.
	 */
	public void updateLoadState(int state) {
		switch(state) {
		// 201: loading finished or skipped
		case 201:
			views.photoLayout.setVisibility(View.GONE);
			break;
		// 200: nothing cached to show yet
		case 200:
			views.cpInfoLayout.setVisibility(View.GONE);
			views.tableLayout.setVisibility(View.GONE);
			views.mapIcon.setVisibility(View.GONE);
			views.photoScroll.setVisibility(View.GONE);
			views.reviewLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		markPaused();
		applyButtonState(favoriteButton);
		applyButtonState(refreshButton);
		refreshPoiInfo();
		restoreTitle();
	}	
	
	@Override
	protected void onPreFinish() {
		showMessageDialog(categoryName, R.string.mzd_id_poi_info_delete_in_fav_list);
		int favKind = placeStore.getFavKindByTag(isNdbMode(), isPositionMode(),
				isPoiDetailMode(), isPositionOnlyMode(), mixResult, ndbResult,
				position, pickHandler);
		
		final boolean hasTarget = hasValidTarget();
		if (hasTarget) {
			long sourceId = placeStore.findPoiIdByName(mixResult.getUbcode());
			if (sourceId > 0) {
				FavItemN3 favObj = placeStore.getFav(sourceId);
				FavoriteHelper.deleteFav(favObj);
				FavoriteHelper.removeEmptyTags();
				AccountSync.addFavorite(this, getApp().isOnline(), favObj, placeStore);
			} else {
				showThirdNotice();
			}
		} else {
			openFavOrPoi(this, favKind);
		}		
	}
	
	/**
	 * Runs only when a mixResult already exists. The first search hit replaces both ndbResult and
	 * mixResult; an empty result leaves both unchanged.
	 */
	protected void loadNdbResult() {
		if (mixResult == null)
			return;
		
		int radiusMode = -1;
		int featureClasses = -1;
		List<NDB_RESULT> resultList = NaviSearch.searchWithRadius(getUbCode(), radiusMode, featureClasses);
		if (hasItems(resultList)) {
			ndbResult = resultList.get(0);
			mixResult = NaviSearch.resolveResultDetails(ndbResult);
		}
	}

	public void onPhotoSetup() {
	}

    /**
     * mixResult takes precedence. The trip detail is the fallback and supplies no category, and
     * with neither, every field is cleared to an empty string. Errors from the views are caught so
     * that onResume continues.
     */
    public void refreshPoiInfo() {
        String poiName = "";
        String poiAddress = "";
        String poiTel = "";
        String poiCate = "";

        if (isNotNull(this.mixResult)) {
            poiName = this.mixResult.name;
            poiAddress = this.mixResult.address;
            poiTel = this.mixResult.telephone;
            poiCate = this.mixResult.kindName;
        } else {
            if (isNotNull(this.tripPoiDetail)) {
                poiName = this.tripPoiDetail.mPoiname;
                poiAddress = this.tripPoiDetail.mAddress;
                poiTel = this.tripPoiDetail.mTel;
            }
        }

        try {
            // basic
            views.titleText.setText(poiName);

            // show poi address
            views.navigateButton.setText(poiAddress);
            views.telButton.setText(poiTel);
            views.categoryText.setText(poiCate);
            updateTelVisibility(poiTel);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	void updateTelVisibility(String tel) {
		if (hasText(tel)) {
			views.telButton.setVisibility(View.VISIBLE);
		} else {
			views.telButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies the trip POI's WGS84 position, name and address into the base fields used for the map
	 * and favorites.
	 */
	public void applyTripDetail() {
		if (tripPoiDetail != null) {
			position = tripPoiDetail.getWgs84();
			targetName = tripPoiDetail.mPoiname;
			placeName = tripPoiDetail.mAddress;
		}
	}

	/**
	 * With a plan id present, tripDay and tripPoiOrderInDay must be valid indexes into the sorted
	 * lists. applyTripDetail runs even when the list is null, and in that case it does nothing.
	 */
	public void loadTripPoi() {
		if (tripPlanId != null && tripPlanId.length() > 0) {
            ArrayList<ArrayList<TripPoiDetail>> tripPoiDetailList = TripManager.getSortedDailyPois(this, tripPlanId);
            if (tripPoiDetailList != null) {
                tripPoiDetail = tripPoiDetailList.get(tripDay).get(tripPoiOrderInDay);
            }
            applyTripDetail();
		}
	}
	
	/**
	 * A road id of 0 is used when there is no mixResult.
	 */
	public void loadPoiInfo() {
		if (poiRichResult == null) {
			int ubRoadId = mixResult != null ? mixResult.dbResult.roadid_and_se : 0;
			UKExtraInfo info = new UKExtraInfo(getUbCode(), ubRoadId, 1, 10);

			new AsyncTask<UKExtraInfo, Void, POIRichResult>() {
				@Override
				protected POIRichResult doInBackground(UKExtraInfo... params) {
					UKExtraInfo info = params[0];
					POIRichResult result = null;
					// Re-checks connectivity on the worker thread; offline yields null, which
					// keeps whatever the cache supplied.
					if (getApp().isOnline()) {
						result = NaviKingApi.getPoiRichContent(UIInfoPOIInfo.this, info);
					}
					return result;
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					String ubCode = info.getUbcode();
					POIRichResult cache = readCache(UIInfoPOIInfo.this, ubCode);
					if (cache == null) {
						updateLoadState(200);
					}
					else {
						poiRichResult = cache;
						bindResult(poiRichResult);
					}
				}

				public POIRichResult readCache(Context context, String ubCode) {
					POIRichResult cache = null;
					String data = AppSettings.WebCache.getWebCache(context, ubCode);
					if (data != null) {
						cache = new POIRichResult(data);
					}
					return cache;
				}

				@Override
				protected void onPostExecute(POIRichResult result) {
					applyResult(result);
				}

				// A null result only updates the load state and leaves the cached binding in
				// place. A non-null result replaces poiRichResult, rewrites the cache under the
				// same ub code and rebinds.
				protected void applyResult(POIRichResult result) {
					super.onPostExecute(result);
					updateLoadState(201);

					if (result != null) {
						POIRichResult.isNotSameData(poiRichResult, result);

						poiRichResult = result;
						writeCache(UIInfoPOIInfo.this, info.getUbcode(), result);
						bindResult(poiRichResult);
					}
				}

				public void writeCache(Context context, String ubcode, POIRichResult result) {
					AppSettings.WebCache.setWebCache(context, ubcode, result != null ? result.getRawData() : null);
				}
			}.execute(info);

		}
		else {
			bindResult(poiRichResult);
		}
	}

	/**
	 * Tries the brand icon first and falls back to the kind icon. Exceptions and OutOfMemoryError
	 * are caught so that a failed icon never stops the screen.
	 */
	void loadBrandBitmap(int brdcode, int kindcode) {
		try {
			final int iconType = AppUtils.getScreenSizeType(this);
			icon = IconLoader.loadIcon(brdcode, iconType);
			if (icon == null) {
				icon = IconLoader.loadIcon(kindcode, iconType);
			}

			if (icon != null) {
				views.posterImage.setImageBitmap(icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
	}

	/**
	 * Applies only on the favourite page; an empty stored name keeps the current title text.
	 */
	protected void restoreTitle() {
		if (isCurrentPage(UIInfoFav.class)) {
			setTitle(R.string.fav_poi_info_title);
			String favName = placeStore.getPoiName();
			if (isNotNull(favName) && favName.length() != 0) {
				views.titleText.setText(favName);
				applyButtonState(favoriteButton);
			}
		}
	}

	/**
	 * The order of preference is: an already loaded icon, then a brand or kind icon when all mix
	 * fields exist, then the pin background for trip POIs, and otherwise no image.
	 */
	public void updateMapIcon() {
		if (isNotNull(icon)) {
			views.posterImage.setImageBitmap(icon);
		} else if (isNotNull(this.mixResult) && isNotNull(this.mixResult.mKindInfo) && isNotNull(this.mixResult.dbResult)) {
			loadBrandBitmap(this.mixResult.dbResult.brd_code, this.mixResult.mKindInfo.kind_code);
		} else if (isNotNull(this.tripPoiDetail)) {
			views.posterImage.setBackgroundResource(R.drawable.u5_icon_pin);
			views.posterImage.setImageBitmap(null);
		} else {
			views.posterImage.setImageBitmap(null);
		}
	}

	/**
	 * Opens the viewer at the tapped index and passes getMax() as the type; it does nothing
	 * without photo data.
	 */
	public void openPhotoViewer(int index) {
		if (poiRichResult != null) {
			POIPhotoResult photoResult = poiRichResult.getPOIPhoto();
			if (photoResult != null) {
				ArrayList<POIPhotoResult.PhotoData> photos = photoResult.getPhotoDataList();
				if (isNotNull(photos)) {
					int type = photoResult.getMax();
					Intent intent = UIPOIPhotoViewer.createIntentWithPhotos(this, photos, getUbCode(), type, index);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * View references filled once by onPrepareLayout and shared by every bind and update method.
	 */
	class PoiInfoViewHolder {
		TextView titleText;
		TextView categoryText;
		TextView ratingText;
		ImageView posterImage;
		RatingBar ratingBar;
		Button telButton;
		Button navigateButton;
		LinearLayout openTypeLayout;
		TextView openTypeText;

		TableLayout tableLayout;
		TableRow timeRow;
		TableRow restTimeRow;
		TableRow creditCardRow;
		TableRow websiteRow;
		TableRow introRow;
		TableRow trafficRow;
		TableRow equipmentRow;
		TableRow gasTypeRow;
		TableRow gasServiceRow;
		TableRow gasSelfRow;
		TableRow gasBusinessRow;
		TableRow parkingFeeRow ;
		TableRow parkingNoteRow;		
		TextView timeText;
		TextView restTimeText;
		TextView creditCardText;
		TextView websiteText;
		TextView introText;
		TextView trafficText;
		TextView equipmentText;
		TextView gasTypeText;
		TextView gasServiceText;
		TextView gasSelfText;
		TextView gasBusinessText;
		TextView parkingFeeText;
		TextView parkingNoteText;
		HorizontalScrollView photoScroll;

		LinearLayout congestionLayout;
		TextView congestionText;
		ImageView congestionImage;
		ImageView mapIcon;
		ImageView noDataIcon;

		LinearLayout cpInfoLayout;
		ImageView cpImage;
		TextView cpLabelText;
		ImageView cpBadgeImage;
		ImageView cpTypeImage;
		TextView cpNameText;
		View cpDivider;
		TextView cpTitleText;
		TextView marketingText;
		TextView priceText;
		TextView cpDetailText;

		LinearLayout reviewLayout;
		RelativeLayout mapLayout;
		LinearLayout photoLayout;

		public PoiInfoViewHolder() {}
	}

}
