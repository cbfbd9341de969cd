package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.ResourceIds4;

/**
 * The parking list's filter bar: three tabs, available spaces, nearest and cheapest. Tapping one
 * selects it and tells the listener. The available tab can be turned off when the lots give no
 * real-time space data.
 */
public class ParkingFilterView extends LinearLayout {

    public interface OnFiltering {
        void onAvailable();

        void onNearest();

        void onCheapest();
    }

    private static final int AVAILABLE = 0;
    private static final int NEAREST = 1;
    private static final int CHEAPEST = 2;

    private final TextView[] tabs = new TextView[3];
    private OnFiltering listener;

    public ParkingFilterView(Context context) {
        this(context, null);
    }

    public ParkingFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] labels = {ResourceIds4.parking_filter_available, ResourceIds4.parking_filter_nearest,
                ResourceIds4.parking_filter_cheapest};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 16, 0, 16);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs[i] = tab;
        }
    }

    public void setOnFiltering(OnFiltering listener) {
        this.listener = listener;
    }

    public void enableAvailableFilter() {
        tabs[AVAILABLE].setEnabled(true);
        tabs[AVAILABLE].setVisibility(VISIBLE);
    }

    public void disableAvailableFilter() {
        tabs[AVAILABLE].setEnabled(false);
        tabs[AVAILABLE].setVisibility(GONE);
    }

    /** Clears the selected tab without telling the listener. */
    public void resetSelection() {
        for (TextView tab : tabs) {
            tab.setSelected(false);
        }
    }

    void select(int index) {
        resetSelection();
        tabs[index].setSelected(true);
        if (listener == null) {
            return;
        }
        switch (index) {
            case AVAILABLE:
                listener.onAvailable();
                break;
            case NEAREST:
                listener.onNearest();
                break;
            default:
                listener.onCheapest();
                break;
        }
    }
}
