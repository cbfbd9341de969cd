package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.res.ResId;
import app.util.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The terms page: agreeing is remembered; leaving goes to the close screen and remembers nothing. */
@RunWith(RobolectricTestRunner.class)
public class UIDeclareActivityTest {

    @Test
    public void agreeIsRememberedAndExitCloses() {
        UIDeclareActivity terms = Robolectric.buildActivity(UIDeclareActivity.class).setup().get();
        assertFalse(AppSettings.isDeclareScreenShown(terms));
        terms.findViewById(ResId.btn_agree).performClick();
        assertTrue(AppSettings.isDeclareScreenShown(terms));
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());

        UIDeclareActivity again = Robolectric.buildActivity(UIDeclareActivity.class).setup().get();
        again.findViewById(ResId.btn_exit).performClick();
        assertEquals(CloseActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
