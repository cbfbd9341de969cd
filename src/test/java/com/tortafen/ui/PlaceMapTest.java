package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import app.res.ResId;
import com.tortafen.navi.NaviSearch;
import com.tortafen.ui.info.BaseNaviActivity;
import com.tortafen.ui.info.UIInfoAroundQuick;
import com.tortafen.ui.info.UIInfoMainA5i;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: a place shown on the map names it in the map's place panel, and its buttons act on it. */
@RunWith(RobolectricTestRunner.class)
public class PlaceMapTest {

    @Test
    public void placeOnMapShowsItsName() {
        UIInfoMainA5i menu = Robolectric.buildActivity(UIInfoMainA5i.class).setup().get();
        Intent intent = BaseNaviActivity.IntentFactory.createNdbIntent(menu, UIMap.class, NaviSearch.searchPoiOnly("台北101", 0).get(0));
        UIMap map = Robolectric.buildActivity(UIMap.class, intent).setup().get();
        assertEquals("台北101", ((TextView) map.findViewById(ResId.K9)).getText().toString());
        // its around button opens the nearby page
        map.findViewById(ResId.around_button).performClick();
        assertEquals(UIInfoAroundQuick.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
