package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import com.tortafen.model.ListItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

/** Job 5: the charging-station search from the nearby page lists the EV charging stations around. */
@RunWith(RobolectricTestRunner.class)
public class ChargingStationTest {

    @Test
    public void chargingButtonListsStations() {
        UIInfoAroundQuick quick = Robolectric.buildActivity(UIInfoAroundQuick.class).setup().get();
        // the page's charging button (its binding's second button; shown in place of the first
        // where DeviceChecker.isDisabled() holds, which it never does on this device)
        quick.findViewById(R.id.buttonGridSecondButton).performClick();
        Intent next = shadowOf(quick).getNextStartedActivity();
        UIInfoSearchChargingStation stations = Robolectric.buildActivity(UIInfoSearchChargingStation.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = stations.findViewById(R.id.lv_kind_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("信義超級充電站", ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());
    }
}
