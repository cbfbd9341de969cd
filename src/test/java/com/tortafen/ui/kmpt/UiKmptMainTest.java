package com.tortafen.ui.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tortafen.model.webdata.response.kmpt.KmptRoad;

import webstub.LoopbackWebServer;

/** The traffic camera screen lists the freeways and the city expressways whose cameras it shows, a road's nodes, and a node's camera. */
@RunWith(RobolectricTestRunner.class)
public class UiKmptMainTest {

    @Test
    public void freewaysAndCityRoadsAreListed() throws Exception {
        // the traffic server publishes its camera roads: one freeway and one city road
        String base = LoopbackWebServer.start().baseUrl();
        publish(base + "cctv/UploadKMPTRoad", "[{\"Road\":[{\"RoadName\":\"國道1號\",\"RoadNum\":\"N1\",\"RoadID\":1}],\"Route\":[{\"RoadID\":1,\"TopDown\":1}]}]");
        publish(base + "cctv/UploadKMPTRoad_City", "[{\"Road\":[{\"RoadName\":\"市民大道\",\"RoadNum\":\"T1\",\"RoadID\":101}],\"Route\":[{\"RoadID\":101,\"TopDown\":1}]}]");

        UiKmptMain screen = Robolectric.buildActivity(UiKmptMain.class).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !(texts.contains("國道1號") && texts.contains("市民大道")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("國道1號"));
        assertTrue(texts.toString(), texts.contains("市民大道"));
        // above the roads, the header that links to the camera page
        assertTrue(texts.toString(), texts.contains(screen.getString(app.res.R.string.kmpt_header_link_title)));
    }

    @Test
    public void aRoadsNodesAreListed() throws Exception {
        // the traffic server publishes the freeway's nodes, both directions
        String base = LoopbackWebServer.start().baseUrl();
        String nodes = "{\"Node\":[{\"node_Id\":1,\"node_Name\":\"基隆端\",\"Camera_Count\":1},{\"node_Id\":2,\"node_Name\":\"汐止系統\"}]}";
        publish(base + "cctv/UploadKMPTNodeByRoadID", "[" + nodes + "," + nodes + "]");
        publish(base + "cctv/UploadKMPTCCTVByNode", "[{\"Camera_ID\":5,\"Camera_Name\":\"基隆端攝影機\",\"DC_Url\":\"\"}]");

        UiKmptRouteList screen = Robolectric.buildActivity(UiKmptRouteList.class, UiKmptRouteList.createIntent(
                RuntimeEnvironment.getApplication(), new KmptRoad("國道1號", "N1", 1), 1)).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains("基\n隆\n端"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        // upright, the nodes run across the screen, each name written downwards
        assertTrue(texts.toString(), texts.contains("基\n隆\n端") && texts.contains("汐\n止\n系\n統"));
        // the road the list was opened for names the screen
        assertEquals("國道1號", screen.getTitle().toString());

        // the node's camera button can be seen and tapped, and opens the camera's view with its name and paging buttons
        View camera = screen.findViewById(app.res.R.id.positiveCamera);
        assertTrue(camera.isShown() && camera.getHeight() > 0);
        camera.performClick();
        UiKmptCameraViewer viewer = com.tortafen.ui.info.PoiSearchFavoriteTest.follow(screen, UiKmptCameraViewer.class);
        TextView name = viewer.findViewById(app.res.R.id.camera_name_text_view);
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("基隆端攝影機", name.getText().toString());
        assertTrue(viewer.findViewById(app.res.R.id.next_button).getHeight() > 0);
    }

    @Test
    public void aCityRoadsNodesAreListedWhenItsScreenIsRestoredAfterTheAppWasClosed() throws Exception {
        // the city road's nodes are on the server; the screen comes back from its saved state alone
        String nodes = "{\"Node\":[{\"node_Id\":1,\"node_Name\":\"市府\"},{\"node_Id\":2,\"node_Name\":\"松山\"}]}";
        publish(LoopbackWebServer.start().baseUrl() + "cctv/UploadKMPTNodeByRoadID_City", "[" + nodes + "," + nodes + "]");

        UiKmptUrbanRoadRouteList screen = Robolectric.buildActivity(UiKmptUrbanRoadRouteList.class, UiKmptUrbanRoadRouteList.createIntent(
                RuntimeEnvironment.getApplication(), new KmptRoad("市民大道", "T1", 101), 101)).setup(new Bundle()).get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.contains("市\n府"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("市\n府") && texts.contains("松\n山"));
    }

    @Test
    public void offlineTheRoadListsShowTheirErrorView() {
        // without a network, each road list says so instead of leaving a blank page
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UiKmptMain screen = Robolectric.buildActivity(UiKmptMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(app.res.R.id.layout_kmpt_road_error).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(app.res.R.id.P6).getVisibility());
    }

    private static void publish(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
