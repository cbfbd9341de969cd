/*
 * Shows one row per KmptRoad, with the road name and an icon that
 * KmptRouteNodeAdapter.getHighwayIcon picks from that name. A row is inflated only when the list
 * supplies no recycled view. The child views are looked up again on every call.
 */
package app.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.webdata.response.kmpt.KmptRoad;
import com.tortafen.widget.adapter.KmptRouteNodeAdapter;

import java.util.ArrayList;

import res.LayoutIds;
import res.ViewIds;

public class KmptRoadListAdapter extends BaseAdapter {

	private ArrayList roads;
	private Context context;
	
	public KmptRoadListAdapter(Context context, ArrayList data, boolean large) {
		this.context = context;
		this.roads = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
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

		View row = convertView;

		if (row == null) {
			row = View.inflate(context, LayoutIds.roadRowLayout, null);
		}

		TextView roadNameView = (TextView) row
				.findViewById(ViewIds.roadNameView);
		ImageView roadIconView = (ImageView) row
				.findViewById(ViewIds.roadIconView);

		String roadName = ((KmptRoad) roads.get(position)).getName();
		roadNameView.setText(roadName);

		// The icon depends only on the road name, not on any other field of the road.
		int iconId = KmptRouteNodeAdapter.getHighwayIcon(roadName);
		roadIconView.setBackgroundResource(iconId);

		return row;

	}

}
