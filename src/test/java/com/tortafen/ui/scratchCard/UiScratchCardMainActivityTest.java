package com.tortafen.ui.scratchCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UiScratchCardMainActivityTest {

    private UiScratchCardMainActivity open(Intent intent) {
        return Robolectric.buildActivity(UiScratchCardMainActivity.class, intent).setup().get();
    }

    @Test
    public void eachButtonOpensItsActivationScreenWithTheLauncherRequest() {
        Intent start = new Intent().putExtra("LAUNCHER_REQ", "music");
        UiScratchCardMainActivity activity = open(start);
        int[] buttons = {R.id.buttonBarFirst, R.id.buttonBarSecond, R.id.buttonBarThird};
        String[] screens = {UiScratchCardMainActivity.SERIAL_NUMBER_SCREEN,
                UiScratchCardMainActivity.VIN_CODE_SCREEN, UiScratchCardMainActivity.MG_SCREEN};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
            assertEquals("music", next.getStringExtra("LAUNCHER_REQ"));
        }
    }

    @Test
    public void trialTimeoutTellsThatTheTrialHasEnded() {
        UiScratchCardMainActivity activity = open(new Intent().putExtra("testing_timeout", true));
        TextView message = activity.findViewById(R.id.scratchCardMessage);
        assertEquals(activity.getString(R.string.scratch_card_trial_ended), message.getText().toString());
    }

    /** A head unit stands in landscape: the screen there names its buttons and can tell the trial's end. */
    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheButtonsAreNamedAndTheTrialEndIsTold() {
        UiScratchCardMainActivity activity = open(new Intent().putExtra("testing_timeout", true));
        TextView message = activity.findViewById(R.id.scratchCardMessage);
        assertEquals(activity.getString(R.string.scratch_card_trial_ended), message.getText().toString());
        assertEquals(activity.getString(R.string.scratch_card_main_serial), ((TextView) activity.findViewById(R.id.buttonBarFirst)).getText().toString());
    }
}
