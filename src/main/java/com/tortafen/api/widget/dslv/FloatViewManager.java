package com.tortafen.api.widget.dslv;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Makes the floating copy of a row that follows the finger while a DragSortListView drags it: a
 * picture of the row on a translucent background.
 */
public class FloatViewManager {
    private final ListView listView;
    private Bitmap floatBitmap;
    private int backgroundColor = Color.argb(0x80, 0, 0, 0);

    public FloatViewManager(ListView listView) {
        this.listView = listView;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** The floating copy of the row at the list position, or null when the row is not on screen. */
    public View onCreateFloatView(int position) {
        View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
            return null;
        }
        row.setPressed(false);
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new android.graphics.Canvas(floatBitmap));
        ImageView image = new ImageView(listView.getContext());
        image.setBackgroundColor(backgroundColor);
        image.setPadding(0, 0, 0, 0);
        image.setImageBitmap(floatBitmap);
        image.setLayoutParams(new ViewGroupParams(row.getWidth(), row.getHeight()));
        return image;
    }

    /** Called as the floating view moves: its top left corner and the touch point, in list coordinates. */
    public void onDragFloatView(View floatView, Point position, Point touch) {
    }

    public void onDestroyFloatView(View floatView) {
        if (floatView instanceof ImageView) {
            ((ImageView) floatView).setImageDrawable(null);
        }
        if (floatBitmap != null) {
            floatBitmap.recycle();
            floatBitmap = null;
        }
    }

    private static final class ViewGroupParams extends android.view.ViewGroup.LayoutParams {
        ViewGroupParams(int width, int height) {
            super(width, height);
        }
    }
}
