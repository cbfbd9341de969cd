package com.tortafen.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.res.ResId;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.utility.web.KwJsKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import webstub.LoopbackWebServer;

@RunWith(RobolectricTestRunner.class)
public class UIPrefSettingImsiDetectTest {

    /** Online, the web-detect button opens the binding page with the encrypted SIM data and its IV. */
    @Test
    public void webDetectOpensTheBindingPageWithEncryptedData() {
        UIPrefSettingImsiDetect screen = Robolectric.buildActivity(UIPrefSettingImsiDetect.class).setup().get();
        screen.findViewById(ResId.toolbar_first_button).performClick();

        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(UIImsiWebDetect.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("BrowserUrl");
        assertTrue(url, url.matches("https://portal\\.example/user_binding/car/index\\.aspx\\?data=[^&]+&iv=.+"));
    }

    /** The page's script reporting failure closes the page and leaves the SIM unbound. */
    @Test
    public void failedPageClosesWithoutBinding() {
        LoopbackWebServer.start();
        UIImsiWebDetect page = Robolectric.buildActivity(UIImsiWebDetect.class,
                UIImsiWebDetect.Companion.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "SIM", "http://127.0.0.1/")).setup().get();
        WebView web = page.findViewById(ResId.web_view);

        ((KwJsKit) shadowOf(web).getJavascriptInterface("jsKit")).complete("0");

        assertTrue(page.isFinishing());
        assertTrue(A6HardwareDataSource.Companion.getSimStore().getImsiDetectStatus(page) != 1);
    }
}
