/*
 * Shows up to three floating trip markers over a frame. Each marker is a TripMarkerView, created
 * hidden at construction and kept in a fixed array. Callers position and fill a marker by index
 * through updatePanel, which also decides whether it shows, and setHighlight marks one of them.
 * Taps on a marker are forwarded to one AdapterView.OnItemClickListener, with the marker's index
 * as the position.
 */
package com.tortafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import navi.ui.RouteTripInfo;

public class RouteTripPanelLayout extends FrameLayout {

    public interface TripInfoOnLayoutListener {
        void onLayout();
    }

    /**
     * Fixed at three, and every index-taking method reads this array directly, so valid indexes
     * are 0 to 2.
     */
    private TripMarkerView[] panels = new TripMarkerView[3];
    private AdapterView.OnItemClickListener itemClickListener;

    public RouteTripPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanels();
    }

    private void initPanels() {
        for (int i = 0; i < panels.length; i++) {
            panels[i] = new TripMarkerView(getContext());
            panels[i].setVisibility(GONE);
            addView(panels[i], new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));

            // The index is copied to a final local so each lambda reports its own marker rather
            // than the loop counter.
            final int index = i;
            panels[i].setOnClickListener(view -> {
                notifyItemClick(index, view);
            });
        }
    }

    private void notifyItemClick(int index, View view) {
        // Only the position carries information: parent and view are passed as null and id as 0.
        // Nothing is reported until setOnItemClick is called.
        if (itemClickListener != null)
            itemClickListener.onItemClick(null, null, index, 0);
    }

    public TripMarkerView getPanel(int index) {
        return panels[index];
    }

    public void hideAll() {
        for (TripMarkerView markerView : panels) {
            markerView.setVisibility(GONE);
        }
    }

    public void updatePanel(int index, int x, int y, RouteTripInfo provider) {
        // A zero coordinate means the marker has no screen position, so (0, 120) gives GONE; a
        // flagged provider also hides the marker whatever its position.
        int displayType = x == 0 || y == 0 ? GONE : VISIBLE;
        getPanel(index).setPosition(x, y);
        getPanel(index).setInfoProvider(provider);
        displayType = !provider.isFlagged() ? displayType : GONE;
        getPanel(index).setVisibility(displayType);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        for (TripMarkerView tripMarkerView : this.panels) {
            tripMarkerView.invalidate();
        }
    }

    public void setChildOnLayoutMessage(TripInfoOnLayoutListener childOnLayoutMsgHandler) {
        panels[0].setChildOnLayoutMessage(childOnLayoutMsgHandler);
    }

    public void setHighlight(int index) {
        // Indexes above the array length return with highlights unchanged, while -1 clears every
        // highlight because no panel matches it.
        if (index > panels.length)
            return;

        for (int i = 0; i < panels.length; i++) {
            panels[i].setHighlighted(i == index);
        }
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
