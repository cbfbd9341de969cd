package com.tortafen.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import androidx.lifecycle.ViewModelProvider;

import app.binding.ButtonListBinding;
import app.viewmodel.VoiceViewModel;

import com.tortafen.MyApplication;
import com.tortafen.model.vr.OperateState;
import com.tortafen.model.vr.VrUiState;
import com.tortafen.engine.struct.IPOINT;
import com.tortafen.model.TargetPoint;
import com.tortafen.navi.NaviHelper;
import com.tortafen.navi.jni.EngineApi;
import com.tortafen.service.EngineService;
import com.tortafen.ui.kmpt.UiKmptMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** Spoken commands, as the recognizer hands their text to the voice screen, are parsed and carried out. */
@RunWith(RobolectricTestRunner.class)
public class VrVoiceMainActivityTest {

    /** The engine service as the map screen binds it before the voice screen opens, then the voice screen. */
    private static VrVoiceMainActivity openVoiceScreen() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        EngineService service = Robolectric.buildService(EngineService.class).create().get();
        Intent bind = new Intent(app, EngineService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), service.onBind(bind));
        app.startEngineService();
        shadowOf(Looper.getMainLooper()).idle();
        VrVoiceMainActivity screen = Robolectric.buildActivity(VrVoiceMainActivity.class).setup().get();
        return screen;
    }

    /** The prompts play on their own thread: real time passes. */
    private static void sleepQuietly() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** What the recognizer hears, as Android's recognizer hands it over. */
    private static void hear(VoiceViewModel model, String sentence) {
        // the screen's prompt is played, then it listens
        SpeechRecognizer listening = null;
        for (int i = 0; i < 50 && (listening == null || shadowOf(listening).getLastRecognizerIntent() == null
                || model.getUiState().getValue().getOperateState() != OperateState.RECORDING); i++) {
            sleepQuietly();
            shadowOf(Looper.getMainLooper()).idle();
            listening = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        }
        assertNotNull("listening", shadowOf(listening).getLastRecognizerIntent());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        shadowOf(listening).triggerOnResults(heard);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navigateToAPlaceSearchesItAndRoutesToTheChosenResult() {
        VrVoiceMainActivity screen = openVoiceScreen();
        VoiceViewModel model = new ViewModelProvider(screen).get(VoiceViewModel.class);

        hear(model, "導航到台北101");
        VrUiState.ResultList list = (VrUiState.ResultList) model.getUiState().getValue();
        assertEquals("台北101", list.getTitle());
        assertEquals(1, list.getList().size());

        hear(model, "開始導航");
        // the chosen result becomes the target that the route is planned to
        TargetPoint target = ReflectionHelpers.callInstanceMethod(screen, "getRouteTarget");
        NaviHelper.getRoutePoints().setDestination(null);
        assertEquals("台北101", target.getTargetName());
    }

    @Test
    public void parkingNearTheDestinationIsSearchedAroundTheDestination() {
        VrVoiceMainActivity screen = openVoiceScreen();
        VoiceViewModel model = new ViewModelProvider(screen).get(VoiceViewModel.class);
        // the destination in Xinyi, while the car is at Taipei Main Station
        IPOINT at = EngineApi.PROJ_WGS84toMAP(121.5650, 25.0340);
        NaviHelper.getRoutePoints().setDestination(new TargetPoint(at.x, at.y, 0, "台北101", 0));
        try {
            hear(model, "目的地附近的停車場");
            VrUiState.ResultList list = (VrUiState.ResultList) model.getUiState().getValue();
            assertEquals("信義松高停車場", list.getList().get(0).getTextLeftTop());
        } finally {
            NaviHelper.getRoutePoints().setDestination(null);
        }
    }

    @Test
    public void theDestinationChoicesShowOnlyWhenThePlaceJoinsARoute() {
        VrVoiceMainActivity screen = openVoiceScreen();
        VoiceViewModel model = new ViewModelProvider(screen).get(VoiceViewModel.class);
        ButtonListBinding binding = ReflectionHelpers.getField(screen, "binding");
        assertFalse(binding.buttonOne.isShown());
        IPOINT at = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        NaviHelper.getRoutePoints().setDestination(new TargetPoint(at.x, at.y, 0, "台北車站", 0));
        try {
            hear(model, "導航到台北101");
            hear(model, "開始導航");
            assertTrue(model.getUiState().getValue() instanceof VrUiState.SetDestination);
            assertTrue(binding.buttonOne.isShown());
            assertEquals("延伸目的地", binding.buttonOne.getText().toString());
        } finally {
            NaviHelper.getRoutePoints().setDestination(null);
        }
    }

    @Test
    public void openTrafficCommandOpensTheTrafficCameraScreen() {
        VrVoiceMainActivity screen = openVoiceScreen();
        VoiceViewModel model = new ViewModelProvider(screen).get(VoiceViewModel.class);
        model.onRecognizeResult("打開即時路況");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UiKmptMain.class.getName(), next.getComponent().getClassName());
    }

    /** A landscape head unit's voice screen has its views too (its layout was empty, and opening it threw). */
    @Test
    @Config(qualifiers = "land")
    public void theVoiceScreenOpensInLandscape() {
        ButtonListBinding binding = ReflectionHelpers.getField(openVoiceScreen(), "binding");
        assertTrue(binding.buttonThree.isShown());
    }

    /** Opened before the engine service is bound, the voice screen closes instead of failing. */
    @Test
    public void openedBeforeTheEngineServiceIsBoundTheScreenCloses() {
        ActivityController<VrVoiceMainActivity> screen = Robolectric.buildActivity(VrVoiceMainActivity.class).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
