package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import res.R;

/** Job 5: the nearby quick page's fuel button lists the gas stations around, nearest first; its categories list their places. */
@RunWith(RobolectricTestRunner.class)
public class AroundQuickTest {

    /** The fuel list syncs the fuel prices: that fetch ends within this test, not in a later one. */
    @After
    public void finishFetches() throws InterruptedException {
        OilPriceTest.finishFetches();
    }

    @Test
    public void fuelButtonListsStationsNearestFirst() {
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        quick.findViewById(R.id.btn_first).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        UIInfoSearchKindResult result = Robolectric.buildActivity(UIInfoSearchKindResult.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = result.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.textLeftTop)).getText().toString();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.textLeftTop)).getText().toString();
        assertEquals("台灣中油信義站", first);
        assertEquals("台塑石化松山站", second);
        // the fuel list's price strip is shown above the stations, with the prices or why there are none
        TextView prices = result.findViewById(R.id.oil_gas_info);
        assertTrue(prices.isShown());
        assertFalse(prices.getText().toString().isEmpty());
    }

    /** A category of the grid lists its places around. */
    @Test
    public void categoryCellListsItsPlaces() {
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        GridView grid = quick.findViewById(R.id.grid_kind);
        View cell = grid.getChildAt(3);
        String kind = ((TextView) cell.findViewById(R.id.gridItemText)).getText().toString();
        grid.performItemClick(cell, 3, 3);
        Intent next = shadowOf(quick).getNextStartedActivity();
        assertEquals(kind, next.getStringExtra("kind_name"));
        UIInfoSearchKindResult result = Robolectric.buildActivity(UIInfoSearchKindResult.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = result.findViewById(R.id.list);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    /** On a landscape screen the page has its quick buttons and grid too. */
    @Test
    @Config(qualifiers = "land")
    public void landscapePageOpensItsKinds() {
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        quick.findViewById(R.id.btn_first).performClick();
        assertEquals(UIInfoSearchKindResult.class.getName(), shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(((GridView) quick.findViewById(R.id.grid_kind)).getAdapter().getCount() > 0);
    }
}
