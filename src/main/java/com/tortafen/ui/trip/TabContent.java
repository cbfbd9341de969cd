/*
 * Builds one tab's page by inflating a layout that holds a ViewSwitcher and a drag-sortable list,
 * then attaching a TripPlanAdapter over the given plan list. Dragging and dropping a row reorders
 * that list. The switcher shows child 0 when the list is empty and child 1 otherwise, both at
 * setup and whenever the adapter reports a change through its empty-state callback.
 */
package com.tortafen.ui.trip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import app.res.R;
import app.util.DebugLog;

import com.tortafen.api.widget.dslv.DragSortListView;
import com.tortafen.model.UploadPlanData;

import java.util.ArrayList;

class TabContent {

    View contentView;

    DragSortListView listView;

    TripPlanAdapter adapter;

    ViewSwitcher   viewSwitcher;

    Context context;

    UITripAttractions.RefreshMeunCallBack callback;

    /**
     * The call order matters because setupAdapter and setupListeners use listView and
     * viewSwitcher, which exist only after inflateViews. data must not be null, since its size is
     * logged first.
     */
    public TabContent(Context con,ArrayList data,UITripAttractions.RefreshMeunCallBack callback) {
        context = con;
        this.callback = callback;
        inflateViews();
        setupAdapter(data);
        setupListeners();
    }

    private void setupAdapter(ArrayList data) {
        DebugLog.logIfEnabled("TabContent","data.size():"+data.size());
        adapter = new TripPlanAdapter(context, data, new EmptyStateCallback() {

            @Override
            void onEmptyStateChanged(boolean isEmpty) {

                viewSwitcher.setDisplayedChild(isEmpty ? 0 : 1);
            }
        },callback);

        listView.setAdapter(adapter);

        this.viewSwitcher.setDisplayedChild(data.isEmpty() ? 0 : 1);
    }

    void inflateViews(){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.trip_plan_list_view,null);

        viewSwitcher = (ViewSwitcher) contentView.findViewById(R.id.viewSwitcher_trip_plan);

        listView = (DragSortListView) contentView.findViewById(R.id.list_plan);
    }

    void setupListeners(){

        listView.setDropListener(dropListener);
    }

    DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {

            // The list is the adapter's own list, so notifying redraws the new order. For example,
            // with [A,B,C] and a drop from 0 to 2, A is removed to leave [B,C], then inserted at 2
            // to give [B,C,A].
            if (from != to) {

                UploadPlanData item = (UploadPlanData) adapter.plans.get(from);
                adapter.plans.remove(item);
                adapter.plans.add(to, item);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
