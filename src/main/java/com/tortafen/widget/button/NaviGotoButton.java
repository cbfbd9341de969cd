package com.tortafen.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.tortafen.a5i_3d.plus.R;

/**
 * The place screens' go button. Its type says what a tap does and its label tells it: 0 starts
 * navigation, 1 sets the place as the destination of the navigation under way, 2 picks the place
 * for the screen that asked for one, 3 adds it to the trip being planned.
 */
public class NaviGotoButton extends Button {
	private int type;

	public NaviGotoButton(Context context) {
		super(context);
		setType(0);
	}

	public NaviGotoButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setType(0);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		setText(labelOf(type));
	}

	static int labelOf(int type) {
		switch (type) {
			case 1:
				return R.string.navi_goto_change;
			case 2:
				return R.string.navi_goto_pick;
			case 3:
				return R.string.navi_goto_trip;
			default:
				return R.string.navi_goto_start;
		}
	}
}
