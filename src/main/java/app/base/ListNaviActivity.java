/*
 * Abstract navigation screen base that keeps a list view and a text field, both looked up by
 * resource ID when the layout is prepared.
 */
package app.base;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.tortafen.ui.UpdateListInterface;
import com.tortafen.ui.info.BaseNaviActivity;

import app.res.ResId;

public abstract class ListNaviActivity extends BaseNaviActivity implements UpdateListInterface {
	/**
	 * Both fields stay null until onPrepareLayout runs, so subclasses must not use them earlier.
	 */
	protected ListView listView = null;
	protected EditText editText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPrepareLayout() {
		super.onPrepareLayout();
		listView = (ListView)findViewById(ResId.list_view);
		editText = (EditText) findViewById(ResId.edit_text);
	}
}
