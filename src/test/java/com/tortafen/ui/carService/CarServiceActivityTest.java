package com.tortafen.ui.carService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import app.res.ResourceIds2;
import com.tortafen.model.ListItem;
import com.tortafen.ui.carService.service.CarRescueActivity;
import com.tortafen.ui.info.UIInfoSearchKindResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import res.R;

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

    @Test
    public void eachServiceCategoryListsItsPlaces() {
        CarServiceActivity hub = Robolectric.buildActivity(CarServiceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = hub.findViewById(ResourceIds2.car_service_gridview);
        String[] listed = {"信義拖吊場", "松山汽機車美容", "信義汽車保養廠"};
        for (int i = 0; i < listed.length; i++) {
            grid.getAdapter().getView(i + 1, null, grid).findViewById(ResourceIds2.item_button).performClick();
            UIInfoSearchKindResult kinds = Robolectric.buildActivity(UIInfoSearchKindResult.class, shadowOf(hub).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = kinds.findViewById(R.id.list);
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(listed[i], ((ListItem) list.getAdapter().getItem(0)).getTextLeftTop());
        }
    }
}
