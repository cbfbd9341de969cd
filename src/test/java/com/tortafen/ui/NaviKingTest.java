package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.service.EngineService;
import com.tortafen.ui.navi.MapViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.util.MapPathManager;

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
}
