package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tortafen.MyApplication;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.model.navi.RemainInfo;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;
import com.tortafen.utility.MultiFunctionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import app.res.R;
import app.res.ResId;
import app.res.ResourceIds4;
import app.util.LocationService;

/** Guidance moves along: a GPS fix reaches the engine through LocationService and what is left to drive drops. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    /**
     * As the program starts: location permission is granted (OpeningActivity) before the engine
     * service connects, which makes LocationService and its listeners. The service is a process
     * singleton, so one made by an earlier test's application is dropped first, and so is the
     * engine timer's loop, which runs the work of the service that started it.
     */
    public static Application startEngineWithLocation() throws Exception {
        Field single = LocationService.class.getDeclaredField("instance");
        single.setAccessible(true);
        single.set(null, null);
        com.tortafen.service.UiTimerService.Companion.getOrCreate().cancelTimer();
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent engine = new Intent(app, EngineService.class);
        EngineService service = Robolectric.buildService(EngineService.class, engine).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), service.onBind(engine));
        ((MyApplication) app).startEngineService();
        shadowOf(Looper.getMainLooper()).idle();
        EngineApi.UI_RouteCancel(false);
        // an earlier test's route parts stay in NaviPathManager's process-wide snapshot
        ((MyApplication) app).getEngineService().getNavigationController().clearSnapshot();
        for (int i = 0; i < 3; i++) EngineApi.SYS_ResetRPPos(i, true);
        return app;
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aGpsFixMovesTheCarAndTheRemainingDistanceDrops() throws Exception {
        Application app = startEngineWithLocation();
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        // the remaining-info type chosen in the settings (2: the time left)
        com.tortafen.navi.NaviPrefs.RoadViewSettings.setArriveInfoType(app, 2);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        map.getRouteManager().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        map.startRouteGuidance();
        for (int i = 0; i < 40 && !EngineApi.RG_IsAble(); i++) settle();
        map.onNaviRefresh();
        String remainInfo = ((android.widget.TextView) map.findViewById(ResId.remainInfoText)).getText().toString();
        assertTrue(remainInfo, remainInfo.startsWith(app.getString(ResourceIds4.remainTimeTitle)));
        RG_REMAIN_INFO before = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(before));
        String shownBefore = RemainInfo.getRemainDistance();

        // the fix comes from the location manager that LocationService listens to (its attribution context's)
        Field f = LocationService.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        LocationManager manager = (LocationManager) f.get(LocationService.getInstance(app));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5400);
        fix.setLatitude(25.0410);
        fix.setAccuracy(5);
        fix.setSpeed(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        settle();

        IPOINT car = EngineApi.SYS_GetCarPos();
        IPOINT expected = EngineApi.PROJ_WGS84toMAP(121.5400, 25.0410);
        assertEquals(expected.x, car.x, 2);
        assertEquals(expected.y, car.y, 2);
        RG_REMAIN_INFO after = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(after));
        assertTrue(before.dist + " -> " + after.dist, after.dist < before.dist - 2000);
        String shownAfter = RemainInfo.getRemainDistance();
        assertTrue(shownBefore + " -> " + shownAfter, shownAfter.trim().startsWith(String.format("%.1f", after.dist / 1000.0)));
    }

    /** The map's buttons: search, voice and the menu open their screens; parking searches around the car. */
    @Test
    public void theMapsButtonsOpenTheirScreens() throws Exception {
        startEngineWithLocation();
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        // and the position searches are made around (LocationService sets it from each fix)
        EngineApi.SYS_SetCarPos_ForSearch(station.x, station.y);
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        assertEquals(com.tortafen.ui.info.UIInfoMainA5i.class.getName(), clicked(map, R.id.btn_search_alt));
        assertEquals(com.tortafen.ui.vr.VrVoiceIntroActivity.class.getName(), clicked(map, R.id.btn_vr_alt));
        assertEquals(UINaviMenuA5i.class.getName(), clicked(map, R.id.btn_traffic));
        map.findViewById(R.id.btn_parking_alt).performClick();
        Intent parking = RoutePlanningTest.waitForStart(map);
        assertEquals(com.tortafen.ui.info.UIInfoParkingLot.class.getName(), parking.getComponent().getClassName());
    }

    /** The multi-function button shows the sheet; its zoom buttons zoom the map, in the driving view up to canZoomIn's limit. */
    @Test
    public void theMultiFunctionSheetZoomsTheMap() throws Exception {
        startEngineWithLocation();
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        map.findViewById(R.id.button_multi_function_setting).performClick();
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        long start = EngineApi.MapView.MV_GetZoomInfo();
        for (int i = 0; i < 4; i++) sheet.findViewById(R.id.btn_zoom_out).performClick();
        assertTrue(start + " -> " + EngineApi.MapView.MV_GetZoomInfo(), EngineApi.MapView.MV_GetZoomInfo() > Math.max(start, 200));
        // the driving view (its option sends 2), where zooming in stops at the scale of 200
        sheet.findViewById(R.id.btn_option_second).performClick();
        for (int i = 0; i < 20; i++) sheet.findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(200, EngineApi.MapView.MV_GetZoomInfo());
        assertFalse(map.getViewModel().getCanZoomIn());
        sheet.findViewById(R.id.btn_zoom_out).performClick();
        assertTrue(EngineApi.MapView.MV_GetZoomInfo() > 200);
    }

    /** The multi-function sheet closed with the back key tells its callback that it is hidden. */
    @Test
    public void theMultiFunctionSheetClosedByBackReportsItHidden() throws Exception {
        startEngineWithLocation();
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class).setup().get();
        MultiFunctionManager sheet = new MultiFunctionManager(map);
        boolean[] visible = {false};
        sheet.setCallback(new MultiFunctionManager.FunctionCallback() {
            @Override public void onVisibilityChanged(boolean shown) { visible[0] = shown; }
            @Override public void onOptionClick(int option) {}
            @Override public boolean isZoomInActive() { return true; }
        });
        sheet.show(0);
        assertTrue(visible[0]);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(visible[0]);
    }

    /** The remaining-info type picked in the settings while the map is covered shows when the map is back. */
    @Test
    public void aRemainInfoTypePickedInTheSettingsShowsOnReturn() throws Exception {
        com.tortafen.navi.NaviPrefs.RoadViewSettings.setArriveInfoType(RuntimeEnvironment.getApplication(), 1);
        startEngineWithLocation();
        ActivityController<MapViewActivity> map = guidingMap();
        map.pause().stop();
        com.tortafen.ui.settings.UIPrefSettingNaviRemainInfoType settings =
                Robolectric.buildActivity(com.tortafen.ui.settings.UIPrefSettingNaviRemainInfoType.class,
                        new Intent().putExtra("layout_id", "RemainInfo")).setup().get();
        // the third option: the time left (2)
        settings.findViewById(R.id.remain_type_3).findViewById(R.id.widgetContainer).performClick();
        map.restart().start().resume();
        settle();
        String remainInfo = ((android.widget.TextView) map.get().findViewById(ResId.remainInfoText)).getText().toString();
        assertTrue(remainInfo, remainInfo.startsWith(map.get().getString(ResourceIds4.remainTimeTitle)));
    }

    /** A guiding map destroyed while a second one opens (the voice screen's 關閉聲控) crashes nothing on the engine's ticks. */
    @Test
    public void aMapDestroyedUnderASecondOneTakesNoTick() throws Exception {
        startEngineWithLocation();
        ActivityController<MapViewActivity> first = guidingMap();
        first.pause().stop().destroy();
        settle();
        Robolectric.buildActivity(MapViewActivity.class).setup();
        settle();
    }

    /** The service-area button shows only while the reminder holds its parking page, and opens it. */
    @Test
    public void theServiceAreaButtonOpensTheRemindersPage() throws Exception {
        startEngineWithLocation();
        MapViewActivity map = guidingMap().get();
        map.onNaviRefresh();
        android.view.View quick = map.findViewById(R.id.btn_service_area_quick_alt);
        assertFalse(quick.isShown());
        com.tortafen.navi.ServiceAreaParkingReminder reminder = com.tortafen.navi.ServiceAreaParkingReminder.Companion.getInstance();
        reminder.setRequestResult(new com.tortafen.model.webdata.response.ServiceAreaParkingResponse(
                "{\"output_code\":1,\"output_data\":[{\"voiceText\":\"關西服務區尚有車位\",\"showText\":\"尚有車位\",\"url\":\"http://127.0.0.1/p\"}]}"));
        map.onNaviRefresh();
        assertTrue(quick.isShown());
        while (shadowOf(map).getNextStartedActivity() != null) ;
        assertEquals(com.tortafen.ui.info.UiServiceAreaParkingInfo.class.getName(), clicked(map, R.id.btn_service_area_quick_alt));
        reminder.reset();
    }

    /** The navigation menu's zoom-all screen shows its route buttons and 開始導航 one under another, under its map. */
    @Test
    public void theZoomAllScreensButtonsStandApart() throws Exception {
        startEngineWithLocation();
        MapViewActivity map = guidingMap().get();
        RouteZoomAllActivity zoom = Robolectric.buildActivity(RouteZoomAllActivity.class, RouteZoomAllActivity.Companion.routeZoomIntent(map)).setup().get();
        settle();
        assertTrue(zoom.findViewById(R.id.playButton).getTop() >= zoom.findViewById(R.id.map_container).getBottom());
        assertTrue(zoom.findViewById(R.id.zoomOutButton).getTop() >= zoom.findViewById(R.id.playButton).getBottom());
        // the route's mode name is the routing-mode button; the road list shows in the map's place from the menu
        assertEquals(zoom.findViewById(R.id.bottomPanel), zoom.findViewById(R.id.distanceText).getParent());
        assertTrue(!zoom.findViewById(R.id.routeList).isShown());
        shadowOf(zoom).clickMenuItem(512);
        assertTrue(zoom.findViewById(R.id.routeList).isShown() && !zoom.findViewById(R.id.map_container).isShown());
    }

    /** The map's compass names a heading just west of north 北, as it does one just east of it. */
    @Test
    public void theCompassNamesAHeadingJustWestOfNorthNorth() {
        assertEquals("北", com.tortafen.navi.NaviMapHelper.INSTANCE.getDirections().getCompassName(350, true));
        assertEquals("北", com.tortafen.navi.NaviMapHelper.INSTANCE.getDirections().getCompassName(10, true));
    }

    /** A map guiding from Taipei station to Taipei 101, on the engine that startEngineWithLocation started. */
    static ActivityController<MapViewActivity> guidingMap() throws Exception {
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class).setup();
        map.get().getRouteManager().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        map.get().startRouteGuidance();
        for (int i = 0; i < 40 && !EngineApi.RG_IsAble(); i++) settle();
        assertTrue(EngineApi.RG_IsAble());
        return map;
    }

    private static String clicked(MapViewActivity map, int id) {
        map.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(map).getNextStartedActivity().getComponent().getClassName();
    }
}
