/*
 * GridView in which a click on a paging cell flips the PagedAdapter's page instead of running
 * normal item-click handling.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.grid.PagedAdapter;

public class ZhuInGridView extends GridView {

	public ZhuInGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		
		// A cell tagged "pre" showing "<" goes back a page, and one tagged "next" showing ">" goes
		// forward. Both return true, so the superclass click handling is skipped.
		if(view.getTag() == "pre" && ((TextView) view).getText() == "<"){
			
			((PagedAdapter)this.getAdapter()).previousPage();
			return true;
		}
		if(view.getTag() == "next" && ((TextView) view).getText() == ">"){
			((PagedAdapter)this.getAdapter()).nextPage();
			return true;
		}
		
		return super.performItemClick(view, position, id);
	}

	

}
