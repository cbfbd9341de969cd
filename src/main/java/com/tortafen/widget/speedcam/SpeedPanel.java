/*
 * Shows the current speed as three digit images and, when the digit model says so, a second row of
 * road speed digits. The constructor inflates navi_speed_panel into this view, binds the image
 * views and then applies an optional background from XML attributes. setSpeed takes every image
 * resource from the object returned by SpeedDigit.getSpeedDigitBy.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortafen.model.navi.SpeedDigit;

import res.DrawableIds;
import res.LayoutIds;
import res.StyleableIds;
import res.ViewIds;

/**
 * 車速面板
 */
public class SpeedPanel extends LinearLayout {
	
	LinearLayout backgroundLayout = null;
	
	ImageView onesDigit;
	ImageView tensDigit;
	ImageView hundredsDigit;
	ImageView roadOnesDigit;
	ImageView roadTensDigit;
	ImageView roadHundredsDigit;
	
	LinearLayout roadSpeedLayout;
	

	public SpeedPanel(final Context context, final AttributeSet attrs) 
	{
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void bindViews()
	{
		backgroundLayout = (LinearLayout) findViewById(ViewIds.backgroundLayout);
		
		hundredsDigit = (ImageView) findViewById(ViewIds.hundredsDigit);
		tensDigit = (ImageView) findViewById(ViewIds.tensDigit);
		onesDigit = (ImageView) findViewById(ViewIds.onesDigit);
		
		roadHundredsDigit = (ImageView) findViewById(ViewIds.roadHundredsDigit);
		roadTensDigit = (ImageView) findViewById(ViewIds.roadTensDigit);
		roadOnesDigit = (ImageView) findViewById(ViewIds.roadOnesDigit);
		
		
		roadSpeedLayout = (LinearLayout) findViewById(ViewIds.roadSpeedLayout);
		
	}
	
	private void initAttributes(Context context, AttributeSet attrs) 
	{
		// 重載 XML 檔
		inflate(context, LayoutIds.navi_speed_panel, this);
		bindViews();
		
		// 將呼入的參數求出
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.SpeedPanel);
			
			// A value of 0 means the attribute was absent, so the background from the inflated
			// layout is kept.
			int bgResId = array.getResourceId(StyleableIds.SpeedPanel_backgroundRes, 0);
			
			if (bgResId != 0) {
				backgroundLayout.setBackgroundResource(bgResId);
			}
			
			// recycle is required because a TypedArray is a pooled object that must not be used
			// after this call.
			array.recycle();
		}
	}
	
	public void setSpeed(int speed, boolean isOverLimit) 
	{
		// A speed of 1 is never treated as over the limit, whatever isOverLimit says.
		boolean overLimit = speed == 1 ? false : isOverLimit;
		
		SpeedDigit speedDigit = SpeedDigit.getSpeedDigitBy(speed);
		
		hundredsDigit.setImageResource(speedDigit.getDigit100ResId());
		
		// When over the limit, the hundreds digit still comes from the model, but the tens and
		// ones show fbd_speed_0 images.
		if (!overLimit) {
			tensDigit.setImageResource(speedDigit.getDigit10ResId());
			onesDigit.setImageResource(speedDigit.getDigit1ResId());
			
		} else {
			tensDigit.setImageResource(DrawableIds.fbd_speed_0);
			onesDigit.setImageResource(DrawableIds.fbd_speed_0);
		}
		
		
		if(speedDigit.getRoadSpeedLayout()){
			
			this.roadHundredsDigit.setImageResource(speedDigit.getRoadSpeedDigitResId100());
			this.roadTensDigit.setImageResource(speedDigit.getRoadSpeedDigitResId10());
			this.roadOnesDigit.setImageResource(speedDigit.getRoadSpeedDigitResId1());
			this.roadSpeedLayout.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the road row's space, so the surrounding layout
			// does not shift.
			this.roadSpeedLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setBackgroundRes(int resId) {
		backgroundLayout.setBackgroundResource(resId);
	}
}
