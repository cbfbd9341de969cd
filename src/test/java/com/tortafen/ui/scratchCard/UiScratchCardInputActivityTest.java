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

/** Activation by serial number: the licence server (the loopback stand-in) refuses it. */
@RunWith(RobolectricTestRunner.class)
public class UiScratchCardInputActivityTest {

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

    private UiScratchCardInputActivity activity;

    private String submit(String serial) throws InterruptedException {
        activity = Robolectric.buildActivity(UiScratchCardInputActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.input_text)).setText(serial);
        // the device has been up for more than the buttons' repeat guard
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.positive_button).performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !shown(dialog.getWindow().getDecorView()).trim().isEmpty()
                    && !(dialog instanceof android.app.ProgressDialog)) {
                return shown(dialog.getWindow().getDecorView());
            }
            Thread.sleep(50);
        }
        return "";
    }

    @Test
    public void aSerialNumberIsRefusedWithItsMessage() throws Exception {
        webstub.LoopbackWebServer server = webstub.LoopbackWebServer.start();
        String shown = submit("abcd1234efgh");
        // the activation went out under the device's token and the stand-in refused it (code 0)
        assertTrue(server.requests().stream().anyMatch(r -> r.endpoint.equals("Activate")
                && r.body.contains("ABCD1234EFGH") && r.headers.containsKey("authorization")));
        assertTrue(shown, shown.contains(activity.getString(R.string.scratch_card_error_prefix) + "(0)"));
    }

    /** The device's id stands under its heading, and the field under what it asks for. */
    @Test
    public void theIdAndTheFieldStandUnderTheirLabels() {
        activity = Robolectric.buildActivity(UiScratchCardInputActivity.class).setup().get();
        String id = ((TextView) activity.findViewById(R.id.label_text_5)).getText().toString();
        String screen = shown(activity.findViewById(android.R.id.content));
        assertTrue(screen, screen.contains("本機硬體識別碼\n" + id + "\n") && screen.contains("請輸入刮刮卡上的序號以啟用本機\n\n啟用"));
    }

    @Test
    public void anEmptySerialNumberIsAskedFor() throws Exception {
        String shown = submit("");
        assertTrue(shown, shown.contains(activity.getString(R.string.scratch_card_serial_empty)));
    }
}
