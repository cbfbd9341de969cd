/*
 * Shows ListItem rows through ListItemAdapter.setPoiLayout and draws the row at selectedPosition
 * with a highlight text color. setSelectedPosition refreshes the list by itself, but setItems does
 * not, so callers must call notifyDataSetChanged after it.
 */
package app.ui.resultlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.tortafen.model.ListItem;

import ui.ListItemAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import app.res.StringIds;

public final class PoiListAdapter extends BaseAdapter {
   /**
    * Starts at 0, so the first row is highlighted until another position is set.
    */
   private int selectedPosition;
   private final Context context;
   private ArrayList items;
   private int colorRes;

   public PoiListAdapter(Context mContext, int colorRes) {
      super();
      this.context = mContext;
      this.items = new ArrayList();
      this.colorRes = colorRes;
   }

   private final View createPoiLayout(int position, View convertView, ViewGroup parent, ListItem it) {
      it.setShowExtraDataFlag(false);
      it.showListNumber();
      RelativeLayout layout = ListItemAdapter.setPoiLayout(this.context, position, convertView, it, "");
      return layout;
   }

   private final View createHighlightedLayout(int position, View convertView, ViewGroup parent, ListItem it, int highlightTextColor) {
      it.setShowExtraDataFlag(false);
      it.showListNumber();
      RelativeLayout layout = ListItemAdapter.setPoiLayout(this.context, position, convertView, it, "", highlightTextColor);
      return layout;
   }

   public final void setSelectedPosition(int selectedPosition) {
      this.selectedPosition = selectedPosition;
      this.notifyDataSetChanged();
   }

   public final void setItems(List listItems) {
      this.items.clear();
      // Copies the element references into the adapter's own list, so later changes to the
      // caller's list are not seen.
      this.items.addAll((Collection)listItems);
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
      // Every row reports id 0, so ids cannot tell rows apart.
      return 0L;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ListItem it = (ListItem)this.items.get(position);
      // The highlight color is resolved from StringIds.stringItemR each time the selected row is
      // drawn. convertView is passed on in both branches so rows can be reused.
      return position == this.selectedPosition ? this.createHighlightedLayout(position, convertView, parent, it, ContextCompat.getColor(this.context, StringIds.stringItemR)) : this.createPoiLayout(position, convertView, parent, it);
   }
}
