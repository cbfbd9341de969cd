package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;
import static com.tortafen.ui.info.PoiSearchFavoriteTest.follow;

/** Job 6: a place's around button opens the nearby page centred on that place: its fuel list puts the station nearest the place first (around the car another comes first). */
@RunWith(RobolectricTestRunner.class)
public class AroundFromPlaceTest {

    @After
    public void finishFetches() throws InterruptedException {
        OilPriceTest.finishFetches();
    }

    @Test
    public void aroundButtonSearchesAroundThePlace() {
        UIInfoPOIInfo place = PlacePageTest.place("捷運市政府站");

        place.findViewById(R.id.around_button).performClick();
        UIInfoAroundQuick quick = follow(place, UIInfoAroundQuick.class);
        quick.findViewById(R.id.btn_first).performClick();
        UIInfoSearchKindResult fuel = follow(quick, UIInfoSearchKindResult.class);
        ListView stations = fuel.findViewById(R.id.list);
        assertEquals("台塑石化松山站", ((TextView) stations.getChildAt(0).findViewById(R.id.textLeftTop)).getText().toString());
    }

    /** A place's parking button lists the parking lots around it, on the map or as a list. */
    @Test
    public void parkingButtonListsLotsAroundThePlace() throws InterruptedException {
        UIInfoPOIInfo place = PlacePageTest.place("台北101");

        // shown once licensed; the search behind it runs as the button starts it
        place.findViewById(R.id.parking_button).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(place).getNextStartedActivity();
        }
        assertEquals(UIInfoParkingLot.class.getName(), next.getComponent().getClassName());
        assertFalse(((java.util.ArrayList<?>) next.getSerializableExtra("dbKindResultList")).isEmpty());
        // the page opens on the map; its list item shows the list in the map's place
        UIInfoParkingLot lots = Robolectric.buildActivity(UIInfoParkingLot.class, next).setup().get();
        View map = lots.findViewById(R.id.map_surface), rows = lots.findViewById(R.id.parkingList);
        assertTrue(map.isShown() && !rows.isShown());
        lots.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(517));
        assertTrue(rows.isShown() && !map.isShown());
    }
}
