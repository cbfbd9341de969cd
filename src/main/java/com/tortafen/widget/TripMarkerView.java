/*
 * An ImageView marker that switches between a normal and a highlighted drawable and draws two text
 * lines over its icon: the time text from its RouteTripInfo, and the route name. onDraw takes a
 * text box from fixed fractions of the view's size and fits a sample string into it, so both lines
 * share one text size. setPosition centres the view on a point by changing its FrameLayout
 * margins. onLayout passes each layout pass on to an optional listener.
 */
package com.tortafen.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.res.ResDrawable;

import navi.ui.RouteTripInfo;

public class TripMarkerView extends ImageView
{
	private static final int normalIcon = ResDrawable.tripMarker;
	private static final int highlightIcon = ResDrawable.tripMarkerHighlighted;

	private Paint paint;
	private RouteTripInfo infoProvider;
	private boolean highlighted;

	private RouteTripPanelLayout.TripInfoOnLayoutListener layoutListener;

	public TripMarkerView(Context context)
	{
		super(context);
		setupPaint();
	}

	private Rect measureText(String info, float textSize)
	{
		Rect bounds = new Rect();

		paint.setTextSize(textSize);
		paint.getTextBounds(info, 0, info.length(), bounds);

		return bounds;
	}

	// Largest text size whose bounds fit inside the given height and width
	private float fitTextSize(String info, float textHeight, float maxTextWidth)
	{
		final int MAX_TEXT_SIZE = 200;
		final int MIN_TEXT_SIZE = 10;
		Rect bounds = new Rect();

		// Counts down one size at a time from 200 and returns the first size whose bounds are
		// strictly smaller than both limits, so the last size tried is 11.
		for (float i = MAX_TEXT_SIZE; i > MIN_TEXT_SIZE; i--)
		{
			paint.setTextSize(i);
			paint.getTextBounds(info, 0, info.length(), bounds);

			if (bounds.height() < textHeight && bounds.width() < maxTextWidth)
				return i;
		}

		// Reached only when no size from 200 down to 11 fits.
		return 8;
	}

	private void setupPaint()
	{
		setImageResource(normalIcon);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
	}

	public void setPosition(int x, int y)
	{
		bringToFront();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

		// Subtracting half the current size puts (x, y) at the view's centre; before the first
		// layout the width and height are 0, so the top-left corner lands there instead. The
		// parent must supply FrameLayout.LayoutParams or the cast throws.
		params.leftMargin = x - getWidth() / 2;
		params.topMargin = y - getHeight() / 2;

		setLayoutParams(params);
	}

	public void setInfoProvider(RouteTripInfo provider)
	{
		infoProvider = provider;
	}

	public void setHighlighted(boolean hl)
	{
		// Highlighting also raises the view above its siblings; onDraw reads the flag to draw
		// white text, or dark gray otherwise.
		highlighted = hl;

		if (hl)
		{
			bringToFront();
			setImageResource(highlightIcon);
		}
		else
			setImageResource(normalIcon);
	}

	public Point getImageSizeForObb()
	{
		BitmapFactory.Options options = new BitmapFactory.Options();

		// With inJustDecodeBounds set, decodeResource only fills in the size and density fields
		// and does not allocate a bitmap.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(getResources(), normalIcon, options);

		float scale = options.inTargetDensity;
		float inDensity = options.inDensity;
		// The raw size is scaled by target density over source density; e.g. a 40x60 image in a
		// 160 dpi folder on a 480 dpi target gives 3.0, so 120x180.
		float density = scale / inDensity;

		float dw = (int) (options.outWidth * density);
		float dh = (int) (options.outHeight * density);

		return new Point((int) dw, (int) dh);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (infoProvider == null)
		{
			return;
		}

		String time = infoProvider.getTimeText(getContext());
		String dist = infoProvider.getRouteName();

		if (time == null)
			return;

		final float ONETH_OF_HEIGHT = 7;
		final float ONETH_OF_WIDTH = 13.2f;

		// The box runs from 1/7 of the height down to 67% of it and leaves 1/13.2 of the width on
		// each side; a 132x140 view gives top 20, bottom 93.8, left 10, right 122.
		float top = getHeight() / ONETH_OF_HEIGHT;
		float left = getWidth() / ONETH_OF_WIDTH;
		float right = getWidth() - left;
		float bottom = getHeight() * 0.67f;
		float height = bottom - top;
		float width = right - left;

		// The size comes from a fixed sample string rather than from the time itself, so it stays
		// the same whatever the text; the time's own bounds only set the route name's baseline.
		float textSize = fitTextSize("0小時31分", height, width);
		Rect rect = measureText(time, textSize);

		int x = getWidth() / 2;
		float y = 0;
		y += top;
		// y ends at bottom, so the time's baseline sits at 67% of the view height.
		y += height;

		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		if (highlighted)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.DKGRAY);

		canvas.drawText(time, x, y, paint);
		// The route name's baseline is the height of the time text's bounds, which puts it against
		// the top edge.
		canvas.drawText(dist, x, rect.height(), paint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// The listener is optional and is set through setChildOnLayoutMessage.
		if(layoutListener != null)
			layoutListener.onLayout();
	}

	public void setChildOnLayoutMessage(RouteTripPanelLayout.TripInfoOnLayoutListener timeTextOnLayoutListener)
	{
		this.layoutListener = timeTextOnLayoutListener;
	}
}
