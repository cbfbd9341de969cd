/*
 * Shows a place's detail fields as table rows, with one row per field. readExtras takes the
 * parcelable POIDetailResult from the bundle, and onPrepareLayout looks up each text view and each
 * row. onCreate then calls updateRows, which hides every row and shows only the rows whose values
 * are non-null. updateRows needs the view fields that onPrepareLayout fills in, because it calls
 * setVisibility on them without a null check.
 */
package com.tortafen.ui.info;

import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.tortafen.model.POIDetailResult;

import app.base.BaseActivity;
import res.Ids;
import res.Layouts;

/**
 * POI詳細資訊畫面
 *
 */
public class UIInfoPOIDetail extends BaseActivity {
	/**
	 * Stays null when the bundle is null or has no "mPOIDetail" entry, and updateRows then leaves
	 * every row hidden.
	 */
	POIDetailResult poiDetail;
	
	TextView timeText;
	TextView restTimeText;
	TextView creditCardText;
	TextView urlText;
	TextView introText;
	TextView trafficGuideText;
	TextView equipmentText;

	TableRow timeRow;
	TableRow restTimeRow;
	TableRow creditCardRow;
	TableRow urlRow;
	TableRow introRow;
	TableRow trafficGuideRow;
	TableRow equipmentRow;	
	
	/**
	 * 從Bundle讀取POI詳細資料
	 */
	@Override
	public void readExtras(Bundle bundle) {
		if (bundle != null) {
			// The key has to match the one the launching code used for its extra.
			poiDetail = (POIDetailResult) bundle.getParcelable("mPOIDetail");
		}
	}

	/**
	 * 初始化你的畫面元件
	 */
	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		
		timeText = (TextView) findViewById(Ids.log_POIDetailText_Time);
		restTimeText = (TextView) findViewById(Ids.log_POIDetailText_RestTime);
		creditCardText = (TextView) findViewById(Ids.log_POIDetailText_CreditCard);
		urlText = (TextView) findViewById(Ids.log_POIDetailText_URL);
		introText =  (TextView) findViewById(Ids.log_POIDetailText_Intro);
		trafficGuideText = (TextView) findViewById(Ids.log_POIDetailText_TrafficGuide);
		equipmentText = (TextView) findViewById(Ids.log_POIDetailText_Equipment);	

		timeRow = (TableRow) findViewById(Ids.log_POIDetailRow_Time);
		restTimeRow = (TableRow) findViewById(Ids.log_POIDetailRow_RestTime);
		creditCardRow = (TableRow) findViewById(Ids.log_POIDetailRow_CreditCard);
		urlRow = (TableRow) findViewById(Ids.log_POIDetailRow_URL);
		introRow = (TableRow) findViewById(Ids.log_POIDetailRow_Intro);
		trafficGuideRow = (TableRow) findViewById(Ids.log_POIDetailRow_TrafficGuide);
		equipmentRow = (TableRow) findViewById(Ids.log_POIDetailRow_Equipment);
	}
	
    /**
     * 獲取你的畫面型態
     */
	@Override
	public int getLayoutId() {
		return Layouts.page_poi_detail;
	}

	@Override
	public void isGuideUnavailable() {

	}	
	
	public void updateRows() {
		
		// Every row is hidden first so that a row shows only when its field is non-null. Calling
		// updateRows again after poiDetail changes therefore also hides rows whose values have
		// become null.
		timeRow.setVisibility(View.GONE);
		restTimeRow.setVisibility(View.GONE);
		creditCardRow.setVisibility(View.GONE);
		urlRow.setVisibility(View.GONE);
		introRow.setVisibility(View.GONE);
		trafficGuideRow.setVisibility(View.GONE);
		equipmentRow.setVisibility(View.GONE);		
		
		if(poiDetail != null){
		
			// Only null hides a row. An empty string still shows the row, with blank text.
			if(poiDetail.getTime() !=null){
			
				timeText.setText(poiDetail.getTime());
				timeRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getRestTime() !=null){				
				restTimeText.setText(poiDetail.getRestTime());
				restTimeRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getCredit_card_info() !=null){
			
				creditCardText.setText(poiDetail.getCredit_card_info());
				creditCardRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getUrl() !=null){
			
				urlText.setText(poiDetail.getUrl());
				urlRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getIntro() !=null){
			
				introText.setText(poiDetail.getIntro());
				introRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getTotalTrafficGuide(this) !=null){
			
				trafficGuideText.setText(poiDetail.getTotalTrafficGuide(this));
				trafficGuideRow.setVisibility(View.VISIBLE);
			}if(poiDetail.getEquimentInfo() !=null){
			
				equipmentText.setText(poiDetail.getEquimentInfo());
				equipmentRow.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	
	/**
	 * Activity啟動時被呼叫
	 *
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The rows are filled only at creation, and onResume does not refresh them.
		updateRows();
		markPaused();
	}	
	
	/**
	 * 頁面返回前景時被呼叫此函式
	 */
	@Override
	protected void onResume() {
		super.onResume();
		markPaused();
	}	
}
