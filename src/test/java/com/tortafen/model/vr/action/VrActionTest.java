package com.tortafen.model.vr.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Voice phrases turned into actions, and the positions and places the voice actions use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VrActionTest {

    @Test
    public void goHomePhraseOpensTheLauncherAndOthersAreNotTaken() {
        Application app = RuntimeEnvironment.getApplication();
        CommonWakeupAction action = new CommonWakeupAction();
        assertEquals("回首頁", action.getAction(app, "回首頁"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("", action.getAction(app, "隨便說說"));
    }

    @Test
    public void mapPointsConvertToWgs84AndHomeNeedsAPlace() {
        // TWD97 (250000, 2544283) lies on the central meridian near 23°N.
        assertEquals(121.0, NaviAction.getTargetLon(250000, 2544283), 1e-4);
        assertEquals(23.0, NaviAction.getTargetLat(250000, 2544283), 1e-3);
        assertFalse(NaviAction.naviTo(RuntimeEnvironment.getApplication(), null, 0));
        assertFalse(NaviAction.checkNaviHomeInfo());
    }

}
