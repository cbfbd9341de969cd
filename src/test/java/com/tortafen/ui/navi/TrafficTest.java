package com.tortafen.ui.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tortafen.engine.KwEngineJni;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_PREDICT_SPEED_TIME_INFO;
import com.tortafen.engine.struct.RG_TRAFFIC_INFO;
import com.tortafen.model.tmc.CMS;
import com.tortafen.navi.jni.EngineApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** Traffic: the road speeds published to the traffic server reach the engine while the map screen guides (TMC and smart-road predictions). */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @Test
    public void publishedRoadSpeedsReachTheEngineOnTheMapScreen() throws Exception {
        guideWithPublishedSpeeds();
        for (int i = 0; i < 40 && !hasSpeed(23); i++) GuidanceTest.settle();
        assertTrue(Arrays.toString(KwEngineJni.guideTraffic), hasSpeed(23));
    }

    @Test
    public void aMapOpenedOnTheGuidedRoutePredictsItsTravelTimesFromThePublishedSpeeds() throws Exception {
        guideWithPublishedSpeeds();
        KwEngineJni.predictTraffic = new ArrayList<>();
        Robolectric.buildActivity(MapViewActivity.class).setup();
        for (int i = 0; i < 40 && KwEngineJni.predictTraffic.isEmpty(); i++) GuidanceTest.settle();
        assertEquals(1, KwEngineJni.predictTraffic.size());
        RG_PREDICT_SPEED_TIME_INFO[] roads = KwEngineJni.predictTraffic.get(0);
        assertTrue(roads.length > 0);
        for (RG_PREDICT_SPEED_TIME_INFO road : roads) assertEquals(23, road.getTf_speed());
    }

    @Test
    public void theStoredTrafficUpdateTimeIsSentWithItsCalendarMonth() {
        CMS.setUpdateTime(RuntimeEnvironment.getApplication(), new GregorianCalendar(2024, Calendar.JANUARY, 15, 12, 0).getTimeInMillis());
        assertEquals("2024-1-15", CMS.getUpdateTime(RuntimeEnvironment.getApplication()));
    }

    /** Speeds are published for the roads at both ends of a trip, then the map screen guides it. */
    private static void guideWithPublishedSpeeds() throws Exception {
        GuidanceTest.startEngineWithLocation();
        KwEngineJni.guideTraffic = new RG_TRAFFIC_INFO[0];
        IPOINT station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        IPOINT tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        // the traffic server's record: a speed for the roads at both ends of the trip
        JSONArray speeds = new JSONArray()
                .put(new JSONObject().put("RoadID", EngineApi.SYS_GetRoadId(station.x, station.y, 0)).put("Speed", 23))
                .put(new JSONObject().put("RoadID", EngineApi.SYS_GetRoadId(tower.x, tower.y, 0)).put("Speed", 23));
        publish(webstub.LoopbackWebServer.start().baseUrl() + "api/UploadRoadInfo",
                new JSONArray().put(new JSONObject().put("View_RoadSpeed", speeds)).toString());
        GuidanceTest.guidingMap();
    }

    private static boolean hasSpeed(int speed) {
        for (RG_TRAFFIC_INFO info : KwEngineJni.guideTraffic) if (info.tf_speed == speed) return true;
        return false;
    }

    private static void publish(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }
}
