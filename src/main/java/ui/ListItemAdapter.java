package ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortafen.model.ListItem;

/**
 * Result-list rows for the POI lists: the list row of app.adapter.ListItemAdapter, with an
 * optional colour for the first line of the highlighted row.
 */
public final class ListItemAdapter {
    private ListItemAdapter() {
    }

    public static RelativeLayout setPoiLayout(Context context, int position, View convertView, ListItem item, String keyword) {
        return app.adapter.ListItemAdapter.bindView(context, position, convertView, item, keyword);
    }

    /** highlightTextColor is an ARGB colour for the first line. */
    public static RelativeLayout setPoiLayout(Context context, int position, View convertView, ListItem item, String keyword,
            int highlightTextColor) {
        return app.adapter.ListItemAdapter.bindViewFull(context, position, convertView, item, keyword, null, false, highlightTextColor);
    }
}
