package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of suggested words under the search field; SuggestWordAdapter sets its columns and
 * fills its cells.
 */
public class SuggestWordGridView extends GridView {

	public SuggestWordGridView(Context context) {
		super(context);
	}

	public SuggestWordGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuggestWordGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
