/*
 * Shows at most three search results held in a list that replaceResults fills. Each row shows a
 * 1-based number and a name built from the result's two name fields; the region and distance come
 * from NaviAction, computed from the result's x and y. The row at selectedIndex is drawn in the
 * theme colour and every other row in white. setSelectedIndex moves the highlight and asks the
 * list to redraw, while replaceResults does not call notifyDataSetChanged. Clicking a row reports
 * the result and its position to NaviListCallback.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortafen.a5i_3d.plus.R;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.vr.action.NaviAction;

import java.util.ArrayList;

public class NdbResultListAdapter extends BaseAdapter {

    private NaviListCallback callback;
    Context context;
    LayoutInflater inflater;
    /**
     * Caps the number of rows however many results are stored.
     */
    final int maxItems = 3;
    /**
     * Owned by the adapter; replaceResults copies elements into it rather than keeping the
     * caller's list.
     */
    ArrayList<NDB_RESULT> results = new ArrayList<>();
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
     */
    int selectedIndex = 0;
    /**
     * Decides whether a " - " separator goes between the primary and secondary names.
     */
    boolean showSecondaryName = false;

    public NdbResultListAdapter(Context context, NaviListCallback callback) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // For example, five results give 3 rows and two results give 2.
        if (results.size() >= maxItems) {
            return maxItems;
        }

        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary
        // calls
        final NdbResultViewHolder holder;
        // A view is inflated only when none is recycled, and its five child views are cached in a
        // holder stored in the tag.
        if (convertView == null) { // if it's not recycled, initialize some
            // attributes
            convertView = inflater.inflate(R.layout.navi_listview_item, null);
            holder = new NdbResultViewHolder(
                    (LinearLayout) convertView.findViewById(R.id.navi_item_layout),
                    (TextView) convertView.findViewById(R.id.navi_item_number),
                    (TextView) convertView.findViewById(R.id.navi_item_name),
                    (TextView) convertView.findViewById(R.id.navi_item_region),
                    (TextView) convertView.findViewById(R.id.navi_item_distance));
            convertView.setTag(holder);
        } else {
            holder = (NdbResultViewHolder) convertView.getTag();
        }

        // data
        String name1 = results.get(position).name1;
        // name2 is appended only when it is non-null, not the literal text "null" and not empty.
        // The separator is added only when showSecondaryName is set, so "A" and "B" give "A - B"
        // with it and "AB" without it.
        String name = (results.get(position).name2 != null && !results.get(position).name2.equals("null") && !results.get(position).name2.isEmpty()
                ? name1 + (showSecondaryName ? " - " : "") + results.get(position).name2 : name1);
        // Positions are 0-based, but the displayed number starts at 1.
        int number = position + 1;
        int x = results.get(position).x;
        int y = results.get(position).y;

        holder.numberView.setText(number + ". ");
        holder.nameView.setText(name);
        holder.regionView.setText(NaviAction.getRegionName(x, y));
        holder.distanceView.setText(NaviAction.getCalDistance(context, x, y));
        // Both branches set all four colours because a recycled view may still carry the highlight
        // from another row.
        if (this.getSelectedIndex() == position) {
            int color = context.getResources().getColor(R.color.main_theme_color);
            holder.numberView.setTextColor(color);
            holder.nameView.setTextColor(color);
            holder.regionView.setTextColor(color);
            holder.distanceView.setTextColor(color);
        } else {
            int color = context.getResources().getColor(R.color.color_white);
            holder.numberView.setTextColor(color);
            holder.nameView.setTextColor(color);
            holder.regionView.setTextColor(color);
            holder.distanceView.setTextColor(color);
        }


        // click item handler
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener captured position when the row was bound. If results has since been
                // replaced with a shorter list, the click is ignored instead of indexing past the
                // end.
                if (position < results.size()) {
                    notifyResultClicked(results.get(position), position);
                }
            }
        });

        return convertView;
    }

    private void notifyResultClicked(NDB_RESULT result, int i) {
        callback.onResultClicked(result, i);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Stores the index and then redraws so the highlight moves. An IllegalStateException from
     * notifyDataSetChanged is only printed, and the new index stays stored either way.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        try {
            this.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old results are cleared before copying. Passing null would throw from addAll after the
     * list has already been emptied.
     */
    public void replaceResults(ArrayList<NDB_RESULT> ndb_results) {
        results.clear();
        results.addAll(ndb_results);
    }

    public void setShowSecondaryName(boolean b) {
        showSecondaryName = b;
    }

    /**
     * Receives the clicked result and its 0-based position.
     */
    public interface NaviListCallback {
        void onResultClicked(NDB_RESULT result, int i);

    }

    /**
     * View holder for the views we need access to
     */
    class NdbResultViewHolder {
        LinearLayout layout;
        TextView numberView;
        TextView nameView;
        TextView regionView;
        TextView distanceView;

        public NdbResultViewHolder(LinearLayout layout, TextView numberView,
                                   TextView nameView, TextView regionView, TextView distanceView) {
            this.layout = layout;
            this.numberView = numberView;
            this.nameView = nameView;
            this.regionView = regionView;
            this.distanceView = distanceView;
        }

    }

}
