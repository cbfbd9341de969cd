/*
 * Shows one row per KmptRoad, with the road name and an icon that
 * KmptRouteNodeAdapter.getLocalIcon picks from that name. Every getView call inflates a new row
 * and ignores convertView, so nothing carries over between rows.
 */
package app.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.widget.adapter.KmptRouteNodeAdapter;

import java.util.ArrayList;

import res.LayoutIds;
import res.ViewIds;

public class KmptRoadViewAdapter extends BaseAdapter {

	ArrayList roads;
	Context context;

	public KmptRoadViewAdapter(Context context, ArrayList roads) {
		this.context = context;
		this.roads = roads;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return roads == null ? 0 : roads.size();
	}

	@Override
	public Object getItem(int position) {
		return this.roads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout row;

		// Inflating with a null parent drops the layout params of the layout's root. The cast
		// requires that root to be a LinearLayout, or a ClassCastException follows.
		row = (LinearLayout) View.inflate(context, LayoutIds.roadRowLayout, null);

		TextView roadNameView = (TextView) row
				.findViewById(ViewIds.roadNameView);
		ImageView roadIconView = (ImageView) row
				.findViewById(ViewIds.roadIconView);

		String roadName = ((KmptRoad) roads.get(position)).getName();
		roadNameView.setText(roadName);

		// Uses the local icon lookup, where the list adapter uses the highway lookup.
		int iconId = KmptRouteNodeAdapter.getLocalIcon(roadName);
		roadIconView.setBackgroundResource(iconId);

		return row;

	}

}
