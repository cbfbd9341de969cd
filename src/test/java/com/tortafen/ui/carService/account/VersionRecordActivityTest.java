package com.tortafen.ui.carService.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import webstub.LoopbackWebServer;

/** The version record page lists what the server records for the app's version. */
@RunWith(RobolectricTestRunner.class)
public class VersionRecordActivityTest {

    @Test
    public void recordsOfTheAppVersionAreListed() throws Exception {
        String base = LoopbackWebServer.start().baseUrl();
        HttpURLConnection post = (HttpURLConnection) new URL(base + "navi.example/api/apkversion/1.0.0/records").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.getOutputStream().write("[{\"version\":\"1.0.0\",\"date\":\"2025-06-01\",\"record\":\"New map colours\"}]"
                .getBytes(StandardCharsets.UTF_8));
        post.getInputStream().close();

        VersionRecordActivity screen = Robolectric.buildActivity(VersionRecordActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 100 && !texts.toString().contains("New map colours"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.toString().contains("New map colours"));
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
