/*
 * Draws a map scale bar. It asks the map engine how many map units the view's width covers, picks
 * a round segment length, and tiles the width with segments. Segments alternate between filled and
 * outlined, and each is labelled with its running total in m or km.
 */
package com.tortafen.ui.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tortafen.navi.jni.EngineApi;

public class ScaleView extends View {

	private final Paint paint = new Paint();

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScaleView();
	}

	/**
	 * Maps the width to a round segment length below the band's upper bound, e.g. 750 falls under
	 * 1000 and gives 500; 5 stays only if no branch matches, such as for NaN.
	 */
	private int pickScaleLength(double mapWidth) {
		int distance = 5;
		if (mapWidth < 50) {
			distance = 25;
		} else if (mapWidth < 100) {
			distance = 50;
		} else if (mapWidth < 200) {
			distance = 100;
		} else if (mapWidth < 500) {
			distance = 200;
		} else if (mapWidth < 1000) {
			distance = 500;
		} else if (mapWidth < 2000) {
			distance = 1000;
		} else if (mapWidth < 5000) {
			distance = 2000;
		} else if (mapWidth < 10000) {
			distance = 5000;
		} else if (mapWidth < 20000) {
			distance = 10000;
		} else if (mapWidth < 50000) {
			distance = 20000;
		} else if (mapWidth < 100000) {
			distance = 50000;
		} else if (mapWidth < 200000) {
			distance = 100000;
		} else if (mapWidth < 500000) {
			distance = 200000;
		}  else if (mapWidth >= 500000) {
			distance = 500000;
		}
		
		return distance;
	}
	
	private void initScaleView() {
		// Clears the will-not-draw flag so the view's drawing passes run.
		this.setWillNotDraw(false);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		double mapWidth;
		if (isInEditMode()) {
			mapWidth = 500;
		} else {
			mapWidth = EngineApi.MV_Scr2MapWidth(canvas.getWidth());
		}
		int distance = pickScaleLength(mapWidth); 
		
		
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2);
		// Pixel width of one segment: e.g. 400 px covering 750 units with distance 500 gives 400 /
		// 1.5 ≈ 266.7 px.
		float step = (float) canvas.getWidth() / (float) (mapWidth / distance);
		int rectHeight = canvas.getHeight() / 2;
		// Labels sit in the top half; bars span from rectHeight to rectHeight + textHeight.
		float textHeight = canvas.getHeight() / 2;
		paint.setTextAlign(Align.RIGHT);
		paint.setTextSize(rectHeight);
		int c = 1;
		RectF rect = new RectF();
		// Draws alternating filled and outlined segments, each labelled with its distance.
		for (float n = step; n < canvas.getWidth(); n = n + step, c++) {
			paint.setStyle(Style.FILL);
			if (distance < 1000) {
				// Labels show running totals, right-aligned at each segment's end: distance 500
				// gives 500m, 1000m, 1500m.
				String scale = distance * c + "m";
				canvas.drawText(scale, n, textHeight - 2, paint);
			} else {
				// From 1000 up, labels switch to km, e.g. 2000 gives 2km, 4km, 6km.
				int m = distance / 1000;
				String scale = m * c + "km";
				canvas.drawText(scale, n, textHeight - 2, paint);
			}
			rect.left = n - step;
			rect.top = rectHeight;
			rect.bottom = rectHeight + textHeight;
			rect.right = n;
			if (c % 2 == 1) {
				paint.setStyle(Style.FILL);
				canvas.drawRect(rect, paint);
			}
			paint.setStyle(Style.STROKE);
			canvas.drawRect(rect, paint);
			// When the next segment would overrun the edge, an unlabelled partial segment fills up
			// to the width with the next parity: with step 266.7 in 400 px, c becomes 2 and
			// 266.7–400 is only outlined.
			if (n + step > canvas.getWidth()) {
				c++;
				rect.left = n;
				rect.top = rectHeight;
				rect.bottom = rectHeight + textHeight;
				rect.right = canvas.getWidth();
				if (c % 2 == 1) {
					paint.setStyle(Style.FILL);
					canvas.drawRect(rect, paint);
				}
				paint.setStyle(Style.STROKE);
				canvas.drawRect(rect, paint);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Requesting a redraw after every draw makes the bar re-read the engine's map width each
		// frame.
		invalidate();
	}
}
