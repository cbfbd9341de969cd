package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIPrefSettingVehicleInfoTest {

    /** The vehicle's height, weight and width are saved, and the screen opened again shows them. */
    @Test
    public void savedVehicleDataIsShownAgain() {
        UIPrefSettingVehicleInfo screen = Robolectric.buildActivity(UIPrefSettingVehicleInfo.class).setup().get();
        assertTrue(screen.findViewById(R.id.EDIT_setting_vehicle_width).getHeight() > 0);
        fill(screen, "3500", "12000", "2500");
        screen.findViewById(R.id.BTN_Save).performClick();
        assertTrue(screen.isFinishing());

        UIPrefSettingVehicleInfo again = Robolectric.buildActivity(UIPrefSettingVehicleInfo.class).setup().get();
        assertEquals("3500", text(again, R.id.EDIT_setting_vehicle_height));
        assertEquals("12000", text(again, R.id.EDIT_setting_vehicle_weight));
        assertEquals("2500", text(again, R.id.EDIT_setting_vehicle_width));
    }

    /** A field that is not a number saves nothing and keeps the screen open. */
    @Test
    public void aFieldThatIsNoNumberSavesNothing() {
        UIPrefSettingVehicleInfo screen = Robolectric.buildActivity(UIPrefSettingVehicleInfo.class).setup().get();
        fill(screen, "3500", "", "2500");
        screen.findViewById(R.id.BTN_Save).performClick();
        assertFalse(screen.isFinishing());

        UIPrefSettingVehicleInfo again = Robolectric.buildActivity(UIPrefSettingVehicleInfo.class).setup().get();
        assertEquals("", text(again, R.id.EDIT_setting_vehicle_height));
    }

    private static void fill(UIPrefSettingVehicleInfo screen, String height, String weight, String width) {
        ((EditText) screen.findViewById(R.id.EDIT_setting_vehicle_height)).setText(height);
        ((EditText) screen.findViewById(R.id.EDIT_setting_vehicle_weight)).setText(weight);
        ((EditText) screen.findViewById(R.id.EDIT_setting_vehicle_width)).setText(width);
    }

    private static String text(UIPrefSettingVehicleInfo screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
