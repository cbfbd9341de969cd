package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res.R;
import app.util.AppSettings;

import com.tortafen.widget.SettingsRadioButtonWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIHudSettingsTest {

    /** The HUD screen names its two modes; tapping the first stores mode 0 and tells the HUD app to refresh. */
    @Test
    public void choosingTheFirstModeStoresItAndRefreshesTheHud() {
        UIHudSettings screen = Robolectric.buildActivity(UIHudSettings.class).setup().get();
        SettingsRadioButtonWidget first = screen.findViewById(R.id.settingsRadioFirst);
        SettingsRadioButtonWidget second = screen.findViewById(R.id.settingsRadioSecond);
        assertEquals(screen.getString(R.string.hud_mode_0), ((TextView) first.findViewById(R.id.textTitle)).getText().toString());
        assertTrue(((RadioButton) second.findViewById(R.id.radioButton)).isChecked());

        first.findViewById(R.id.widgetContainer).performClick();

        assertEquals(0, AppSettings.getSpHudSettings(screen));
        assertTrue(((RadioButton) first.findViewById(R.id.radioButton)).isChecked());
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.tortafen.naviking.hud.refresh", refresh.getAction());
    }
}
