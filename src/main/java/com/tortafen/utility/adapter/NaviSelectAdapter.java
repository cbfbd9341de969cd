/*
 * Shows a list of buttons whose labels and click actions depend on a mode fixed at construction.
 * Each click is translated, by mode and row position, into one of the three NaviSelectCallback
 * calls. Mode 1 shows three rows and mode 2 shows two, because the row count comes straight from
 * the label array the mode selects. Rows are recycled through a holder kept in each view's tag.
 */
package com.tortafen.utility.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.tortafen.a5i_3d.plus.R;

/**
 * Adapter for the option list used when editing the route's destination and way-points.
 */
public class NaviSelectAdapter extends BaseAdapter {

    /**
     * Every click calls this directly, so it must be non-null before the first click.
     */
    private NaviSelectCallback callback;
    Context context;
    /**
     * Selects both the label array and the position-to-action mapping in getView; only 1 and 2 are
     * handled.
     */
    int mode;
    LayoutInflater inflater;
    /**
     * Only modes 1 and 2 assign it, because the switch below has no default branch.
     */
    String labels[];
    String modeOneLabels[] = {"取代目的地", "設為中途點", "延伸目的地"};
    String modeTwoLabels[] = {"取代中途點", "取代目的地"};

    public NaviSelectAdapter(Context context, int mode, NaviSelectCallback callback) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mode = mode;
        this.callback = callback;
        switch (mode) {
            case 1:
                this.labels = modeOneLabels;
                break;
            case 2:
                this.labels = modeTwoLabels;
                break;

        }
    }

    @Override
    public int getCount() {
        // Mode 1 gives 3 rows and mode 2 gives 2, matching the label arrays.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified by position alone, which getItemId also returns; there is no backing
        // item object.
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
        final NaviSelectViewHolder holder;
        // A view is inflated only when none is recycled. The holder stored in the tag lets later
        // binds skip findViewById.
        if (convertView == null) { // if it's not recycled, initialize some
            // attributes
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder = new NaviSelectViewHolder((Button) convertView
                    .findViewById(R.id.listview_item_btn));
            convertView.setTag(holder);
        } else {
            holder = (NaviSelectViewHolder) convertView.getTag();
        }

        // The text and the listener are reset on every bind because a recycled view may last have
        // shown another position.
        holder.button.setText(labels[position]);

        // click item handler
        holder.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // In mode 1, positions 0, 1 and 2 call replace, waypoint and extend. In mode 2,
                // position 0 calls waypoint and position 1 calls replace. Reordering a label array
                // therefore needs the matching case here changed too, or buttons will fire the
                // wrong action.
                switch (mode) {
                    case 1:
                        switch (position) {
                            case 0:
                                notifyReplaceDestination();
                                break;
                            case 1:
                                notifySetWaypoint();
                                break;
                            case 2:
                                notifyExtendDestination();
                                break;
                        }

                        break;
                    case 2:
                        switch (position) {
                            case 0:
                                notifySetWaypoint();
                                break;
                            case 1:
                                notifyReplaceDestination();
                                break;
                        }
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Each notify helper forwards to the callback with no arguments, so only the kind of action is
     * reported.
     */
    private void notifyExtendDestination() {
        callback.onExtendDestination();

    }

    private void notifySetWaypoint() {
        callback.onSetWaypoint();

    }

    private void notifyReplaceDestination() {
        callback.onReplaceDestination();

    }

    /**
     * Each method stands for one action a row can trigger; none of them receives the row or its
     * label.
     */
    public interface NaviSelectCallback {
        void onReplaceDestination();

        void onExtendDestination();

        void onSetWaypoint();

    }

    /**
     * View holder for the views we need access to
     */
    class NaviSelectViewHolder {
        Button button;

        public NaviSelectViewHolder(Button button) {
            this.button = button;

        }
    }
}
