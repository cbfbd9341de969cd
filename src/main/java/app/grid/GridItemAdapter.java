/*
 * Binds a list of GridViewItem objects to grid cells, each cell showing the icon and label of the
 * item at its position. getView inflates the cell layout only when no recycled view is supplied,
 * and stores the label and icon views in a ViewHolder set as the view's tag. Recycled cells then
 * skip the findViewById lookups.
 */
package app.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortafen.model.GridViewItem;

import java.util.ArrayList;

import res.LayoutIds;
import res.ViewIds;

public class GridItemAdapter extends BaseAdapter {

	private ArrayList items;
	protected LayoutInflater inflater;
    ViewHolder holder;

	public GridItemAdapter(Context context, ArrayList g_items) {
		this.items = g_items;
		// With a null context the inflater is left unset.
		if (context != null) {
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when items before it are inserted
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridViewItem item = (GridViewItem) getItem(position);

		if (convertView == null) {

			holder = new ViewHolder();
			
			convertView = inflater.inflate(LayoutIds.gridItemLayout, parent,
					false);
			
			holder.label = (TextView) convertView.findViewById(ViewIds.labelText);
			holder.icon = (ImageView) convertView
					.findViewById(ViewIds.labelIcon);

			convertView.setTag(holder);

		} else {
			// Reads back the holder that the inflating branch stored, so convertView must be a
			// cell built by this adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.icon.setImageResource(item.getIconResId());
		holder.label.setText(item.getIconName());

		return convertView;

	}

	static class ViewHolder {
		public TextView label;
		public ImageView icon;
	}

}
