/*
 * Draws either an icon bitmap or a speed string over a fixed camera background, chosen by mode: 0
 * draws only the background, setSpeed selects 1 for an icon and setSpeedString selects 2 for text.
 * Each draw builds a fresh paint and centres the content in a band at the bottom of the view whose
 * height equals the speedcam_background bitmap's height. Text sizes come from values cached after
 * first use, and setIsOverSpeed chooses the text colour used in mode 2.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import ui.measure.MeasureUtils;

import res.DrawableIds;

public class SpeedCamView extends ImageView {
	private final int normalColor = 0xF4155A;

	private final int baseColor = 0x000000;

	/**
	 * -1 marks each cached size as not yet computed; nothing in this class resets them.
	 */
	int cachedSpeedHeight = -1;
	int cachedCircleHeight = -1;
	int cachedTextSize = -1;
	int cachedDigitSize = -1;

	/**
	 * OR-ing 0xFF000000 gives the RGB constant full alpha, so the colour is opaque.
	 */
	private int textColor = 0xFF000000 | baseColor;
	WeakReference iconRef;

	int mode = 0;
	int iconRes = -1;
	int loadedIconRes = -1;
	String speedText = "";

	public SpeedCamView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundResource(DrawableIds.speedcam_background);
	}

	void drawIcon(Canvas canvas, Paint paint, int centerX, int centerY) {
		Bitmap icon = getIcon();
		canvas.drawBitmap(icon, centerX - (icon.getWidth() / 2), centerY
				- (icon.getHeight() / 2), paint);
	}

	void drawSpeedText(Canvas canvas, Paint paint, String speedText,
			int centerX, int centerY) {
		int textHeight = MeasureUtils.getTextHeight(paint, speedText);
		int top = centerY + (textHeight / 2);

		canvas.drawText(speedText, centerX, top, paint);
	}

	int getSpeedTextSize(int width) {
		if (cachedTextSize == -1) {
			cachedTextSize = MeasureUtils.fitTextSize("999km", width, 10);
		}

		return cachedTextSize;
	}

	int getDigitSize(int height) {
		if (cachedDigitSize == -1) {
			cachedDigitSize = MeasureUtils.fitTextSize("1111", height, 8);
		}

		return cachedDigitSize;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Paint paint = getPaint();

		int centerX = getMeasuredWidth() / 2;
		int speedHeight = getBelowSpeedHeight();
		// Example: a measured height of 200 and a background bitmap height of 120 put centerY at
		// 140, the middle of the bottom 120 pixels.
		int centerY = getMeasuredHeight() - (speedHeight / 2);

		int speedCircleHeight = getCircleHeight();

		int digitSize = getDigitSize(speedCircleHeight);

		paint.setTextSize(getSpeedTextSize(getMeasuredWidth()));

		switch (mode) {
		case 1:
			drawIcon(canvas, paint, centerX, centerY);

			break;

		case 2:
			paint.setColor(textColor);
			// Mode 2 replaces the "999km" size set above with the size fitted from "1111" to the
			// circle height.
			paint.setTextSize(digitSize);
			drawSpeedText(canvas, paint, speedText, centerX, centerY);

			break;
		}
	}

	public void setSpeed(int iconResId) {
		mode = 1;
		iconRes = iconResId;
	}

	public void setSpeedString(String speedText) {
		mode = 2;
		this.speedText = speedText;
	}

	int getBelowSpeedHeight()
	{
		if (cachedSpeedHeight == -1) 
		{
			cachedSpeedHeight = MeasureUtils.getBitmapHeight(getContext(), DrawableIds.speedcam_background);
		}

		return cachedSpeedHeight;
	}

	int getCircleHeight()
	{
		if (cachedCircleHeight == -1) 
		{
			// The circle height is 90% of the tunnel background bitmap's height, so a 100 px
			// bitmap gives 90.
			cachedCircleHeight = (int)(MeasureUtils.getBitmapHeight(getContext(), DrawableIds.section_tunnel_background_wrap) * 0.9);
		}

		return cachedCircleHeight;
	}

	Bitmap getIcon() 
	{
		// Reloads when the requested resource differs from the loaded one or the weakly held
		// bitmap has been collected; otherwise it reuses the bitmap.
		boolean changed = loadedIconRes != iconRes;

		Bitmap icon = iconRef == null ? null : (Bitmap) iconRef.get();
		if (icon == null || changed) 
		{
			icon = BitmapFactory.decodeResource(getResources(), iconRes);
			iconRef = new WeakReference(icon);
			loadedIconRes = iconRes;
		}

		return icon;
	}

	Paint getPaint() 
	{
		Paint paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);

		return paint;
	}

	public void setIsOverSpeed(boolean isOverSpeed) 
	{
		textColor = 0xFF000000 | (isOverSpeed ? normalColor : baseColor);
	}
}
