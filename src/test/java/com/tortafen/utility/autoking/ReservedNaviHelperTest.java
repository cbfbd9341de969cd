package com.tortafen.utility.autoking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.ui.navi.GuidanceTest;
import com.tortafen.ui.navi.MapViewActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.crypto.CryptoUtil;
import webstub.LoopbackWebServer;

/** Reserved navigation is behind the licence: an unlicensed device asks for no reservations. */
@RunWith(RobolectricTestRunner.class)
public class ReservedNaviHelperTest {

    @Test
    public void anUnlicensedDeviceFetchesNoReservations() throws Exception {
        LoopbackWebServer web = LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(CryptoUtil.isLicenseValid(app));
        int before = web.requests().size();
        new ReservedNaviHelper(app, () -> true).start(app, "dev-9");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(web.requests().stream().skip(before).anyMatch(r -> r.endpoint.startsWith("ReservationCarNavi")));
    }

    /**
     * Behind the licence check (the check that start makes once licensed), with the map open: the
     * reservation picked from the list is planned to on the map, and the next check lists it no more.
     */
    @Test
    public void aPickedReservationIsRoutedToAndNotListedAgain() throws Exception {
        Application app = GuidanceTest.startEngineWithLocation();
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        EngineApi.SYS_SetCarPos(station.x, station.y);
        Robolectric.buildActivity(MapViewActivity.class).setup();
        HttpURLConnection post = (HttpURLConnection) new URL(LoopbackWebServer.start().baseUrl() + "api/ReservationCarNavi").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(("[{\"id\":\"R1\",\"name\":\"台北車站\",\"lat\":25.0478,\"lon\":121.5170,\"status\":0,\"updateTime\":1},"
                + "{\"id\":\"R2\",\"name\":\"台北101\",\"lat\":25.0340,\"lon\":121.5645,\"status\":0,\"updateTime\":2}]").getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
        ReservedNaviHelper helper = new ReservedNaviHelper(app, () -> true);
        Method check = ReservedNaviHelper.class.getDeclaredMethod("fetchReservations", Context.class, String.class);
        check.setAccessible(true);

        check.invoke(helper, app, "dev-9");
        ListView list = shownList(app);
        assertEquals("1. 台北101", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(MapViewActivity.class, open).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        for (int i = 0; i < 40 && EngineApi.RG_GetTotalDist(0) == 0; i++) GuidanceTest.settle();
        IPOINT tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        assertEquals(Math.hypot(tower.x - station.x, tower.y - station.y) * 1.3, EngineApi.RG_GetTotalDist(0), 2);

        check.invoke(helper, app, "dev-9");
        list = shownList(app);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1. 台北車站", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    /** The reservation window's list, once the check has fetched the reservations and shown it. */
    private static ListView shownList(Application app) throws InterruptedException {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (int i = 0; i < 10; i++) {
            GuidanceTest.settle();
            List<View> views = windows.getViews();
            ListView list = views.isEmpty() ? null : views.get(views.size() - 1).findViewById(res.Ids.reserved_list);
            if (list != null) return list;
        }
        throw new AssertionError("no reservation list shown");
    }
}
