package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.worker.EsgUploadWorker;
import com.tortafen.worker.WorkersTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import app.res.R;
import app.res.ResId;
import app.util.AppSettings;
import app.util.LocationService;
import compose.ComposeScreens;
import esg.EsgUiState;
import navi.ui.NaviDialogHelper;
import webstub.LoopbackWebServer;

/** At arrival the map shows the trip's summary (TripManager); its upload sends the saved trip. */
@RunWith(RobolectricTestRunner.class)
public class EsgArrivalTest {

    @Test
    public void arrivalShowsTheTripsFiguresAndTheUploadSendsTheTrip() throws Exception {
        Application app = GuidanceTest.startEngineWithLocation();
        AppSettings.BusinessUserStore.setBusinessUser(app, true);
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        ActivityController<MapViewActivity> first = Robolectric.buildActivity(MapViewActivity.class).setup();
        first.get().getRouteManager().resetDestination(NaviHelper.TargetPointFactory.createFromLonLat(121.5645, 25.0340, "台北101"));
        first.get().startRouteGuidance();
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, RoutePlanningTest.waitForStart(first.get())).setup().get();
        first.pause().stop();
        GuidanceTest.settle();
        route.findViewById(ResId.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, shadowOf(route).getNextStartedActivity()).setup().get();

        // a fix at 10 m/s, then a few seconds of the engine's timer
        Field f = LocationService.class.getDeclaredField("locationManager");
        f.setAccessible(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(121.5600);
        fix.setLatitude(25.0350);
        fix.setAccuracy(5);
        fix.setSpeed(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) f.get(LocationService.getInstance(app))).simulateLocation(fix);
        for (int i = 0; i < 4; i++) GuidanceTest.settle();
        Thread.sleep(3000);

        // guidance stopped from the map's menu near the destination: the menu answers 1011 (its stop
        // button's handler, OnStopNaviClk) and the map handles the arrival
        map.findViewById(R.id.btn_traffic).performClick();
        Intent menuIntent = shadowOf(map).getNextStartedActivity();
        UINaviMenuA5i menu = Robolectric.buildActivity(UINaviMenuA5i.class, menuIntent).setup().get();
        menu.OnStopNaviClk(new android.view.View(menu));
        assertEquals(1011, shadowOf(menu).getResultCode());
        shadowOf(map).receiveResult(menuIntent, 1011, null);
        assertTrue(!EngineApi.RG_IsAble());
        for (int i = 0; i < 40 && ComposeScreens.INSTANCE.dialogNodes().isEmpty(); i++) GuidanceTest.settle();
        List<String> texts = ComposeScreens.INSTANCE.texts(ComposeScreens.INSTANCE.dialogNodes());
        // the trip's figures: the metres driven since the trip began
        assertTrue(texts.toString(), texts.contains("旅程報告"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("里程\\s+[1-9]\\d* m")));
        // the last turn's banner is gone after the arrival
        assertTrue(!map.getBinding().fifthLabel.isShown() && !map.getBinding().autofitText.isShown());

        int before = LoopbackWebServer.start().requests().size();
        ComposeScreens.INSTANCE.click(ComposeScreens.INSTANCE.dialogNodes(), "回報上傳");
        // the upload that the confirm enqueues (WorkManager's schedulers don't run it under
        // Robolectric), run as WorkManager runs it
        assertEquals(ListenableWorker.Result.success(), WorkersTest.run(EsgUploadWorker.class, Data.EMPTY, 0));
        List<LoopbackWebServer.Request> sent = LoopbackWebServer.start().requests();
        LoopbackWebServer.Request upload = sent.stream().skip(before).filter(r -> r.endpoint.equals("InsertNaviLog")).findFirst().get();
        JSONObject trip = new JSONArray(upload.body).getJSONObject(0);
        assertEquals(25.0340, trip.getDouble("goal_lat"), 1e-4);
        assertTrue(trip.getLong("arrival_distance") > 0);
        assertTrue(trip.getBoolean("isEsgUserUpload"));
    }

    /** A screen recreated (turned, say) while the summary shows comes back, without the summary. */
    @Test
    public void theScreenShowingTheSummaryIsRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        NaviDialogHelper.INSTANCE.createUiDialog(host.get(), new EsgUiState(false, false, "10", "1.2", "0.3", "km"), () -> kotlin.Unit.INSTANCE)
                .show(host.get().getSupportFragmentManager(), "EsgBelraTor");
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("EsgBelraTor"));
    }
}
