package com.tortafen.ui.carService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import app.res.ResourceIds2;
import com.tortafen.ui.carService.service.CarRescueActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarServiceActivityTest {

    @Test
    public void serviceTabListsTheServicesAndOpensRescue() {
        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = hub.findViewById(ResourceIds2.car_service_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        Button rescue = grid.getAdapter().getView(0, null, grid).findViewById(ResourceIds2.item_button);
        assertEquals(hub.getString(app.res.ResourceIds4.carRescue), rescue.getText().toString());
        rescue.performClick();
        assertEquals(CarRescueActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
