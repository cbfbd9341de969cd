package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.res.R;
import app.util.AppSettings;

import com.tortafen.widget.SettingsRadioButtonWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIPrefSettingParkingTest {

    /** Tapping the second option stores 1, and the screen opened again shows it checked. */
    @Test
    public void chosenOptionIsStoredAndShownAgain() {
        UIPrefSettingParking screen = Robolectric.buildActivity(UIPrefSettingParking.class).setup().get();
        SettingsRadioButtonWidget second = screen.findViewById(R.id.parking_option_1);
        assertEquals(screen.getString(R.string.parking_option_1), ((TextView) second.findViewById(R.id.textTitle)).getText().toString());

        second.findViewById(R.id.widgetContainer).performClick();
        assertEquals(1, AppSettings.ParkingSettingStore.getSettingParkingNormal(screen));

        UIPrefSettingParking again = Robolectric.buildActivity(UIPrefSettingParking.class).setup().get();
        assertTrue(((SettingsRadioButtonWidget) again.findViewById(R.id.parking_option_1)).isChecked());
        assertFalse(((SettingsRadioButtonWidget) again.findViewById(R.id.parking_option_0)).isChecked());
    }
}
