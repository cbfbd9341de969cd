package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.MyApplication;
import com.tortafen.navi.NaviHelper;
import com.tortafen.model.navi.RemainInfo;
import com.tortafen.navi.NaviPathManager;
import com.tortafen.navi.RouteGuideController;
import com.tortafen.navi.jni.EngineApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.res.ResId;
import app.util.FormatUtils;

/** Simulation: a route set on the simulation screen is driven by the engine's demo, what is left drops over time, and the map's panel shows the engine's guidance. */
@RunWith(RobolectricTestRunner.class)
public class SimulationTest {

    @Test
    public void aSimulatedRouteDrivesAlongOverTime() throws Exception {
        GuidanceTest.startEngineWithLocation();
        RouteGuideController.getSecondaryTargets().setOrigin(NaviHelper.TargetPointFactory.createFromLonLat(121.5170, 25.0478, "台北車站"));
        RouteGuideController.getSecondaryTargets().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        UISetSimulate simulate = Robolectric.buildActivity(UISetSimulate.class).setup().get();
        // 加入途經點 shows the via-point row in its place
        assertTrue(!simulate.findViewById(ResId.fifthButton).isShown());
        simulate.findViewById(ResId.firstButton).performClick();
        assertTrue(simulate.findViewById(ResId.fifthButton).isShown() && !simulate.findViewById(ResId.firstButton).isShown());
        simulate.findViewById(ResId.drawableButton).performClick();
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
        route.findViewById(ResId.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(route).getNextStartedActivity();
        assertNotNull(guide);
        assertTrue(guide.getBooleanExtra("DoSimulate", false));
        org.robolectric.android.controller.ActivityController<MapViewActivity> shown = Robolectric.buildActivity(MapViewActivity.class, guide).setup();
        MapViewActivity map = shown.get();
        assertTrue(RouteGuideController.isDemoMode());
        RG_REMAIN_INFO start = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(start));

        // the engine service's timer (once a second) drives the demo along the route
        Thread.sleep(3500);
        RG_REMAIN_INFO later = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(later));
        assertTrue(start.dist + " -> " + later.dist, later.dist < start.dist);

        // the demo bar shows while the demo drives; its pause holds the car
        android.view.View bar = map.getUiPanels().getDemoBar();
        assertTrue(bar.isShown());
        // its close and pause buttons stand side by side, not one on the other
        assertTrue(bar.findViewById(app.res.R.id.playbackPrevButton).getLeft() >= bar.findViewById(app.res.R.id.playbackPlayButton).getRight());
        bar.findViewById(app.res.R.id.playbackPrevButton).performClick();
        assertTrue(EngineApi.Demo.isPause());

        // the panel shows the engine's guidance: the next turn's distance (to the guide point) and road, the time left
        Thread.sleep(1200);
        GuidanceTest.settle();
        NaviPathManager.GuideItemTracker tracker = ((MyApplication) map.getApplication()).getEngineService().getNavigationController().guideTracker;
        assertNotNull(tracker.getCurrentItem());
        String[] parts = FormatUtils.formatDistanceParts(tracker.getRemainDist());
        assertEquals(parts[0] + parts[1], map.getBinding().fifthLabel.getText().toString());
        assertEquals(String.valueOf(tracker.getCurrentItem().getRoadName()), map.getBinding().autofitText.getText().toString());
        RG_REMAIN_INFO now = new RG_REMAIN_INFO();
        EngineApi.RG_GetRemainInfo(now);
        assertEquals(RemainInfo.getRemainTime2(now), map.getBinding().secondLabel.getText().toString());
        // and so do NaviScreenLayout's guide view and info panel
        android.view.View guideView = map.getUiPanels().getTopGuideView();
        // the banner (its container at the screen's top) stands above 檢視 and the demo bar, and the button panel has room
        assertTrue(guideView.getBottom() <= map.getUiPanels().getMultiFunctionButton().getTop() && guideView.getBottom() <= bar.getTop());
        assertTrue(map.getUiPanels().getButtonPanel().getHeight() > 0 && map.getUiPanels().getInfoPanel().getTop() >= bar.getBottom());
        assertEquals(parts[0], text(guideView, app.res.R.id.txt_next_right_dir));
        assertEquals(parts[1], text(guideView, app.res.R.id.txt_distance));
        assertEquals(String.valueOf(tracker.getCurrentItem().getRoadName()), text(guideView, app.res.R.id.txt_next_guide));
        assertEquals(RemainInfo.getRemainDistance(), text(map.getUiPanels().getInfoPanel(), ResId.remainDistanceText));

        // leaving the map saves the trip so far
        shown.pause();
        assertTrue(EngineApi.TripRoute.getTripTotalDistance() > 0);

        // back on the map, the demo bar's close stops the simulated drive
        shown.resume();
        bar.findViewById(app.res.R.id.playbackPlayButton).performClick();
        assertTrue(!RouteGuideController.isDemoMode() && !EngineApi.RG_IsAble());
        assertTrue(!bar.isShown());
        // and the last turn's banner goes with it
        GuidanceTest.settle();
        assertTrue(!map.getBinding().fifthLabel.isShown() && !map.getBinding().autofitText.isShown());
    }

    /** In landscape the simulation screen opens on its map (the surface's id was not the one the map screens look up, and opening it threw). */
    @Test
    @Config(qualifiers = "land")
    public void theSimulationScreenOpensInLandscape() throws Exception {
        GuidanceTest.startEngineWithLocation();
        UISetSimulate simulate = Robolectric.buildActivity(UISetSimulate.class).setup().get();
        assertTrue(simulate.findViewById(ResId.map_surface).isShown() && simulate.findViewById(ResId.drawableButton).isShown());
        // the route screen's 開始導航 and the map's 路況 have room in landscape too (they stood past the screen's bottom)
        android.view.View start = Robolectric.buildActivity(RouteActivity.class).setup().get().findViewById(ResId.startButton);
        android.view.View traffic = Robolectric.buildActivity(MapViewActivity.class).setup().get().findViewById(app.res.R.id.btn_traffic);
        assertTrue(start.getHeight() > 0 && traffic.getHeight() > 0 && traffic.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    private static String text(android.view.View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
