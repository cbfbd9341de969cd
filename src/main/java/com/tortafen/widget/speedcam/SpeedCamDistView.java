/*
 * Draws a distance string centred on an image view, taking text size and position from the
 * speedpanel_background bitmap's dimensions rather than from the view's measured size. Width,
 * height and the base text size are cached after the first lookup. baseTextSize is static, so one
 * value is shared by every instance, and reset clears it together with this instance's caches.
 */
package com.tortafen.widget.speedcam;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import ui.measure.MeasureUtils;

import res.DrawableIds;

public class SpeedCamDistView extends ImageView {
	
	/**
	 * -1 means unset; the first setDistanceText with a positive width fixes it by fitting "999km".
	 */
	private static int baseTextSize = -1;
	private String distanceText = "0m";
	private Paint paint;
	
	private int cachedWidth =-1;
	private int cachedHeight = -1;
	
	public SpeedCamDistView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	private int measureBaseTextSize(int width) {
		if (baseTextSize == -1) {
			baseTextSize = MeasureUtils.fitTextSize("999km", width, 10);
		}
		
		return baseTextSize;
	}

	private int measureTextSize(String text) {

		// Empty or null text yields size 1 without calling the fitter.
		if (text == null || text.length() == 0) return 1;

		int distWidth = this.getDistanceWidth();

		return MeasureUtils.fitTextSize(text, distWidth, 10);
	}

	/**
	 * Builds the paint sized to fit "999m" and fills the cached width; later setDistanceText calls
	 * replace that size with the shared base size.
	 */
	private void initPaint() {
		paint = getPaint();
		getDistanceWidth();
	}

	private Paint getPaint() {
		Paint paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFFFFFFFF);
		paint.setAntiAlias(true);
		paint.setTextSize(measureTextSize("999m"));
		return paint;
	}

	void drawDistanceText(Canvas canvas, Paint paint, String text, int centerX) {
		int textHeight = MeasureUtils.getTextHeight(paint, text);
		// The baseline sits half the text height below the middle of the bitmap height, which
		// centres the text vertically in that area.
		int top = ((getDistanceHeight() / 2) + (textHeight / 2));
		canvas.drawText(text, centerX, top, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	

		int centerX = getDistanceWidth() / 2;
		
		drawDistanceText(canvas, paint, distanceText, centerX);
	}
	
	public void reset() 
	{
		cachedWidth = -1;
		cachedHeight = -1;
		baseTextSize = -1;
	}
	
	public void setDistanceText(String text) {
		distanceText = text;
		int width = getDistanceWidth();
		if (width > 0) {
			float textSize = measureBaseTextSize(width);
			paint.setTextSize(textSize);
		}
	}
	
	int getDistanceHeight()
	{
		if (cachedHeight == -1) 
		{
			cachedHeight = MeasureUtils.getBitmapHeight(getContext(), DrawableIds.speedpanel_background);
		}
		
		return cachedHeight;
	}

	int getDistanceWidth()
	{
		if (cachedWidth == -1) 
		{
			cachedWidth = MeasureUtils.getBitmapWidth(getContext(), DrawableIds.speedpanel_background);
		}
		
		return cachedWidth;
	}
}
