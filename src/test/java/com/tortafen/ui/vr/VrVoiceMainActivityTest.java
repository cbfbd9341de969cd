package com.tortafen.ui.vr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.viewmodel.VoiceViewModel;

import com.tortafen.MyApplication;
import com.tortafen.service.EngineService;
import com.tortafen.ui.kmpt.UiKmptMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A spoken command, as the recognizer hands its text to the voice screen, is parsed and carried out. */
@RunWith(RobolectricTestRunner.class)
public class VrVoiceMainActivityTest {

    @Test
    public void openTrafficCommandOpensTheTrafficCameraScreen() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // the engine service as the map screen binds it before the voice screen opens
        EngineService service = Robolectric.buildService(EngineService.class).create().get();
        Intent bind = new Intent(app, EngineService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, EngineService.class), service.onBind(bind));
        app.startEngineService();
        shadowOf(Looper.getMainLooper()).idle();

        VrVoiceMainActivity screen = Robolectric.buildActivity(VrVoiceMainActivity.class).setup().get();
        VoiceViewModel model = new ViewModelProvider(screen).get(VoiceViewModel.class);
        model.onRecognizeResult("打開即時路況");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UiKmptMain.class.getName(), next.getComponent().getClassName());
    }
}
