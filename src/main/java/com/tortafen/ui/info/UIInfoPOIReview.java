/*
 * Lists the reviews for one place, identified by its code, with an optional header of average
 * figures above them. createIntent packs the code, the averages, the total count and a first batch
 * of reviews, and readExtras unpacks them. onCreate shows that batch and the header, then fetches
 * page 1 on a background task, and that page replaces the list. A scroll listener requests the
 * next page when the bottom is reached while fewer items than maxCount are listed, and each result
 * is appended to the shared reviewAdapter. currentPage and lastRequestedCount together keep the
 * same list size from triggering a second request.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.ReviewAvgInfoResult;
import com.tortafen.model.ReviewInfoResult;
import com.tortafen.model.json.UKExtraInfo;
import com.tortafen.web.NaviKingApi;

import app.util.AppUtils;

import app.adapter.ReviewAdapter;

import app.base.ListPageBase;

import java.util.ArrayList;

import res.Ids;
import res.Layouts;
import res.Strings;

/**
 * POI評論頁
 *
 */
public class UIInfoPOIReview extends ListPageBase {
	LinearLayout creditRow;
	LinearLayout dayRow;
	LinearLayout recommendRow;
	
	TextView avgCostText;
	TextView stopHrText;
	TextView comingTimeText;
	TextView recommendText;
	
	LinearLayout avgInfoRow;
	LinearLayout avgCostRow;
	
	String ubCode;
	ReviewAvgInfoResult avgInfo;
	/**
	 * The first batch of reviews arrives through the intent. It is cleared when page 1 comes back
	 * from the server.
	 */
	ArrayList reviewList;
	/**
	 * The total number of reviews available. canLoadMore compares the list's item count against
	 * it, and it stays 0 when the extra is missing, which stops all paging.
	 */
	int maxCount = 0;
	
	/**
	 * Null until the first non-null batch arrives, and null again after resetReviews, so the next
	 * append builds a new adapter.
	 */
	ReviewAdapter reviewAdapter;
	
	//目前頁碼，預設為第1頁
	int currentPage = 1;
	
	//最後一次要求讀取時的列表項目數
	int lastRequestedCount = 0;
	
	//avgInfo View
	View headerView;
	
	/**
	 * 建立評論頁面Intent
	 */
	public static Intent createIntent(Context context, String ubCode, ReviewAvgInfoResult avgInfo, int maxCount, ArrayList reviewList) {
		
		// These extra keys must match the ones readExtras reads back.
		Intent intent = new Intent(context, UIInfoPOIReview.class);
		intent.putExtra("mUBCode", ubCode);
		intent.putExtra("mReviewAvgerInfoResult", avgInfo);
		intent.putExtra("mReviewInfoMaxCount", maxCount);
		intent.putExtra("mReviewInfoResultDatas",reviewList);
		
		return intent;
	}
	
	/**
	 * 
	 * 清除掉點擊動作
	 * 
	 */
	private void disableListClick(){
		
		listView.setClickable(false);
	}
	
	/**
	 * 要求後頁的評論資訊
	 * @param page Web端顯示的頁數
	 */
	private void fetchReviews(final int page){
		
		// Without a code nothing is requested, and the list keeps the reviews passed in.
		final String ubCode = getUbCode();
		if(ubCode != null){
		
			new AsyncTask(){
				
				@Override
				protected Object doInBackground(Object... args) {
					
					// execute is given a String[], which Java passes as the varargs array itself,
					// so this cast succeeds.
					return loadReviews((String[]) args);
				}
				
				@Override
				protected void onPostExecute(Object result) {

					onResult((ReviewInfoResult)result);
				}
				
				protected ReviewInfoResult loadReviews(String... args){
					
					String oUBCode = args[0];
					// The page comes from fetchReviews' final parameter, so each task asks for the
					// page it was started with, even if currentPage moves on in the meantime.
					UKExtraInfo ukExtraInfo = new UKExtraInfo(oUBCode, 0, page, 30);
					return NaviKingApi.getReviews(UIInfoPOIReview.this, ukExtraInfo);
				}
				
				protected void onResult(ReviewInfoResult reviewInfoResult){
					
					super.onPostExecute(reviewInfoResult);
					// Page 1 replaces the batch from the intent instead of appending to it, so
					// those reviews are not listed twice.
					if(1 == page) resetReviews();
					appendReviews(reviewInfoResult.getReviewsList());
				}
				
			}.execute(new String[]{ubCode});
		}
	}
	
	/**
	 * 重設評論的物件，主要使用於：Web上顯示的頁數為第1頁
	 */
	public void resetReviews(){
		
		// Dropping the adapter makes the next appendReviews call create and set a fresh one.
		reviewAdapter = null;
		if(reviewList != null){
			
			reviewList.clear();
		}
	}
	
	/**
	 * 增加評論列表 
	 * @param list 後端所傳回的評論列表
	 */
	public void appendReviews(ArrayList list){
		
		if (listView == null) {
            return;
		}
        if(list != null){

            // The first batch becomes the adapter's list. Later batches are added to that list and
            // the view is told to redraw, so two pages of 30 give 60 rows.
            if(reviewAdapter == null){

                reviewAdapter = new ReviewAdapter(this, list);
                listView.setAdapter(reviewAdapter);
            } else {

                ArrayList existList = reviewAdapter.getReviews();
                existList.addAll(list);
                reviewAdapter.setReviews(existList);
                reviewAdapter.notifyDataSetChanged();
            }
		}
	}

	/**
	 * 初始化畫面元件
	 */
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		
	}

	/**
	 * 從Bundle取得評論相關的值
	 */
	@Override
	public void readExtras(Bundle bundle) {
		
		ubCode = bundle.getString("mUBCode");
		avgInfo = (ReviewAvgInfoResult) bundle.getParcelable("mReviewAvgerInfoResult");
		maxCount = bundle.getInt("mReviewInfoMaxCount");
		reviewList = bundle.getParcelableArrayList("mReviewInfoResultDatas");
	}
	
	/**
	 * 取得此頁面layout ID
	 */
	@Override
	public int getLayoutId() {
		return Layouts.page_poi_review;
	}	
	
	/**
	 * 取得此頁面名稱
	 */
	@Override
	public String getScreenName(){
		
		return getString(Strings.info_detail);
	}	
	
	/**
	 * Activity啟動時被呼叫
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//清除掉點擊動作
		disableListClick();
		
		//從Avgerinfo取Header
		initHeader();
		
		// The bundled reviews are shown at once, before the network page arrives. initHeader runs
		// earlier because older ListView versions accept header views only before an adapter is
		// set.
		appendReviews(reviewList);
		bindAvgInfo(avgInfo);

		//註解：此時頁數為第 currentPage頁
		fetchReviews(currentPage);

	}
	
	/**
	 * 初始化店家平均資訊的Header
	 */
	public void initHeader(){
		
		if(listView != null){
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The header is inflated without a parent and then attached to the list as its header
			// row.
			headerView = inflater.inflate(Layouts.false_poi_header, null, false);
			listView.addHeaderView(headerView);
			
			avgCostText = (TextView) findViewById(Ids.log_poi_true_time_text);
			stopHrText = (TextView) findViewById(Ids.log_poi_true_rest_time_text);
			comingTimeText = (TextView) findViewById(Ids.log_poi_true_credit_text);
			recommendText = (TextView) findViewById(Ids.log_poi_true_url_text);
			
			avgInfoRow = (LinearLayout) findViewById(Ids.log_poi_true_time);
			avgCostRow = (LinearLayout) findViewById(Ids.log_poi_true_rest_time);
			creditRow = (LinearLayout) findViewById(Ids.log_poi_true_credit);
			dayRow = (LinearLayout) findViewById(Ids.log_poi_true_day);
			recommendRow = (LinearLayout) findViewById(Ids.log_poi_true_url);
		}
	}
	

	/**
	 * 設定列表捲動到底時讀取更多評論的監聽
	 */
	@Override
	public void isGuideUnavailable() {
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState){
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
				
				// The bottom is reached when the visible range ends at the total. For example,
				// first item 20 plus 10 visible equals a total of 30.
				boolean isAtScrollBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
				
				//判斷同一更新頁數不要再抓
				if(isAtScrollBottom && canLoadMore(totalItemCount) && lastRequestedCount != totalItemCount){
									
					lastRequestedCount = totalItemCount;
					fetchReviews(++currentPage);
					AppUtils.showToastOnUiThread(UIInfoPOIReview.this, "讀取更多評論...");
				}
				
			}
			
		});
	}
	
	public String getUbCode(){
		
		return ubCode;
	}
	
	/**
	 * 移除View
	 */
	void hideView(int id) {
		
		// The id -1 means there is no icon. Any other id is looked up and hidden only if a view is
		// found for it.
		ImageView v = id != -1 ? (ImageView) findViewById(id) : null;
		if (v != null) {
			
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 判斷是否要繼續讀取資料
	 * @param oMaxCount 目前列表的項目數
	 */
	boolean canLoadMore(int oMaxCount) {
		// Example: with maxCount 45, a count of 31 returns true and a count of 46 returns false.
		return oMaxCount < maxCount;
	}	
	
	/**
	 * 顯示UI畫面
	 * @param oConver 整列的UI元件
	 * @param oTextView 顯示文字的元件
	 * @param oLayId 無資料時要隱藏的圖示ID，-1表示沒有
	 * @param oResult 要顯示的文字
	 * @param oDefResult 添加在文字後補的文字
     *
	 */
	void bindInfoRow(View oConver, TextView oTextView, int oLayId, String oResult, String oDefResult) {
		
		// An empty value hides the whole row and its icon. Otherwise the suffix is appended, so
		// "350" and "元" give "350元".
		if (AppUtils.isEmpty(oResult) ) {
			oConver.setVisibility(View.GONE);
			hideView(oLayId);
		} else {
			oConver.setVisibility(View.VISIBLE);
			oTextView.setText(oResult+oDefResult);
		}
	}	
	
	/**
	 * 顯示店家的詳細資訊 
	 * @param oReviewAvgerResult 詳細資訊的物件
	 */
	public void bindAvgInfo(ReviewAvgInfoResult oReviewAvgerResult) {
		
		// With no averages the header is removed, but only when the list already has items and the
		// header views were found.
		if ((oReviewAvgerResult == null) || (oReviewAvgerResult.isEmpty())) {
			
			if(listView != null && (listView.getCount() > 0) && (avgInfoRow != null)){
				listView.removeHeaderView(headerView);
			}
			
		} else {
			// Each call pairs a row, a text view and an icon id exactly as written here. The
			// recommend row passes -1, so no icon is hidden for it.
			avgInfoRow.setVisibility(View.VISIBLE);
			bindInfoRow(avgCostRow, avgCostText, Ids.log_poi_true_time_icon, oReviewAvgerResult.getAvgCost(), "元");
			bindInfoRow(creditRow, stopHrText, Ids.log_poi_true_rest_time_icon, oReviewAvgerResult.getStopHr(), "小時");
			bindInfoRow(dayRow, comingTimeText, Ids.log_poi_true_credit_icon, oReviewAvgerResult.getComingTime(), "");
			bindInfoRow(recommendRow, recommendText, -1, oReviewAvgerResult.getRecommend(), "");
		}
	}
}
