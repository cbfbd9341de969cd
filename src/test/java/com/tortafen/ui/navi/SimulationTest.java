package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.ResourceIds2;

/** Simulation: a route set on the simulation screen is driven by the engine's demo, and what is left drops over time. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

    @Test
    public void aSimulatedRouteDrivesAlongOverTime() throws Exception {
        GuidanceTest.startEngineWithLocation();
        RouteGuideController.getSecondaryTargets().setOrigin(NaviHelper.TargetPointFactory.createFromLonLat(121.5170, 25.0478, "台北車站"));
        RouteGuideController.getSecondaryTargets().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        UISetSimulate simulate = Robolectric.buildActivity(UISetSimulate.class).setup().get();
        simulate.findViewById(ResourceIds2.drawableButton).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(simulate).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, next).setup().get();
        GuidanceTest.settle();
        route.findViewById(ResourceIds2.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(route).getNextStartedActivity();
        assertNotNull(guide);
        assertTrue(guide.getBooleanExtra("DoSimulate", false));
        Robolectric.buildActivity(MapViewActivity.class, guide).setup();
        assertTrue(RouteGuideController.isDemoMode());
        RG_REMAIN_INFO start = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(start));

        // the engine service's timer (once a second) drives the demo along the route
        Thread.sleep(3500);
        RG_REMAIN_INFO later = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(later));
        assertTrue(start.dist + " -> " + later.dist, later.dist < start.dist);
    }
}
