package com.tortafen.ui.scratchCard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.res.R;

/** Activation by VIN code: the activation server (the loopback stand-in) refuses it. */
@RunWith(RobolectricTestRunner.class)
public class UiVinCodeRegisterActivityTest {

    private static String shown(View view) {
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void aVinCodeIsRefusedWithItsMessage() throws Exception {
        webstub.LoopbackWebServer server = webstub.LoopbackWebServer.start();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        UiVinCodeRegisterActivity activity = Robolectric.buildActivity(UiVinCodeRegisterActivity.class).setup().get();
        // typed on the screen's number pad (the field takes no touch), on a landscape screen: 5, 3, 9, 9, backspace, 1
        for (String key : new String[] {"5", "3", "9", "9", "\u2190", "1"}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            activity.findViewById(R.id.keypad_keyboard).findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT);
            assertTrue(key, found.get(0).getHeight() > 0);
            found.get(0).performClick();
        }
        // the device has been up for more than the buttons' repeat guard
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.keypad_confirm).performClick();
        String shown = "";
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) {
                shown = shown(dialog.getWindow().getDecorView()).trim();
            }
            Thread.sleep(50);
        }
        // the hash went to the activation route under the device's token, and was refused (code 0)
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("Device")
                && r.body.contains("5391") && r.headers.containsKey("authorization")));
        assertTrue(shown, shown.contains(activity.getString(R.string.register_failed) + "(0)"));
    }
}
