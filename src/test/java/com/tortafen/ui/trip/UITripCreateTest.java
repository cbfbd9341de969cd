package com.tortafen.ui.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.util.AppSettings;

import com.tortafen.model.PlanMainData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import trip.TripManager;

/** The trip planner: a new plan is named, stored, and opened for adding its attractions. */
@RunWith(RobolectricTestRunner.class)
public class UITripCreateTest {

    @Test
    public void namedPlanIsStoredAndOpensItsAttractions() {
        UITripCreate create = Robolectric.buildActivity(UITripCreate.class,
                UITripCreate.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), new String[] {""})).setup().get();
        create.titleEdit.setText("花蓮三日遊");
        create.onOptionsItemSelected(new RoboMenuItem(8388608));

        String planId = AppSettings.TripPlanStore.getCurrentPlanId(create);
        PlanMainData stored = TripManager.PlanStore.loadPlanByLocalId(create, planId);
        assertNotNull(stored);
        assertEquals("花蓮三日遊", stored.mPlanName);
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(UITripAttractions.class.getName(), next.getComponent().getClassName());
    }
}
