/*
 * Wraps whichever ListView or HorizontalListView was passed to setView, forwarding adapter get and
 * set calls and posting a deferred selection or scroll to it. Every method checks the ListView
 * field first, so if both fields were set it wins. With neither set, each call does nothing or
 * returns null.
 */
package com.tortafen.widget;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tortafen.widget.adapter.KmptRouteNodeAdapter;

/**
 * The listView(horizontal listview) and adapter holder.
 *
 */
public class AdapterListHolder {
    ListView listView;
    HorizontalListView horizontalListView;

    public ListAdapter getAdapter() {
        ListAdapter adapter = null;
        if (listView != null) {
            adapter = listView.getAdapter();
        } else if (horizontalListView != null) {
            adapter = horizontalListView.getAdapter();
        }
        return adapter;
    }

    /**
     * Null and views of any other type leave both fields unchanged, and a later view does not
     * clear an earlier one of the other kind.
     */
    public void setView(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ListView) {
            this.listView = (ListView) view;
        } else if (view instanceof HorizontalListView) {
            this.horizontalListView = (HorizontalListView) view;
        }
    }

    public void setAdapter(KmptRouteNodeAdapter adapter) {
        if(listView != null) {
            listView.setAdapter(adapter);
        } else if(horizontalListView != null) {
            horizontalListView.setAdapter(adapter);
        }
    }

    /**
     * position<1時，不再往下選position
     * @param position
     */
    public void selectPosition(int position) {

       // Negative positions do nothing. A position of one or more moves back by one, so 3 selects
       // item 2, while 0 stays 0.
       if(position > -1) {

           final boolean isNext = position >= 1;
           if(isNext) {
               position = position-1;
           }

           final int target=position;

           if(listView != null) {
               listView.requestFocusFromTouch();
               listView.clearFocus();

               // The selection is posted so it runs from the view's message queue after the focus
               // changes above.
               listView.post(new Runnable() {
                   @Override
                   public void run() {
                       listView.setSelection(target);
                   }
               });
           } else if(horizontalListView != null) {
               horizontalListView.requestFocusFromTouch();
               horizontalListView.clearFocus();
               horizontalListView.post(new Runnable() {
                   @Override
                   public void run() {
                       HorizontalListView view = horizontalListView;
                       // The horizontal list has no setSelection here, so it scrolls to the offset
                       // that getItemOffset computes for the target item.
                       view.scrollToOffset(HorizontalListView.getItemOffset(view, target));
                   }
               });
           }
       }
    }
}
