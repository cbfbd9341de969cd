package com.tortafen.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.widget.Button;
import app.res.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The QR quick register page (the login entry of the A6 build, createLoginIntent) names its buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuickRegisterActivityTest {

    @Test
    public void refreshAndSkipAreNamedAndTheLoginButtonWaitsForA6Hardware() {
        webstub.LoopbackWebServer.start();
        QuickRegisterActivity qr = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        assertEquals(qr.getString(R.string.acton_bar_item_refreash), ((Button) qr.findViewById(R.id.primary_button)).getText().toString());
        assertEquals(qr.getString(R.string.btn_update_guide_pass), ((Button) qr.findViewById(R.id.tertiary_button)).getText().toString());
        // only A6 hardware shows the account login button (onPrepareLayout); this device is not one
        assertFalse(qr.findViewById(R.id.secondary_button).isShown());
    }

    @Test
    public void aVolumeKeyLeavesThePageOpen() {
        webstub.LoopbackWebServer.start();
        QuickRegisterActivity qr = Robolectric.buildActivity(QuickRegisterActivity.class).setup().get();
        qr.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(qr.isFinishing());
    }
}
