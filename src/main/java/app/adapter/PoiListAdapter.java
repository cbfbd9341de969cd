/*
 * Binds point-of-interest rows from ListItem objects using the poiListItem layout. getView hands
 * each item to the static bindPoiView, which reuses or inflates the row, sets the icon and two
 * text lines, and marks selection with a color loaded once into a static field.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ResId;
import app.res.ResLayout;
import app.res.StringIds;
import app.util.ItemBitmapHelper;

import app.util.AppUtils;
import com.tortafen.model.ListItem;

import java.util.ArrayList;

public class PoiListAdapter extends ItemBitmapHelper {

    /**
     * -1 means the color has not been read yet. Once read it stays for the process and is
     * independent of ListItemAdapter's cache.
     */
    static int highlightColor = -1;

    public PoiListAdapter(Context context, ArrayList items) {
        super(context, items, ResLayout.poiListItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = (ListItem) items.get(position);
        return bindPoiView(context, convertView, item);

    }

    static protected RelativeLayout bindPoiView(Context context, View view, ListItem item) {

        RelativeLayout r = null;
        // Any non-null view is reused as it is, so it must be a RelativeLayout holding the same
        // child ids.
        if (view == null) {
            r = (RelativeLayout) inflateLayout(context, ResLayout.poiListItem);
        } else {
            r = (RelativeLayout) view;
        }
        TextView textLeftTop = (TextView) r.findViewById(ResId.textLeftTop);
        TextView textLeftBottom = (TextView) r.findViewById(ResId.textLeftBottom);
        ImageView img = (ImageView) r.findViewById(ResId.itemIcon);

        ItemBitmapHelper.IconHelper.setIcon(item, img, AppUtils.getScreenSizeType(img.getContext()));
        if (textLeftTop != null) {
            textLeftTop.setText(item.getTextLeftTop());
        }
        if (textLeftBottom != null) {
            textLeftBottom.setText(item.getTextLeftBottom());
        }

        if (highlightColor == -1) {
            highlightColor = context.getResources().getColor(StringIds.stringItemS);
        }
        if (item.getSelected()) {
            r.setBackgroundColor(highlightColor);

        } else {
            // The transparent background clears a selection color left on a reused row.
            r.setBackgroundColor(0x00000000);
        }
        return r;

    }
}
