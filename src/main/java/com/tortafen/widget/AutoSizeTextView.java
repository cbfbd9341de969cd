package com.tortafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoSizeTextView extends TextView {

	boolean autoSize;

	public AutoSizeTextView(Context context, boolean autoSize) {
		super(context);
		this.autoSize = autoSize;
	}

	/**
	 * Text size is a fifth-and-a-half of the shorter side: 110x200 px gives 110/5.5 = 20. It is 0
	 * before the first layout.
	 */
	int getTextsize(){

		int width = getWidth();
		int height = getHeight();
		int maxSize = width < height ? width : height; //here use height or width what you want
		return (int) (maxSize/5.5f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(autoSize){
			// Runs on every layout pass. The size is given in pixels.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextsize());
		}
	}
}
