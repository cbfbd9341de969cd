/*
 * Shows the POIs of one day of a trip plan as a grid of cards and routes taps on them. The plan id
 * and day index come from the fragment arguments. onCreate turns them into per-day POI lists
 * through TripManager, and onViewCreated hands the chosen day's list to PoiDetailAdapter. Each
 * card stores its ubcode, coordinates and name in view tags, which the map, photo and item click
 * handlers read back to start navigation, the photo viewer or a POI info screen. Navigation
 * targets go to a NaviToCallback passed to the constructor or, failing that, taken from the host
 * activity.
 */
package com.tortafen.ui.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.glide.ImageOptions;
import app.res.R;
import app.text.DeviceInfo2;
import app.util.AppUtils;
import app.util.AppSettings;

import com.bumptech.glide.Glide;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.POIPhotoResult;
import com.tortafen.model.POIRichResult;
import com.tortafen.model.PlanMainData;
import com.tortafen.model.TargetPoint;
import com.tortafen.model.TripPoiDetail;
import com.tortafen.navi.NaviHelper;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.info.UIInfoFavSimpleInfo;
import com.tortafen.ui.info.UIInfoPOIInfo;
import com.tortafen.ui.info.UIPOIPhotoViewer;

import trip.TripManager;

import java.util.ArrayList;

public class TripDetailInfoFragment extends Fragment
{
  public static final int TITLE_RES_ID = R.string.trip_detail_info_title;

  ArrayList tripPois;
  /**
   * One list of TripPoiDetail per day, indexed by dayIndex; null when the plan cannot be resolved.
   */
  ArrayList dayPlans;
  String planId = "";
  int dayIndex = -1;

  GridView gridView;
  PoiDetailAdapter adapter;

  public interface NaviToCallback
  {
    void onPointSelected(TargetPoint point);
  }

  /**
   * May stay null, in which case map taps do nothing.
   */
  NaviToCallback naviCallback;
  String analyticsTitle = "行程詳細內容頁行為";

  View.OnClickListener mapClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      if(naviCallback != null) {
        ((BaseActivity)getActivity()).showMessageDialog(analyticsTitle,R.string.trip_event_navigate);
        // Coordinates are stored as integers in millionths of a degree, so dividing by 1,000,000
        // gives degrees; for example, 25033000 becomes 25.033. The tags set in getView must hold
        // Integer values for these casts.
        int targetLat = (int)v.getTag(R.id.tag_poi_lat);
        int targetLng = (int)v.getTag(R.id.tag_poi_lon);
        String targetName = (String) v.getTag(R.id.tag_poi_name);

        // createFromLonLat takes longitude first, the reverse of the order in which the tags are
        // read.
        TargetPoint targetPoint = NaviHelper.TargetPointFactory.createFromLonLat(targetLng / 1000000.0f, targetLat / 1000000.0f, targetName);
        naviCallback.onPointSelected(targetPoint);
      }
    }
  };

  View.OnClickListener photoClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ((BaseActivity)getActivity()).showMessageDialog(analyticsTitle,R.string.trip_event_photo);
      Object ubCodeTag = v.getTag(R.id.tag_poi_ubcode);
      String ubCode = ubCodeTag != null ? ubCodeTag.toString() : null;

      // Without a ubcode there is nothing to look photos up by, so the tap is ignored.
      if(ubCode == null || ubCode.isEmpty()) {
        return;
      }
      showPoiPhotos(ubCode);
    }
  };


  /**
   * The public no-arg constructor lets the system recreate the fragment. An instance built this
   * way takes its callback from the host activity in onAttach, if the host provides one.
   */
  public TripDetailInfoFragment() {

  }

  /**
   * A callback passed here is lost when the system recreates the fragment through the no-arg
   * constructor.
   */
  public TripDetailInfoFragment(NaviToCallback naviCallback)
  {
      this.naviCallback = naviCallback;
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // A callback given to the constructor takes precedence over the host activity.
    if(naviCallback == null && context instanceof NaviToCallback) {
      naviCallback = (NaviToCallback) context;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Arguments must be read first because the plan lookup uses planId, and getArguments() must
    // return non-null.
    readArguments();

    resolvePlanData();
  }

  private void resolvePlanData()
  {
    if(((dayPlans = TripManager.getSortedDailyPois(getActivity(), planId)) != null)) {
      return;
    }

    // Load plans from storage
    PlanMainData missTripPlan = TripManager.PlanStore.loadPlanByPlanId(getActivity(), planId);
    // finish() only ends the host activity; this fragment carries on with dayPlans null, which
    // onViewCreated checks.
    if(missTripPlan == null) {
      getActivity().finish();
      return;
    }

    // Get plan data from storage.
    if((dayPlans = TripManager.getSortedDailyPois(getActivity(), missTripPlan.mPlanId)) == null) {
      getActivity().finish();
      return;
    }
    else {
      // The id from the loaded plan replaces the argument, so later intents carry the id the lists
      // were found under.
      planId = missTripPlan.mPlanId;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Inflating without a parent means the layout root's own layout parameters are not applied at
    // inflation time.
    LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.trip_detail_info_fragment, null);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    findGridView();
    // Null when the plan could not be resolved and the activity is finishing, so the grid is left
    // without an adapter.
    if(dayPlans == null) {
      return;
    }
    setupAdapter();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    clearTripData();
  }

  void findGridView()
  {
    gridView = getView().findViewById(R.id.trip_poi_grid);
  }

  void readArguments()
  {
    // A missing trip_day reads as 0, the first day, because getInt defaults to 0.
    planId = getArguments().getString("trip_plan_id");
    dayIndex = getArguments().getInt("trip_day");
  }

  void setupAdapter()
  {
    // dayIndex must be a valid index into dayPlans, otherwise get throws.
    adapter = new PoiDetailAdapter(this.getActivity(), (ArrayList) dayPlans.get(dayIndex), computeItemSize());
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        ((BaseActivity)getActivity()).showMessageDialog(analyticsTitle, R.string.trip_event_poi_click);
        // Positions are zero-based; adding 1 matches the number shown on the card.
        String poiInfoMessage = String.format(getString(R.string.trip_poi_index_format), ""+(position + 1));
        ((BaseActivity)getActivity()).showSimpleDialog(analyticsTitle, poiInfoMessage);
        Object ubCodeTag = view.getTag(R.id.tag_poi_ubcode);
        String ubCode = ubCodeTag != null ? ubCodeTag.toString() : null;

        // The grid position indexes the same list the adapter shows, so this is the tapped POI.
        TripPoiDetail tripPoiDetail = ((ArrayList<TripPoiDetail>)dayPlans.get(dayIndex)).get(position);

        // POIs with a ubcode open the full info screen; the others open a simple info screen built
        // from the trip entry itself.
        if(ubCode != null  && ubCode.length() > 0) { // Has ubCode.

          openPoiInfo(tripPoiDetail, ubCode, dayIndex, position);
        }
        else {  // No ubCode.
          FavItemN3 favItem = new FavItemN3(tripPoiDetail);

          Intent intent = new Intent(getActivity(), UIInfoFavSimpleInfo.class);
          intent.putExtra("FavItmeN3", favItem);
          // CLEAR_TOP reuses an existing instance of the info activity in the task and drops the
          // activities above it.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
      }
    });
  }

  private void openPoiInfo(TripPoiDetail tpDetail, String ubCode, int dayIndex, int order) {

    // When search results exist for this ubcode, the info screen is opened by it. Otherwise it
    // receives the plan id, the day and the position within the day so that it can find the POI
    // inside the trip.
    if(AppUtils.hasSearchResults(ubCode)) {

      startActivity(BaseNaviActivity.IntentFactory.createNameIntent(getActivity(), UIInfoPOIInfo.class, ubCode));
    }
    else {
      Intent intent = new Intent(getActivity(), UIInfoPOIInfo.class);
      intent.putExtra("DataDisplayType", 3);
      intent.putExtra("trip_plan_id", planId);
      intent.putExtra("trip_day", dayIndex);
      intent.putExtra("trip_poi_order_in_day", order);
      intent.putExtra("CallingClass", getActivity().getClass());
      startActivity(intent);
    }
  }

  POIRichResult loadPoiRichResult(Context context, String ubCode)
  {
    // Null when nothing is cached for the ubcode, in which case no result is built.
    String poiRichDataJson = AppSettings.WebCache.getWebCache(context, ubCode);

    if(poiRichDataJson != null) {
      return new POIRichResult(poiRichDataJson);
    }

    return null;
  }


  Point computeItemSize()
  {
    // The returned Point is the one from getDisplaySize, overwritten. Width is the full display
    // width in portrait and a quarter of it in landscape; for example, 2400 becomes 600.
    Point p = AppUtils.getDisplaySize(getActivity());
    int pWigth = p.x;

    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      pWigth = (int)(pWigth / 4.0f);
    }

    // Height scales the width by TYPE_SUGGEST_PLAN / TYPE_MEMBER_PLAN; the arithmetic runs in
    // float, so only the final result is truncated.
    int pHeight = (int)((float)pWigth * TripManager.TYPE_SUGGEST_PLAN / TripManager.TYPE_MEMBER_PLAN);
    p.x = pWigth;
    p.y = pHeight;
    return p;
  }

  static class PoiViewHolder
  {
    TextView titleView;
    TextView addressView;
    TextView introView;
    TextView memoView;
    LinearLayout mapArea;
    ImageView photoView;
    ImageView badgeView;
    RatingBar ratingBar;
    TextView reviewCountView;
    TextView indexView;
    ImageView memoIcon;
  }


  /**
   * Adapter of showing poi list.
   */
  class PoiDetailAdapter extends BaseAdapter
  {
    Activity activity;
    /**
     * The day's list from dayPlans, so adapter positions match the indexes the item click handler
     * uses.
     */
    ArrayList details;
    Point itemSize;

    LayoutInflater inflater;
    /**
     * Glide request options that show poi_photo_default as the default image.
     */
    ImageOptions layoutHelper;


    public PoiDetailAdapter(Context context, ArrayList details, Point itemSize)
    {
      layoutHelper = new ImageOptions();
      activity = (Activity)context;
      this.details = details;
      this.itemSize = itemSize;
      layoutHelper.setDefaultImage(R.drawable.poi_photo_default);
    }

    /**
     * Types 1 and 2 both map to the same badge; any other type returns 0, meaning no drawable.
     */
    public int getCpTypeDrawable(int position)
    {
      if(((TripPoiDetail)details.get(position)).mCpType == 1) {
        return R.drawable.poi_cp_badge;
      }
      else if(((TripPoiDetail)details.get(position)).mCpType == 2) {
        return R.drawable.poi_cp_badge;
      }
      return 0;
    }

    public boolean hasCpType(int position)
    {
      // Any positive type counts. For example, type 3 makes the badge view visible even though
      // getCpTypeDrawable gives it no background.
      return ((TripPoiDetail)details.get(position)).mCpType > 0;
    }

    @Override
    public int getCount()
    {
      return details.size();
    }

    @Override
    public Object getItem(int position)
    {
      return details.get(position);
    }

    @Override
    public long getItemId(int position)
    {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      RelativeLayout root;
      PoiViewHolder holder;

      TripPoiDetail info = (TripPoiDetail) details.get(position);


      if(inflater == null) {
        inflater = DeviceInfo2.getLayoutInflater(getActivity());
      }

      // A new card is inflated on every call and convertView is not used, so each card starts from
      // the layout's default visibility.
      root = (RelativeLayout) inflater.inflate(R.layout.trip_detail_info_item, null);

      holder = new PoiViewHolder();
      holder.titleView = root.findViewById(R.id.poi_name);
      holder.addressView = root.findViewById(R.id.poi_address);
      holder.introView = root.findViewById(R.id.poi_intro);
      holder.memoView = root.findViewById(R.id.poi_memo);
      holder.mapArea = root.findViewById(R.id.poi_map_area);
      holder.badgeView = root.findViewById(R.id.poi_badge);
      holder.photoView = root.findViewById(R.id.poi_photo);
      holder.ratingBar = root.findViewById(R.id.poi_rating);
      holder.reviewCountView = root.findViewById(R.id.poi_review_count);
      holder.indexView = root.findViewById(R.id.poi_index);
      holder.memoIcon = root.findViewById(R.id.poi_memo_icon);
      root.setTag(holder);
      // Read back by the grid's item click handler to choose between the two info screens.
      root.setTag(R.id.tag_poi_ubcode, info.mUbCode);

      // Cards without a ubcode hide the rating, badge and review count; the badge visibility is
      // set again below according to type.
      if(info.mUbCode == null || info.mUbCode.isEmpty()) {
        holder.ratingBar.setVisibility(View.INVISIBLE);
        holder.badgeView.setVisibility(View.INVISIBLE);
        holder.reviewCountView.setVisibility(View.INVISIBLE);
      }

      if(info.mIntro != null && !info.mIntro.isEmpty()) {
        holder.introView.setText(info.mIntro);
        holder.introView.setVisibility(View.VISIBLE);
      }

      String photoUrl = info.mPoiImageUrl;
      // The photo takes the size from computeItemSize, so every card in the grid gets the same
      // photo size.
      holder.photoView.getLayoutParams().height = itemSize.y;
      holder.photoView.getLayoutParams().width = itemSize.x;
      Glide.with(TripDetailInfoFragment.this.getActivity()).applyDefaultRequestOptions(layoutHelper).load(photoUrl).into(holder.photoView);

      holder = (PoiViewHolder) root.getTag();
      holder.titleView.setText(info.mPoiname);
      holder.addressView.setText(info.getAddressOrRegion());

      // mMemoDescribe must be non-null; an empty memo leaves the memo view and icon as the layout
      // defines them.
      if(info.mMemoDescribe.isEmpty() == false) {
        holder.memoView.setVisibility(View.VISIBLE);
        holder.memoView.setText(info.mMemoDescribe);
        holder.memoIcon.setVisibility(View.VISIBLE);
      }

      holder.photoView.setOnClickListener(photoClickListener);
      holder.photoView.setTag(R.id.tag_poi_ubcode, info.mUbCode);

      if(hasCpType(position)) {
        holder.badgeView.setVisibility(View.VISIBLE);
      }
      else {
        holder.badgeView.setVisibility(View.GONE);
      }

      if(hasCpType(position)) {

        if (getCpTypeDrawable(position) > 0) {
          holder.badgeView.setBackgroundResource(getCpTypeDrawable(position));
        }
      }

      holder.mapArea.setOnClickListener(mapClickListener);

      // Read back by mapClickListener to build the navigation target.
      holder.mapArea.setTag(R.id.tag_poi_lat, info.mLat);  // Set lat & lon
      holder.mapArea.setTag(R.id.tag_poi_lon, info.mLon);

      // A null name is replaced by a fixed placeholder text.
      holder.mapArea.setTag(R.id.tag_poi_name, info.mPoiname != null ? info.mPoiname : "undifine");

      ((RatingBar)root.findViewById(R.id.poi_rating)).setRating(((TripPoiDetail)details.get(position)).mRank);

      String reviewCnt = String.format(activity.getString(R.string.poi_review_count_format), ""+info.mRevies);
      ((TextView)root.findViewById(R.id.poi_review_count)).setText(reviewCnt);

      ((TextView)root.findViewById(R.id.poi_index)).setText(String.valueOf(position+1));
      return root;
    }
  }

  /**
   * Opens the photo viewer for a POI. The default intent carries only the ubcode; when cached rich
   * data holds a photo list, an intent carrying that list and its max replaces it.
   */
  public void showPoiPhotos(String ubCode) {
    POIRichResult poiResult = loadPoiRichResult(getActivity(), ubCode);

    Intent intent = UIPOIPhotoViewer.createIntent(getActivity(), ubCode, 0, 30, true);

    if (poiResult != null && poiResult.getPOIPhoto() != null)
    {
      POIPhotoResult photoResult = poiResult.getPOIPhoto();

      boolean hasPhotoList = photoResult != null && photoResult.getPhotoDataList() != null;

      if (hasPhotoList == true)
      {
        ArrayList<POIPhotoResult.PhotoData> photoData = photoResult.getPhotoDataList();
        int max = photoResult.getMax();
        intent = UIPOIPhotoViewer.createIntentWithPhotos(getActivity(), photoData, ubCode, max, 0);
      }
    }

    getActivity().startActivity(intent);
  }

  /**
   * Called from onDestroy; does nothing when tripPois is null or empty.
   */
  void clearTripData()
  {
    if(tripPois != null && tripPois.size() > 0) {

      if(tripPois.size() > 0) {
        android.support.v4.media.session.a_2.a(tripPois.get(0));
        throw null;
      }
    }
  }


}
