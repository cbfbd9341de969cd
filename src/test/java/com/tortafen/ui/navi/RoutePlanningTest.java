package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tortafen.MyApplication;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;
import com.tortafen.utility.TargetBackupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import app.res.ResId;
import app.util.AppSettings;

/** From the map: a destination is planned from the car position through the engine, the route screen shows it, its start opens guidance, and the route list shows the road to drive. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    static Intent waitForStart(MapViewActivity map) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(map).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** TargetBackupHelper's state lasts as long as the process: a new process starts it afresh. */
    static void newProcess() throws Exception {
        String[][] fields = {{"state", "0"}, {"backupCount", "-1"}};
        for (String[] f : fields) {
            Field field = TargetBackupHelper.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.setInt(null, Integer.parseInt(f[1]));
        }
        Field activity = TargetBackupHelper.class.getDeclaredField("activity");
        activity.setAccessible(true);
        activity.set(null, null);
    }

    @Test
    public void aDestinationPlannedFromTheCarShowsItsDistanceAndTime() throws Exception {
        newProcess();
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent engine = new Intent(app, EngineService.class);
        EngineService service = Robolectric.buildService(EngineService.class, engine).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), service.onBind(engine));
        ((MyApplication) app).startEngineService();
        shadowOf(Looper.getMainLooper()).idle();

        // no route from an earlier plan in this process
        EngineApi.UI_RouteCancel(false);
        for (int i = 0; i < 3; i++) EngineApi.SYS_ResetRPPos(i, true);
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        IPOINT tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        map.getRouteManager().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        map.startRouteGuidance();

        Intent next = waitForStart(map);
        assertNotNull(next);
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        int dist = EngineApi.RG_GetTotalDist(0);
        assertEquals(Math.hypot(tower.x - station.x, tower.y - station.y) * 1.3, dist, 2);

        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, next).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        String shown = ((TextView) route.findViewById(ResId.distanceText)).getText() + " "
                + ((TextView) route.findViewById(ResId.timeText)).getText();
        assertTrue(shown, shown.contains(String.format("%.1f", dist / 1000.0)));
        int time = EngineApi.RG_GetTotalTime(0);
        assertTrue(shown, shown.contains((time / 60) + "分"));
        // the route's mode name is the routing-mode button; the road list shows in the map's place from the menu
        assertEquals(route.findViewById(ResId.routingModeLayout), route.findViewById(ResId.titleView).getParent());
        assertTrue(!route.findViewById(ResId.routeList).isShown());
        shadowOf(route).clickMenuItem(512);
        assertTrue(route.findViewById(ResId.routeList).isShown() && !route.findViewById(ResId.map_surface).isShown());

        // start: guidance on the map, the whole route still to drive
        route.findViewById(ResId.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(route).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(MapViewActivity.class.getName(), guide.getComponent().getClassName());
        Robolectric.buildActivity(MapViewActivity.class, guide).setup();
        assertTrue(EngineApi.RG_IsAble());
        RG_REMAIN_INFO remain = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(remain));
        assertEquals(dist, remain.dist);

        // the route list (from the navigation menu) shows the road still to drive
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView roads = list.findViewById(ResId.listView);
        assertTrue(roads.isShown());
        assertEquals("台北101", ((TextView) roads.getChildAt(0).findViewById(res.Ids.route_item_road_name)).getText().toString());
        // its road opens on the map with the road's panel, not the camera panel's buttons (no camera on it)
        roads.performItemClick(roads.getChildAt(0), 0, 0);
        Intent road;
        do road = shadowOf(list).getNextStartedActivity(); while (!UIRouteListMapActivity.class.getName().equals(road.getComponent().getClassName()));
        UIRouteListMapActivity roadMap = Robolectric.buildActivity(UIRouteListMapActivity.class, road).setup().get();
        assertTrue(roadMap.findViewById(res.ViewIds.routeRoadName).isShown() && !roadMap.findViewById(res.ViewIds.nextCameraButton).isShown());

        // the app started again, no route set: the map offers the started route back, and its
        // confirm plans it again
        newProcess();
        EngineApi.UI_RouteCancel(false);
        MapViewActivity reopened = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        String message = ((TextView) offer.findViewById(res.ViewIds.TV_DIALOG)).getText().toString();
        assertTrue(message, message.contains("台北101"));
        offer.findViewById(res.ViewIds.DIALOG_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent again = waitForStart(reopened);
        assertEquals(RouteActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("isBackupTrip", false));
        assertEquals("台北101", reopened.getRouteManager().getDestination().getTargetName());
    }

    /** The map closed while its offer of the backed-up route counts down: the end of the countdown takes up no route. */
    @Test
    public void theOffersCountdownEndingAfterTheMapClosedTakesUpNoRoute() throws Exception {
        newProcess();
        Application app = GuidanceTest.startEngineWithLocation();
        AppSettings.setBackupDestination(app, NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        map.finish();
        // the countdown lasts six seconds
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the offer not accepted, so no route is taken up
        assertFalse(TargetBackupHelper.isConfirmed() || TargetBackupHelper.advanceIfReady());
    }

    /** A place handed to the engine service to plan (the AIDL's startNavigation with navigate) opens the map, which plans the route to it. */
    @Test
    public void aPlaceHandedInToPlanOpensTheMapAndPlansTheRoute() throws Exception {
        Application app = GuidanceTest.startEngineWithLocation();
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        ((MyApplication) app).getEngineService().startRoute("台北101", "台北市", "信義區", "", 25.0340, 121.5645, 9, "", true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), open.getComponent().getClassName());
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, open).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent next = waitForStart(map);
        assertEquals(RouteActivity.class.getName(), next.getComponent().getClassName());
        IPOINT tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        assertEquals(Math.hypot(tower.x - station.x, tower.y - station.y) * 1.3, EngineApi.RG_GetTotalDist(0), 2);
    }

    /** With no place handed in, the map's own target, a fixed place missing from the map data, is the empty target. */
    @Test
    public void theMapsOwnTargetMissingFromTheMapDataIsTheEmptyTarget() throws Exception {
        GuidanceTest.startEngineWithLocation();
        MapViewActivity.openMap(null);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        assertEquals("", map.getRouteTarget().getTargetName());
    }

    /** The route-list map resizes its camera panel once on layout and then settles (no endless relayout). */
    @Test(timeout = 120000)
    public void theRouteListMapSettlesWithItsCameraPanelAtHalfTheScreen() {
        UIRouteListMapActivity screen = Robolectric.buildActivity(UIRouteListMapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup.LayoutParams lp = screen.findViewById(res.ViewIds.cctvPanel).getLayoutParams();
        android.graphics.Point size = app.util.AppUtils.getDisplaySize(screen);
        assertEquals(size.y / 2, lp.height);
    }
}
