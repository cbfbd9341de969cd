package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Job 5: the nearby quick page's fuel button lists the gas stations around, nearest first. */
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
    }
}
