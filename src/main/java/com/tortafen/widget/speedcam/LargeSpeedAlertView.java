/*
 * Draws a translucent circular speed alert and decides from polled data when it shows.
 * updateFromEngine and updateFromGuide each check their own condition; when it holds and
 * alertCount is 0 they bump alertCount, flip visibility via toggleVisibility and store the speed
 * in speedText, and otherwise they advance alertCount and set GONE. drawAlert sizes the rings and
 * all three text lines from the view's width in portrait or its height in landscape.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tortafen.engine.struct.SECTION_CAMERA_GUIDEINFO;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.navi.NaviPrefs;

import ui.measure.MeasureUtils;

import res.ColorIds;

public class LargeSpeedAlertView extends View {
	
	/**
	 * -1 means not yet computed; getDigitTextSize fills it on the first draw and never recomputes
	 * it.
	 */
	int digitTextSize = -1;
	String speedText = "";
	Paint paint = new Paint();
	
	/**
	 * Cycles 0 → 1 → 2 → 0: a shown alert sets it to 1, which blocks the next show, and the
	 * following call that does not show takes it to 2 and then back to 0.
	 */
	private int alertCount = 0;
	private int alertColor = 0xF4155A;
	
	boolean visibleToggle;
	
	public LargeSpeedAlertView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	private void drawAlert(Canvas canvas)
	{
		int centerX = getMeasuredWidth() / 2;
		int centerY = getMeasuredHeight() / 2;
		
		float ratio = 0.6f;
		
		int alertRange = 0;
		
		// Example: a portrait view 500 px wide gives alertRange 300, an outer radius of 150 and an
		// inner white radius of 135, leaving a 15 px ring of alertColor.
		if (isPortrait()) {
			alertRange = (int) (getMeasuredWidth() * ratio);
		} else {
			alertRange = (int) (getMeasuredHeight() * ratio);
		}
	
		int alertRadius = (alertRange / 2) ;
		int alertRadius2 = (int) (alertRadius * 0.9f);
		
		/*
		 * 根據比例繪製形狀
		 */
		paint.setColor(alertColor);
		drawCircle(canvas, paint, centerX, centerY, alertRadius);
		paint.setColor(Color.WHITE);
		drawCircle(canvas, paint, centerX, centerY, alertRadius2);
		
		String alertText = "建議降速至";
		int textHeight = measureTextSize(alertRadius, alertText);
		
		// Places the prompt line half the inner radius above the centre, less half its height;
		// with inner radius 135 and text height 20 that is centerY - 67 - 10.
		int top = (centerY - (alertRadius2 / 2)) - textHeight / 2;
		
		/*
		 * 繪製 "建議降速至"
		 */
		paint.setTextSize(textHeight);
		paint.setColor(Color.BLACK);
		drawCenteredText(canvas, paint, alertText, centerX, top);
		
		/*
		 * 繪製 [數字]
		 */
		int speedTextSize = (int) (alertRadius * 1.5f);
		// Fits "999" rather than the real text, so every speed uses the same size, fixed by the
		// first draw.
		paint.setTextSize(getDigitTextSize(speedTextSize));
		paint.setColor(alertColor);
		drawCenteredText(canvas, paint, speedText , centerX, centerY);
		
		/*
		 * 繪製 km/h
		 */
		String perHourText = "km/h";
		int perHourTextHeight = measureTextSize(alertRadius / 3, perHourText);
		paint.setTextSize(perHourTextHeight);
		paint.setColor(Color.BLACK);
		
		int bottom = (centerY + (alertRadius2 / 2)) + perHourTextHeight / 2;
		drawCenteredText(canvas, paint, perHourText , centerX , bottom);
	}
	
	private int measureTextSize(int maxWidth, String showText)
	{
		return MeasureUtils.fitTextSize(showText, maxWidth, 8);
	}
	
	private int getSmallestSize() 
	{
		return getMeasuredWidth() > getMeasuredHeight() ? getMeasuredHeight() : getMeasuredWidth();
	}

	private boolean isEngineReady()
	{
		return NaviPrefs.CameraDisplaySettings.isSectionShown();
	}
	
	private boolean isCameraAlertActive()
	{
		return NaviPrefs.CameraDisplaySettings.isFixedViewShown() || NaviPrefs.CameraDisplaySettings.isMobileViewShown();
	}
	
	/**
	 * Requires a positive distance, camera display enabled in settings, a type equal to the char
	 * code 'C' or 'M', a speed more than 10 above the limit, and no alert in the current cycle;
	 * with limit 60, speed 71 qualifies and 70 does not.
	 */
	private boolean shouldShowAlert(int cpfDist, int speed, int cpfType, int cpfLimit)
	{
		return cpfDist > 0
				&& isCameraAlertActive()
				&& (cpfType == 'C' || cpfType == 'M')
				&& speed > cpfLimit + 10
				&& alertCount == 0;
	}
	
	void drawCircle(Canvas canvas, Paint paint, int centerX, int centerY, int radius)
	{
		canvas.drawCircle(centerX, centerY, radius, paint);
	}
	
	/**
	 * The paint is centre-aligned horizontally, and the baseline sits half the measured text
	 * height below textCenterY, so the glyphs are centred vertically on it.
	 */
	void drawCenteredText(Canvas canvas, Paint paint, String text, int centerX, int textCenterY)
	{
		int textHeight = MeasureUtils.getTextHeight(paint, text);
		int top = textCenterY + (textHeight / 2);
		canvas.drawText(text , centerX , top, paint);
	}
	
	int getDigitTextSize(int speedRange)
	{
		if (digitTextSize == -1) {
			digitTextSize = MeasureUtils.fitTextSize("999", speedRange, 8);
		}

		return digitTextSize;
	}

	@Override
	public void draw(Canvas canvas) 
	{
		super.draw(canvas);
		drawAlert(canvas);
	}

	public void init() 
	{
		super.setAlpha(0.8f);

		alertColor = ContextCompat.getColor(getContext(), ColorIds.alert_warning);

		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);

		if (isInEditMode()) speedText = "99";
	}
	
	public boolean isPortrait()
	{
		return Configuration.ORIENTATION_PORTRAIT == getResources().getConfiguration().orientation;
	}
	
	Paint getPaint() 
	{
		if (paint == null) {
			paint = new Paint();
			paint.setStrokeWidth(2);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);

			paint.setTextSize(getDigitTextSize(getSmallestSize()));
		}
		return paint;
	}
	
	public void toggleVisibility()
	{
		visibleToggle = !visibleToggle;

		if(visibleToggle)
			setVisibility(VISIBLE);
		else
			setVisibility(INVISIBLE);
	}
	
	/**
	 * Over consecutive qualifying polls the view goes VISIBLE, GONE, INVISIBLE, GONE, VISIBLE,
	 * because each show flips visibleToggle and every other poll hides the view while resetting
	 * alertCount.
	 */
	public void updateFromEngine() 
	{		
		int cpfDist = EngineApi.UI_GetDisplayCPF_Dist();
		int cpfType = EngineApi.UI_GetDisplayCPF_Type();
		int cpfLimit = EngineApi.UI_GetDisplayCPF_Limit();
		int speed = EngineApi.ApiProxy_getInteger(4, 0);
		
		if (shouldShowAlert(cpfDist, speed, cpfType, cpfLimit)) {
			alertCount ++;
			toggleVisibility();

			setSpeedText("" + cpfLimit);
		} 
		else {
			if (alertCount > 0) alertCount ++;
			if (alertCount >= 2) alertCount = 0;
            setVisibility(GONE);
        }
	}
	
	/**
	 * Returns without touching alertCount or visibility when section display is off; otherwise it
	 * follows the same counter cycle as updateFromEngine, using info.advisorySpeed.
	 */
	public void updateFromGuide(SECTION_CAMERA_GUIDEINFO info) 
	{
		if (!isEngineReady()) return;

		if (info != null && alertCount == 0)
		{
			alertCount ++;
			toggleVisibility();
			
			setSpeedText(info.advisorySpeed + "");
		}
		else {
			if (alertCount > 0) alertCount ++;
			if (alertCount >= 2) alertCount = 0;
			setVisibility(GONE);
		}
	}
	
	public void setSpeedText(String speedText) 
	{
		this.speedText = speedText;
	}
}
