/*
 * Fills a grid with icon-and-label cells from a list of GridViewItem objects. getView reuses or
 * inflates a cell, sizes it to a third of the grid's current height, then sets the label and icon.
 * setIconImage and setTextSizeForMode read the public largeMode flag on every bind, so changing it
 * affects only cells bound afterwards. The inflater is created the first time a cell must be
 * inflated and is kept for later ones.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.DimenIds;
import app.res.ResId;
import app.res.ResLayout;

import com.tortafen.model.GridViewItem;

import java.util.ArrayList;
import java.util.List;

public class GridItemAdapter extends BaseAdapter {

    /**
     * Replaced by the list passed to the constructor; every element must be a GridViewItem, since
     * getView casts it.
     */
    private List items = new ArrayList();
    private LayoutInflater inflater;
    private Context context;

    private boolean isChecked = false;

    private GridView gridView;

    public boolean largeMode = false;

    public GridItemAdapter(Context context, GridView gridView, List items) {
        this.context = context;
        this.gridView = gridView;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids follow list order and shift if items are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // three rows fill the grid's height
        AbsListView.LayoutParams lp = null;
        if (gridView != null) {
            // Before the grid is laid out its height is 0, so no row params are built and the cell
            // keeps those from its layout; with a grid height of 900 px each cell gets 300 px.
            int height = gridView.getHeight();
            if (height > 0) {
                lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, height / 3);
            }
        }


        GridViewItem item = (GridViewItem) getItem(position);
        Bitmap s = item.getIconBitmap();
        int id = item.getIconResId();
        LinearLayout cell = null;

        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
            // Inflated with no parent, so the root's own layout params are not applied; the params
            // built above replace them once the grid has a height.
            cell = (LinearLayout) inflater.inflate(ResLayout.gridItemLayout, null);
            // Only freshly inflated cells have their background cleared; a recycled cell keeps
            // whatever background it already has.
            if (isChecked) {
                clearItemBackground(cell);
            }
        } else {
            cell = (LinearLayout) convertView;
        }

        TextView txtMenu = (TextView) cell.findViewById(ResId.gridItemText);
        ImageView imgIcon = (ImageView) cell.findViewById(ResId.gridItemIcon);

        txtMenu.setText(item.getIconName());
        setIconImage(imgIcon, s, id);

        if (lp != null) {
            cell.setLayoutParams(lp);
        }

        setTextSizeForMode(context, txtMenu);

        return cell;
    }

    private void setTextSizeForMode(Context context, TextView tv) {
		if(largeMode){
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.dimenSlotF));
		} else {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(DimenIds.dimenSlotE));
		}
	}

    private void clearItemBackground(LinearLayout cell) {
        LinearLayout root = (LinearLayout) cell.findViewById(ResId.gridItemRoot);
        if (root != null) {
            root.setBackgroundResource(0);
        }
    }

    private void setIconImage(ImageView imgIcon, Bitmap s, int id) {
        // A bitmap takes priority over the resource id; the id is used only when the item has no
        // bitmap.
        if (s != null) {
            imgIcon.setImageBitmap(s);
        } else {
            imgIcon.setImageResource(id);
        }

        // The icon is kept square: width and height take the same dimension, one value in
        // largeMode and another otherwise.
        ViewGroup.LayoutParams lp = imgIcon.getLayoutParams();
		if(largeMode){
			lp.height = (int) context.getResources().getDimension(DimenIds.dimenSlotH);
			lp.width  = (int) context.getResources().getDimension(DimenIds.dimenSlotH);
		} else {
			lp.height = (int) context.getResources().getDimension(DimenIds.dimenSlotI);
			lp.width  = (int) context.getResources().getDimension(DimenIds.dimenSlotI);
		}

        imgIcon.setLayoutParams(lp);
    }
}
