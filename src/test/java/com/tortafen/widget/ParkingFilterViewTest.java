package com.tortafen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The parking list's filter bar: each tab selects itself and asks the list for its order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParkingFilterViewTest {

    @Test
    public void tappedTabIsSelectedAndAskedFor() {
        ParkingFilterView view = new ParkingFilterView(RuntimeEnvironment.getApplication());
        final List<String> asked = new ArrayList<>();
        view.setOnFiltering(new ParkingFilterView.OnFiltering() {
            @Override public void onAvailable() { asked.add("available"); }
            @Override public void onNearest() { asked.add("nearest"); }
            @Override public void onCheapest() { asked.add("cheapest"); }
        });

        view.getChildAt(2).performClick();
        view.getChildAt(1).performClick();

        assertEquals(List.of("cheapest", "nearest"), asked);
        assertTrue(view.getChildAt(1).isSelected());
        assertFalse(view.getChildAt(2).isSelected());
    }

    @Test
    public void availableTabGoesWithoutRealTimeData() {
        ParkingFilterView view = new ParkingFilterView(RuntimeEnvironment.getApplication());
        view.getChildAt(0).performClick();

        view.disableAvailableFilter();
        view.resetSelection();

        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertFalse(view.getChildAt(0).isSelected());
    }
}
