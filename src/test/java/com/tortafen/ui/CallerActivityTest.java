package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tortafen.engine.struct.NDB_RESULT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.ResId;

/** A place handed in by another app is shown and can be driven to. */
@RunWith(RobolectricTestRunner.class)
public class CallerActivityTest {

    @Test
    public void calledPlaceIsRoutedTo() throws Exception {
        NDB_RESULT place = new NDB_RESULT();
        place.x = 121564000;
        place.y = 25033000;
        place.name1 = "台北101";
        Intent call = CallerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), place, "台北101");
        // nothing in the app opens it: other apps do, so the manifest lets them
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(call.getComponent(), 0).exported);
        CallerActivity screen = Robolectric.buildActivity(CallerActivity.class, call).setup().get();
        screen.findViewById(ResId.navi_goto_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(screen.getRouteManager().getDestination());
        assertEquals("台北101", screen.getRouteManager().getDestination().getTargetName());
    }
}
