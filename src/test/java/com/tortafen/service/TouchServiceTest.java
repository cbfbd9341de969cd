package com.tortafen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.res.ResId;

import com.tortafen.MyApplication;

/** The floating voice window: started with both permissions, it binds the engine, shows its panel, and a tap starts listening. */
@RunWith(RobolectricTestRunner.class)
public class TouchServiceTest {

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Started with both permissions as the voice setting starts it, its panel tapped; returns the panel once it listens. */
    private static View listeningPanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        // the head unit's edition of the app, which hosts the engine the window binds
        PackageInfo a6 = new PackageInfo();
        a6.packageName = "com.tortafen.navikinga6";
        shadowOf(app.getPackageManager()).installPackage(a6);
        // the device's speech recognizer
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.serviceInfo = new ServiceInfo();
        recognizer.serviceInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.serviceInfo.name = "RecognitionService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), recognizer);
        EngineService engine = Robolectric.buildService(EngineService.class).create().get();
        Intent bind = new Intent(app, EngineService.class).putExtra("BindServiceFrom", "FROM_NAVIKING_A6");
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), engine.onBind(bind));

        // as the voice setting starts it once its checks pass
        Intent start = new Intent(app, TouchService.class).putExtra("vr_switch_type", 2);
        Robolectric.buildService(TouchService.class, start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertEquals(1, shown.size());
        View panel = shown.get(0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        long now = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // the prompt plays on its own thread, then the panel listens
        for (int i = 0; i < 50 && !texts(panel).contains("收音中"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(texts(panel), texts(panel).contains("收音中"));
        return panel;
    }

    @Test
    public void withBothPermissionsThePanelShowsAndATapStartsListening() throws Exception {
        View panel = listeningPanel();
        // the recognizer listens, and the recording badge animates
        assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
        ImageView badge = panel.findViewById(ResId.infoIconBadge);
        assertTrue(((AnimationDrawable) badge.getDrawable()).isRunning());
        // the result list stands in the footer, which shows only with results
        assertTrue(!panel.findViewById(ResId.infoListView).isShown());
    }

    /** The parser writes 台北 as 臺北 for the engine, which finds 台北101 under either. */
    @Test
    public void navigateToAPlaceListsIt() throws Exception {
        // the map has started the engine, as it has while the window is used
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        EngineService map = Robolectric.buildService(EngineService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), map.onBind(new Intent(app, EngineService.class)));
        app.startEngineService();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = listeningPanel();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("導航到台北101")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        for (int i = 0; i < 50 && !texts(panel).contains("|台北101|"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a row of the result list, beside the heard words 臺北101
        assertTrue(texts(panel), texts(panel).contains("|台北101|"));
    }

    @Test
    public void withoutTheOverlayPermissionItStaysInert() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(false);
        PackageInfo a6 = new PackageInfo();
        a6.packageName = "com.tortafen.navikinga6";
        shadowOf(app.getPackageManager()).installPackage(a6);

        Robolectric.buildService(TouchService.class).create();
        shadowOf(Looper.getMainLooper()).idle();

        // neither bound to the engine nor shown
        assertNull(shadowOf(app).getNextStartedService());
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().isEmpty());
    }
}
