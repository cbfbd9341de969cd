package com.tortafen.ui.navi;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tortafen.ui.NaviKingTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture-in-picture map follows the engine's timer, which ticks off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class PipMapViewActivityTest {

    @Test
    public void inPictureInPictureTheTimerTicksWithoutTouchingViewsOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NaviKingTest.installMapAndEngine(app);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            PipMapViewActivity map = Robolectric.buildActivity(PipMapViewActivity.class,
                    new Intent(app, PipMapViewActivity.class).putExtra("enter_pip", true)).setup().get();
            // the system moves it into picture-in-picture
            map.onPictureInPictureModeChanged(true, map.getResources().getConfiguration());
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            System.setErr(err);
        }
        assertFalse(log.toString(), log.toString().contains("CalledFromWrongThreadException"));
    }
}
