package com.tortafen.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ListAdapter;

import app.binding.ButtonRowBindingBase;
import app.binding.ButtonListBaseBinding;
import app.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The voice introduction leads to the voice screen; the help lists the spoken commands. */
@RunWith(RobolectricTestRunner.class)
public class VrVoiceIntroHelpActivityTest {

    @Test
    public void skippingTheIntroOpensTheVoiceScreenAndHidesTheIntroNextTime() {
        VrVoiceIntroActivity intro = Robolectric.buildActivity(VrVoiceIntroActivity.class).setup().get();
        AppSettings.setShowVrIntroduce(intro, true);
        ButtonRowBindingBase binding = ReflectionHelpers.getField(intro, "binding");
        binding.buttonPrimary.performClick();

        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(VrVoiceMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(AppSettings.isVrIntroduceShown(intro));
    }

    @Test
    public void theIntroNamesItsButtonsAndRunsTheRecordingAnimation() {
        VrVoiceIntroActivity intro = Robolectric.buildActivity(VrVoiceIntroActivity.class).setup().get();
        ButtonRowBindingBase binding = ReflectionHelpers.getField(intro, "binding");
        assertEquals("略過", binding.buttonPrimary.getText().toString());
        assertEquals("開始", binding.buttonSecondary.getText().toString());
        assertTrue(((AnimationDrawable) binding.iconView.getDrawable()).isRunning());
    }

    @Test
    public void helpListsEachCommandWithItsPhrases() {
        VrVoiceHelpActivity help = Robolectric.buildActivity(VrVoiceHelpActivity.class).setup().get();
        ButtonListBaseBinding binding = ReflectionHelpers.getField(help, "binding");
        ListAdapter rows = binding.listView.getAdapter();
        assertTrue(rows.getCount() > 0);
        // the list stands under the 常見問題 button, not behind it
        assertTrue(binding.listView.getTop() >= binding.rightButton.getBottom());
        assertEquals(help.getResources().getStringArray(app.res.LayoutIds.layoutItem16).length, rows.getCount());
    }
}
