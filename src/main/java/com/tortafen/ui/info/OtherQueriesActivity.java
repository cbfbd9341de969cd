/*
 * Shows a five-column grid of query buttons, each of which opens another info screen. onCreate
 * rebuilds queryItems, and QueryGridAdapter reads that list through getQueryItems on every count
 * and view request, so the grid follows the list as it stands at that moment. A click first checks
 * hardware verification, then scratch-card access, before starting the target activity.
 */
package com.tortafen.ui.info;

import com.tortafen.domain.repository.A6HardwareDataSource;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.base.BaseActivity;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import app.util.DialogFactory;

import com.tortafen.utility.device.DeviceChecker;

import java.util.ArrayList;

public class OtherQueriesActivity extends BaseActivity {
	/**
	 * Keeps no data of its own: getItem returns null, and getView reads the activity's list by
	 * position.
	 */
	public class QueryGridAdapter extends BaseAdapter {
		Activity context;

		public QueryGridAdapter(Activity activity) {
			context = activity;
		}

		private void launchActivity(Class activityClass) {
			Intent intent = new Intent(OtherQueriesActivity.this, activityClass);
			startActivity(intent);
		}

		/**
		 * Items that need verification show a warning dialog while the hardware is unverified.
		 * Items that need auth start only if checkScratchCardAccess returns true. Every item built
		 * in onCreate passes false for both flags, so all of them launch directly.
		 */
		private void onItemClicked(QueryItem queryItem, View view) {
			if(queryItem.needsVerification && !A6HardwareDataSource.Companion.isVerified()) {
				DialogFactory.createWarningDialog(OtherQueriesActivity.this).show();
				return;
			}
			
			if (queryItem.needsAuth) {
				if (checkScratchCardAccess())
					launchActivity(queryItem.targetActivity);
			} else
				launchActivity(queryItem.targetActivity);
		}

		private void bindItem(ViewHolder holder, QueryItem queryItem, int i) {
			applyIcon(holder, queryItem);
			holder.titleButton.setText(queryItem.titleRes);
			// The listener is replaced on each bind, so a recycled button always acts on the item
			// now at its position.
			holder.titleButton.setOnClickListener(v -> { onItemClicked(queryItem, v); });
		}

		private void applyIcon(ViewHolder holder, QueryItem queryItem) {
			// Places the icon above the button text at its intrinsic size.
			holder.titleButton.setCompoundDrawablesWithIntrinsicBounds(0, queryItem.iconRes, 0, 0);
		}

		@Override
		public int getCount() {
			return getQueryItems(OtherQueriesActivity.this).size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled views reuse the ViewHolder kept in their tag. New views are inflated
			// against the grid without being attached.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(ResLayout.itemOtherQuery, viewGroup, false);
				holder = new ViewHolder();
				holder.titleButton = (Button) view.findViewById(ResId.queryButton);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			QueryItem queryItem = (QueryItem) getQueryItems(
					OtherQueriesActivity.this).get(i);
			bindItem(holder, queryItem, i);
			return view;
		}

		private class ViewHolder {
			Button titleButton;

		}
	}

	private class QueryItem {
		int titleRes;
		int iconRes;
		Class targetActivity;
		boolean needsAuth;
		boolean needsVerification;

		QueryItem(int titleRes, int iconRes, Class targetActivity, boolean needsAuth, boolean needsVerification) {
			this.titleRes = titleRes;
			this.iconRes = iconRes;
			this.targetActivity = targetActivity;
			this.needsAuth = needsAuth;
			this.needsVerification = needsVerification;
		}
	}

	static ArrayList getQueryItems(OtherQueriesActivity activity) {
		return activity.queryItems;
	}

	private ArrayList queryItems = new ArrayList();
	private GridView gridView;

	@Override
	public void onPrepareLayout() {
		this.gridView = (GridView) findViewById(ResId.queryGrid);
	}

	@Override
	protected void readExtras(Bundle bundle) {
	}

	@Override
	public int getLayoutId() {
		return ResLayout.activityOtherQueries;
	}

	@Override
	public String getScreenName() {
		return getString(ResourceIds4.otherQueriesTitle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categoryName = getScreenName();
		// Cleared first so a repeated onCreate does not duplicate entries. The intersection query
		// is added only on devices that support it, which gives two or three items.
		queryItems.clear();
		if(DeviceChecker.supportsIntersectionQuery(this))
			queryItems.add(new QueryItem(ResourceIds4.queryIntersection, ResDrawable.iconIntersection, UIInfoIntersection.class, false, false));
		
		queryItems.add(new QueryItem(ResourceIds4.queryPhone, ResDrawable.iconPhone, UIInfoPhone.class, false, false));
		queryItems.add(new QueryItem(ResourceIds4.queryLocation, ResDrawable.iconLocation, UIInfoLocation.class, false, false));

		setupGrid();
	}

	public void setupGrid() {
		// Relies on gridView having been bound in onPrepareLayout.
		gridView.setNumColumns(5);
		gridView.setAdapter(new QueryGridAdapter(this));
	}

	@Override
	public void isGuideUnavailable() {
	}
}
