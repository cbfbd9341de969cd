package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.res.R;
import app.util.AppSettings;

import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.widget.SettingsSwitchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UISettingsOtherActivityTest {

    /** "Restore all settings", once confirmed, puts the changed settings back to their defaults. */
    @Test
    public void restoreAllSettingsBringsBackTheDefaults() {
        UISettingsOtherActivity screen = Robolectric.buildActivity(UISettingsOtherActivity.class).setup().get();
        ((SettingsSwitchWidget) screen.findViewById(R.id.switch_pip)).setChecked(true);
        AppSettings.VrBeepStore.setVrBeepSoundType(screen, 1);
        assertTrue(AppSettings.isPipEnabled(screen));

        // the tap lands on the button's inner row, which carries its listener
        screen.findViewById(R.id.btn_recovery).findViewById(app.res.ResourceIds2.widgetContainer).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(res.ViewIds.DIALOG_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(AppSettings.isPipEnabled(screen));
        assertEquals(0, AppSettings.VrBeepStore.getVrBeepSoundType(screen));
    }
}
