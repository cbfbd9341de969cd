package com.tortafen.ui.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.os.Environment;
import app.util.MapPathManager;
import app.util.MapVersionGuard;
import com.tortafen.service.DownloadService;
import com.tortafen.service.DownloadServiceMessenger;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class UIDBDownloadActivityTest {

    @Test
    public void newerMapDataIsListedDownloadedAndInstalled() throws Exception {
        // the device's storage is mounted with about 4 GB free
        Application application = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // no map data installed yet, the update server publishes 2025-06 map data
        UIDBDownloadActivity screen = openWith(null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 60 && !texts.toString().contains("Map 2025-06"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(DownloadServiceMessenger.getInstance().isBound());
        assertTrue(texts.toString(), texts.toString().contains("Map 2025-06"));

        // the map data is fetched from the update server and installed, after the download notice
        screen.findViewById(app.res.ResId.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && MapVersionGuard.getMapVersion(application) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("20250601", MapVersionGuard.getMapVersion(application));
    }

    @Test
    public void installedMapDataAsNewAsPublishedHasNoUpdate() throws Exception {
        UIDBDownloadActivity screen = openWith("20250601");
        for (int i = 0; i < 60 && screen.mViewFlipper.getDisplayedChild() != 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, screen.mViewFlipper.getDisplayedChild());
        assertTrue(webstub.LoopbackWebServer.start().requests().stream()
                .anyMatch(r -> r.endpoint.equals("ClientUpdate") && r.body.contains("\"MapVersion\":\"20250601\"")));
    }

    @Test
    public void leavingAfterAStoppedDownloadUnbindsTheService() {
        Application application = RuntimeEnvironment.getApplication();
        int bound = shadowOf(application).getBoundServiceConnections().size();
        DownloadServiceMessenger messenger = new DownloadServiceMessenger();
        messenger.bind(application, null);
        // the unzip failed, so the download was stopped; then the screen is left
        messenger.stopDownload();
        messenger.unbind(application);
        assertEquals(bound, shadowOf(application).getBoundServiceConnections().size());
    }

    private static UIDBDownloadActivity openWith(String installedMapVersion) throws Exception {
        String base = webstub.LoopbackWebServer.start().baseUrl();
        Application application = RuntimeEnvironment.getApplication();
        MapPathManager.clearDbPaths(); // the map paths are kept statically from the test before
        if (installedMapVersion != null) {
            File map = new File(MapPathManager.getMapDirPath(application));
            map.mkdirs();
            Files.writeString(new File(map, "version").toPath(), installedMapVersion + "\n");
        }
        publish(base + "UploadNaviKingUpdate", "[{\"Cate\":0,\"Version\":\"20250601\",\"Website\":\"" + base
                + "files/map.zip\",\"Size\":1024,\"Intro\":\"Map 2025-06\",\"Website_HighSpeed\":\"" + base
                + "files/map.zip\",\"Website_LowSpeed\":\"" + base + "files/map.zip\"}]");
        put(base + "files/map.zip", zip("MAP/version", "20250601\n"));
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                service.onBind(new Intent(application, DownloadService.class)));
        return Robolectric.buildActivity(UIDBDownloadActivity.class).setup().get();
    }

    static byte[] zip(String name, String text) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    static void put(String url, byte[] body) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(body);
        put.getInputStream().close();
    }

    static void publish(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
