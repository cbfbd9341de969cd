/*
 * Abstract list screen base that looks up a list view and a search field by resource ID when its
 * layout is prepared. It can also attach a scroll listener that hides the soft keyboard on any
 * scroll state change.
 */
package app.base;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.ui.UpdateListInterface;

import app.res.ResId;
import app.util.AppUtils;

abstract public class ListPageBase extends BaseActivity implements UpdateListInterface{
	protected ListView listView = null;
	protected EditText searchEditText = null;

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		listView = (ListView)findViewById(ResId.list_view);
		searchEditText = (EditText) findViewById(ResId.edit_text);
	}

	/** Hides the keyboard whenever the list's scroll state changes. */
	protected void attachScrollListener(ListView list)
	{
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This takes the search field's window token, so onPrepareLayout must have run and
				// found the field first; a null searchEditText would throw here.
				AppUtils.hideKeyboard(ListPageBase.this, searchEditText.getWindowToken());
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
