package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortafen.MyApplication;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.EngineService;
import com.tortafen.ui.navi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.tortafen.engine.KwEngineJni;
import com.tortafen.worker.RoadClosureWorker;
import com.tortafen.worker.WorkersTest;

import org.json.JSONArray;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.MapPathManager;
import webstub.LoopbackWebServer;

/** Behind the licence check: NaviKing checks the map data, starts the engine service and opens the map. */
@RunWith(RobolectricTestRunner.class)
public class NaviKingTest {

    /** Map data as the download leaves it, and the engine service that the system binds. */
    public static void installMapAndEngine(Application app) throws Exception {
        File map = new File(MapPathManager.getMapDirPath(app));
        assertTrue(map.mkdirs() || map.isDirectory());
        Files.writeString(new File(map, "version").toPath(), "20251101\n");
        Files.writeString(new File(map, "check_file_necessary").toPath(), "MAP/version\n");
        Intent engine = new Intent(app, EngineService.class);
        EngineService service = Robolectric.buildService(EngineService.class, engine).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), service.onBind(engine));
    }

    @Test
    public void withMapDataTheEngineStartsAndTheMapOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installMapAndEngine(app);
        NaviKing naviKing = Robolectric.buildActivity(NaviKing.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(EngineApiHelper.INSTANCE.hasEngineCreated());
        Intent next = shadowOf(naviKing).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MapViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Road closures published to the traffic server reach the engine once it is ready (RoadClosureWorker, enqueued by NaviKing). */
    @Test
    public void publishedRoadClosuresReachTheEngine() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String closures = "[{\"id\":\"B7\",\"road\":\"台2線\",\"lat\":25.2,\"lon\":121.7}]";
        HttpURLConnection post = (HttpURLConnection) new URL(LoopbackWebServer.start().baseUrl() + "traffic/UploadEventClosed").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(closures.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
        installMapAndEngine(app);
        // the engine service bound (an engine made earlier in this process is ready already, and
        // then NaviKing starts none)
        ((MyApplication) app).startEngineService();
        Robolectric.buildActivity(NaviKing.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the refresh that NaviKing enqueues, run as WorkManager runs it (its schedulers don't run
        // under Robolectric)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(RoadClosureWorker.class.getName()).get().size());
        try {
            assertEquals(ListenableWorker.Result.success(), WorkersTest.run(RoadClosureWorker.class, Data.EMPTY, 0));
            assertEquals(new JSONArray(closures).toString(), KwEngineJni.RP_GetRoadClosure());
        } finally {
            // the web stand-in lasts as long as the test process: the closures are withdrawn
            java.lang.reflect.Field topics = LoopbackWebServer.class.getDeclaredField("topics");
            topics.setAccessible(true);
            ((java.util.Map<?, ?>) topics.get(LoopbackWebServer.start())).remove("EventClosed");
        }
    }
}
