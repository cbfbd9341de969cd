package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;

import app.res.ResId;
import app.util.AppSettings;

import com.tortafen.widget.SettingsSwitchWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIPrefSettingVoiceSettingTest {

    /** The prompt switches and the voice volume are stored, and the screen opened again shows them. */
    @Test
    public void voiceSwitchesAndVolumeAreStored() {
        UIPrefSettingVoiceSetting screen = Robolectric.buildActivity(UIPrefSettingVoiceSetting.class).setup().get();
        SettingsSwitchWidget reroute = screen.findViewById(ResId.settingsTrafficSwitch);
        boolean wanted = !reroute.isChecked();
        reroute.setChecked(wanted);
        // a drag that ends at 0 is kept as the lowest gain, 1
        SeekBar volume = screen.findViewById(ResId.settingsVolumeSeekBar);
        volume.setProgress(0);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        assertEquals(1, AppSettings.getGain(screen));

        UIPrefSettingVoiceSetting again = Robolectric.buildActivity(UIPrefSettingVoiceSetting.class).setup().get();
        assertEquals(wanted, ((SettingsSwitchWidget) again.findViewById(ResId.settingsTrafficSwitch)).isChecked());
        assertEquals(1, ((SeekBar) again.findViewById(ResId.settingsVolumeSeekBar)).getProgress());
    }
}
