/*
 * Horizontal strip holding a list of highway facilities for the current route. init inflates the
 * layout, binds the container and list, and installs an adapter with an empty list. loadFacilities
 * asks HighwayGuide for items at the engine's current route sequence number and feeds them to the
 * adapter. It shows the strip only when more than one item comes back. The tab methods switch the
 * adapter's display mode.
 */
package com.tortafen.widget.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortafen.navi.HighwayGuide;
import com.tortafen.navi.NaviPathManager;
import com.tortafen.navi.ServiceAreaParkingCache;
import com.tortafen.navi.jni.EngineApi;

import adapter.PipParamsBuilderFactory;

import java.util.ArrayList;

import app.res.ResId;
import app.res.ResLayout;

public class HighwayFacilitiesView
        extends LinearLayout {

    private LinearLayout container;
    private ListView listView;
    private PipParamsBuilderFactory adapter;

    public HighwayFacilitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);

    }


    private void bindViews() {
        container = findViewById(ResId.highway_facilities_container);
        listView = findViewById(ResId.highway_facilities_list);

    }

    private void init(Context context) {

        inflate(context, ResLayout.highway_facilities, this);

        setOrientation(HORIZONTAL);

        bindViews();

        // The adapter starts empty, so the list is valid before the first loadFacilities call.
        adapter = new PipParamsBuilderFactory(context, new ArrayList());

        listView.setAdapter(adapter);
    }


    public void updateFacilities(ArrayList items, ServiceAreaParkingCache cache) {

        adapter.setData(items, cache);
    }

    /**
     * The first tab maps to display mode 1 and the third tab to mode 3.
     */
    public void selectFirstTab() {
        if (adapter != null)
            adapter.setDisplayMode(1);
    }

    public void selectThirdTab() {
        if (adapter != null)
            adapter.setDisplayMode(3);
    }


    public boolean loadFacilities(NaviPathManager naviPathManager, ServiceAreaParkingCache cache) {

        boolean isOnHighway = false;

        try {
            ArrayList items = HighwayGuide.getHighwayItems(naviPathManager, EngineApi.RG_GetSequenceNo());

            // A null item list returns false without changing visibility, leaving the previous
            // state on screen.
            if (items == null) {
                return false;
            }

            // A single item does not count as being on a highway. For example, size 1 gives false
            // and the strip goes GONE, while size 3 sets highway mode and loads the items.
            isOnHighway = items.size() > 1;

            if (isOnHighway) {

                adapter.setHighwayMode(true);
                updateFacilities(items, cache);

            }
        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }

        if (isOnHighway) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);

        }

        return isOnHighway;
    }


    public ListView getListView() {
        return listView;
    }


    /**
     * Shows or hides the inner container; the view's own padding is not changed.
     */
    public void setPadding(boolean b) {

        if (b) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }


    }
}
