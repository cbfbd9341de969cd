package com.tortafen.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.common.util.concurrent.Futures;
import com.google.gson.Gson;
import com.tortafen.MyApplication;
import com.tortafen.engine.KwEngineJni;
import com.tortafen.model.collect.TripArriveData;
import com.tortafen.service.EngineService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.util.MapPathManager;
import webstub.LoopbackWebServer;

/** The background workers, each made and started as WorkManager does, and what they send and keep. */
@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    private MyApplication app;
    private LoopbackWebServer web;
    /** The requests that earlier tests made. */
    private int earlier;

    @Before
    public void setUp() {
        web = LoopbackWebServer.start();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        earlier = web.requests().size();
    }

    /** As WorkManager's WorkerWrapper: the default factory makes the worker, then startWork runs it. */
    public static ListenableWorker.Result run(Class<? extends ListenableWorker> type, Data input, int attempt) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Executor direct = Runnable::run;
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), attempt, 0, direct, new WorkManagerTaskExecutor(direct),
                WorkerFactory.getDefaultWorkerFactory(), (c, id, d) -> Futures.immediateFuture(null),
                (c, id, f) -> Futures.immediateFuture(null));
        ListenableWorker worker = WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, type.getName(), params);
        return worker.startWork().get(20, TimeUnit.SECONDS);
    }

    private List<LoopbackWebServer.Request> sent(String endpoint) {
        return web.requests().stream().skip(earlier).filter(r -> r.endpoint.equals(endpoint)).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void theEngineLicenceFetchEndsWithTheServersRefusal() throws Exception {
        assertEquals(ListenableWorker.Result.failure(), run(EngineLicenseFetchWorker.class, Data.EMPTY, 0));
        Data authOnly = new Data.Builder().putInt("key", EngineLicenseFetchWorker.FetchMode.AUTH_ONLY.ordinal()).build();
        assertEquals(ListenableWorker.Result.failure(), run(EngineLicenseFetchWorker.class, authOnly, 0));
        // both runs asked the licence server, which refused
        assertEquals(2, web.requests().stream().skip(earlier).filter(r -> r.body.contains("\"hashData\"")).count());
        assertFalse(app.isLicenseVerified());
        // a third try gives up without asking
        assertEquals(ListenableWorker.Result.failure(), run(EngineLicenseFetchWorker.class, Data.EMPTY, 2));
    }

    @Test
    public void theTrackingWorkerUploadsTheCarTrackingCount() throws Exception {
        app.getAutokingTracking().countCarTracking();
        app.getAutokingTracking().countCarTracking();
        assertEquals(ListenableWorker.Result.success(), run(AutokingTrackingWorker.class, Data.EMPTY, 0));
        List<LoopbackWebServer.Request> uploads = sent("UploadDeviceInformation");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).body, uploads.get(0).body.contains("Car Tracking:2-"));

        assertEquals(ListenableWorker.Result.failure(), run(AutokingTrackingWorker.class, Data.EMPTY, 2));
        assertEquals(1, sent("UploadDeviceInformation").size());
    }

    @Test
    public void theEsgWorkerUploadsEachSavedTripAndDeletesItsFile() throws Exception {
        File folder = new File(MapPathManager.EsgCache.getEsgFolderPath(app));
        TripArriveData trip = new TripArriveData("dev-1", 25.0478, 121.5170, 0, 0, 25.0340, 121.5645, 12000, 900, 6500, 1700000000L, "r1");
        File saved = new File(folder, "1700000900");
        Files.write(saved.toPath(), new Gson().toJson(trip).getBytes(StandardCharsets.UTF_8));
        File broken = new File(folder, "1700000901");
        Files.write(broken.toPath(), "{not json".getBytes(StandardCharsets.UTF_8));

        assertEquals(ListenableWorker.Result.success(), run(EsgUploadWorker.class, Data.EMPTY, 0));
        List<LoopbackWebServer.Request> uploads = sent("InsertNaviLog");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).body, uploads.get(0).body.contains("121.5645"));
        assertFalse(saved.exists());
        // a file that can't be read stays for a later run
        assertTrue(broken.exists());
    }

    @Test
    public void roadClosuresFetchedGoToTheEngineAndTheCache() throws Exception {
        Intent engine = new Intent(app, EngineService.class);
        EngineService service = Robolectric.buildService(EngineService.class, engine).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(engine, engine.getComponent(), service.onBind(engine));
        app.startEngineService();
        shadowOf(Looper.getMainLooper()).idle();
        File cache = MapPathManager.RoadClosedFile.getRoadClosedFile(app);

        // nothing published: the reply holds no closures, so the work fails and keeps no cache
        assertEquals(ListenableWorker.Result.failure(), run(RoadClosureWorker.class, Data.EMPTY, 0));
        assertFalse(cache.exists());

        String closures = "[{\"id\":\"A1\",\"road\":\"台9線\",\"lat\":24.1,\"lon\":121.6}]";
        publish("EventClosed", closures);
        assertEquals(ListenableWorker.Result.success(), run(RoadClosureWorker.class, Data.EMPTY, 0));
        assertEquals(new org.json.JSONArray(closures).toString(), KwEngineJni.RP_GetRoadClosure());
        assertTrue(cache.exists());
    }

    /** What the traffic server publishes, sent to the web stand-in. */
    private void publish(String endpoint, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(web.baseUrl() + "traffic/" + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
