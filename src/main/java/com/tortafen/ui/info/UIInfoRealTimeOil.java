/*
 * Shows today's fuel prices for four grades, together with whether they are a forecast, the
 * effective date, the change and the last update time. The prices come from the launching intent.
 * When none are given, bindPrices asks OilPriceCache to sync, and priceCallback rebinds from the
 * cache when the sync succeeds, fails or is cancelled. readExtras can also mark the launch as
 * coming through AIDL, and in that case it stores the package and activity to return to in
 * LauncherRequiredTarget's static fields.
 */
package com.tortafen.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tortafen.model.LauncherRequiredTarget;
import com.tortafen.model.OilPriceData;
import com.tortafen.utility.web.BaseWebCallback;

import app.util.AppUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

import res.Ids;
import res.Layouts;
import res.Strings;
import app.base.BaseActivity;

import fuel.OilPriceCache;

/**
 * 今日油價頁
 *
 */
public class UIInfoRealTimeOil extends BaseActivity {
	
	TextView oil98Text;
	TextView oil95Text;
	TextView oil92Text;
	TextView dieselText;
	TextView statusText;
	TextView dateText;
	TextView changeText;
	TextView updateTimeText;
	
	/**
	 * Null until it is read from the bundle or loaded from the cache, and bindPrices branches on
	 * it.
	 */
	OilPriceData oilPrice;

	/**
	 * 建立今日油價頁的Intent
	 */
	public static Intent createIntent(Context oContext, OilPriceData oilPriceData){
		
		Intent oIntent = new Intent(oContext, UIInfoRealTimeOil.class);
		oIntent.putExtra("oilPriceData", oilPriceData);
		return oIntent;
	}
	
	/**
	 * 初始化畫面元件
	 */
	@Override
	public void onPrepareLayout() {
		
		super.onPrepareLayout();
		
		statusText = (TextView) findViewById(Ids.log_today_oil_forecast_info);
		dateText = (TextView) findViewById(Ids.log_today_oil_date_info);
		changeText = (TextView) findViewById(Ids.log_today_oil_price_movement);
		
		oil98Text = (TextView)findViewById(Ids.log_today_oil_price_98_detail);
		oil95Text = (TextView)findViewById(Ids.log_today_oil_price_95_detail);
		oil92Text = (TextView)findViewById(Ids.log_today_oil_price_92_detail);
		dieselText = (TextView)findViewById(Ids.log_today_oil_price_diesel_detail);
		updateTimeText = (TextView) findViewById(Ids.log_today_oil_update);
		
	}

	/**
	 * 從Bundle取得油價資料及AIDL返回目標
	 */
	@Override
	public void readExtras(Bundle bundle) {
		
		if(bundle != null){
			
			oilPrice = (OilPriceData) bundle.getParcelable("oilPriceData");
			// isLoaded is not declared here, so it is inherited. It holds the "isComeFromAidl"
			// flag and defaults to false.
			isLoaded = bundle.getBoolean("isComeFromAidl", false);
			
			if(isLoaded){
				
				// These fields are static, so the return target outlives this activity. They are
				// set only when the flag is true and are never cleared here.
				LauncherRequiredTarget.IS_COME_FROM_AIDL = true;
				LauncherRequiredTarget.BACK_PACKAGE_NAME = bundle.getString("backPackageName", null);
				LauncherRequiredTarget.BACK_ACTIVITY_NAME = bundle.getString("backActivityName", null);
			}
		}
	}


	/**
	 * 取得XML layout ID
	 */
	@Override
	public int getLayoutId() {
		
		return Layouts.page_info_todayoil;
	}

	@Override
	public void isGuideUnavailable() {

	}
	
	/**
	 * Activity啟動時被呼叫
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		bindPrices(this);
	}

	/**
	 * 當從視窗返回時，會呼叫此函式
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		
		markPaused();
	}
	
	/**
	 * 判斷是否為預測油價，根據油價的狀態填入資料；沒有油價資料時向伺服器同步
	 */
	public void bindPrices(Context oContext) {
		
		if(oilPrice != null) {
			
			// Each view is null-checked, so a layout without one of these ids skips that field
			// instead of throwing.
			if (oil98Text != null) oil98Text.setText(String.valueOf(oilPrice.getOil98()));
			if (oil95Text != null) oil95Text.setText(String.valueOf(oilPrice.getOil95()));
			if (oil92Text != null) oil92Text.setText(String.valueOf(oilPrice.getOil92()));
			if (dieselText != null) dieselText.setText(String.valueOf(oilPrice.getOilDiesel()));
			
			if(statusText != null && dateText != null) {
				// isForecast selects both the status label and the date format string, and the
				// start date fills that format.
				if(oilPrice.isForecast()) {
					
					statusText.setText(Strings.today_oil_forecast_info);
					dateText.setText(getString(Strings.today_oil_forecast_date_info,oilPrice.getStartDate(true)));
				} else {
					
					statusText.setText(Strings.today_oil_real_time_info);
					dateText.setText(getString(Strings.today_oil_real_date_info,oilPrice.getStartDate(true)));
				}
			}
			
			if(changeText != null) changeText.setText(oilPrice.getChangeStr(this));
			if(updateTimeText != null){
				// Cached data shows the cache's update time, and fresh data shows the server's
				// update time. Both are millisecond values passed to java.sql.Date and formatted
				// with the app's date-time pattern.
				long lDate = (oilPrice.getIsCacheDate())?oilPrice.getCacheUpdateTime():oilPrice.getUpdatetime();
				Date date = new Date(lDate);
				SimpleDateFormat formatter = new SimpleDateFormat(AppUtils.dateTimePattern);
				String dateString = formatter.format(date);
				updateTimeText.setText(getString(Strings.today_oil_movement_date_info,dateString));
			}
			
		} else {
			
			// Runs only when no price data is present. Network availability is passed along, and
			// priceCallback receives the start of the sync and its outcome.
			OilPriceCache.getInstance().syncOilPrice(this, getApp().isNetworkAvailable(), priceCallback);
		}
		
	}
	
	/**
	 * A field initializer, so the callback already exists when onCreate calls bindPrices.
	 */
	BaseWebCallback priceCallback = new BaseWebCallback(){
		
		@Override
		public void onSuccess() {
			// Every outcome turns the progress indicator off. Success sets the status texts, then
			// binds the cached prices when there are any.
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
			statusText.setText(Strings.task_sync_oil_price);
			dateText.setText(Strings.title_dia_back);
			bindCachedPrices();
			
		}
		@Override
		public void onFailure() {
			
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
            bindCachedPrices();
		}
		@Override
		public void onCancel() {
			setProgressBarIndeterminate(false);
			setProgressBarIndeterminateVisibility(false);
            bindCachedPrices();
		}
		// Reloads the cached prices and binds them; an empty cache binds nothing.
		private void bindCachedPrices() {
			oilPrice = OilPriceCache.getInstance().getOilPriceData();
			// bindPrices with a non-null oilPrice never starts another sync, so this rebind cannot
			// loop.
			if (oilPrice != null) bindPrices(UIInfoRealTimeOil.this);
		}
		@Override
		public void onStart() {
			
			// The progress indicator turns on at the start of the sync, and each outcome turns it
			// off.
			setProgressBarIndeterminate(true);
			setProgressBarIndeterminateVisibility(true);
			
		}
		
	};
	
}
