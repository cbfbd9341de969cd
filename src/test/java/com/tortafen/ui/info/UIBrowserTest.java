package com.tortafen.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.res.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UIBrowserTest {

    @Test
    public void showsThePageAndTitleItIsGiven() {
        Intent intent = UIBrowser.createIntent(RuntimeEnvironment.getApplication(), "Rescue", "http://localhost/rescue", true, false);
        UIBrowser browser = Robolectric.buildActivity(UIBrowser.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        assertEquals("http://localhost/rescue", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Rescue", browser.getTitle().toString());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
