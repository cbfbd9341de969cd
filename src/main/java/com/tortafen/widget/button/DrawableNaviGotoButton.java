package com.tortafen.widget.button;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The go button of the layouts that show it with an icon above its label (the icon comes from the
 * layout's drawableTop); its types are NaviGotoButton's.
 */
public class DrawableNaviGotoButton extends NaviGotoButton {

	public DrawableNaviGotoButton(Context context) {
		super(context);
	}

	public DrawableNaviGotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
