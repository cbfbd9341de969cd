package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that can show header views above its cells: each header is placed in the grid's
 * parent just before the grid (in the order added), once the grid is in its parent.
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final List<View> pendingHeaders = new ArrayList<>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void addHeaderView(View header) {
		pendingHeaders.add(header);
		placeHeaders();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		placeHeaders();
	}

	private void placeHeaders() {
		ViewParent parent = getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		for (View header : pendingHeaders) {
			if (header.getParent() instanceof ViewGroup) {
				((ViewGroup) header.getParent()).removeView(header);
			}
			group.addView(header, group.indexOfChild(this));
		}
		pendingHeaders.clear();
	}
}
