package com.tortafen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.WindowManager;

import com.tortafen.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The map's floating HUD, as the application shows it on resume (after its licence and overlay checks) and hides it at exit. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void showAddsTheHudOnceAndHideRemovesIt() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        FloatWindow hud = app.getFloatWindow();
        hud.initialize(app);
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shown = Shadow.extract(windows);

        hud.show(app);
        hud.show(app);
        assertEquals(1, shown.getViews().size());
        assertTrue(hud.isShowingState());

        hud.hide();
        assertTrue(shown.getViews().isEmpty());
    }
}
