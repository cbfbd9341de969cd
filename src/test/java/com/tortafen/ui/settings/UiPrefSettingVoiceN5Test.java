package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.res.R;
import app.util.AppSettings;

import com.tortafen.widget.SettingsSelectButtonWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UiPrefSettingVoiceN5Test {

    /** Tapping the other beep stores it and moves the check; tapping the checked one changes nothing. */
    @Test
    public void choosingTheOtherBeepStoresIt() {
        UiPrefSettingVoiceN5 screen = Robolectric.buildActivity(UiPrefSettingVoiceN5.class).setup().get();
        SettingsSelectButtonWidget first = screen.findViewById(R.id.voice_option_0);
        SettingsSelectButtonWidget second = screen.findViewById(R.id.voice_option_1);
        assertTrue(first.isChecked());

        tap(second);
        assertEquals(1, AppSettings.VrBeepStore.getVrBeepSoundType(screen));
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());

        tap(second);
        assertEquals(1, AppSettings.VrBeepStore.getVrBeepSoundType(screen));
        assertTrue(second.isChecked());
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
