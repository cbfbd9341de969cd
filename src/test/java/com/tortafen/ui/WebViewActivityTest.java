package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.tortafen.a5i_3d.plus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A web page opened as the news screen opens it: its URL loads, under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void theUrlGivenLoadsUnderItsTitleAndNoneGivenIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://news.example/car/2026/0101.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(app, url, "車訊快報")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("車訊快報", page.getTitle().toString());

        Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.createIntent(app, "", "")).setup();
        assertEquals("讀取網頁失敗", ShadowToast.getTextOfLatestToast());
    }
}
