package com.tortafen.ui.scratchCard;

import static com.tortafen.ui.carService.account.CarServiceAccountInvoiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.tortafen.ui.NaviKingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import mgstub.LoopbackMgHelper;
import mgstub.MgHelperHost;
import res.R;

/** Activation through the dealer's MG helper (the loopback stand-in), which refuses the licence. */
@RunWith(RobolectricTestRunner.class)
public class UiScratchCardMgActivityTest {


    @Test
    public void theMgHelperRefusesTheLicenceAndIsToldSo() throws Exception {
        LoopbackMgHelper helper = LoopbackMgHelper.start();
        Application app = RuntimeEnvironment.getApplication();
        NaviKingTest.installMapAndEngine(app);
        UiScratchCardMgActivity activity = Robolectric.buildActivity(UiScratchCardMgActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the start button (the binding's firstButton is the layout's bar_second_button)
        activity.findViewById(R.id.bar_second_button).performClick();
        for (int i = 0; i < 100 && helper.received().size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        List<String> received = helper.received();
        assertEquals(received.toString(), 3, received.size());
        assertTrue(received.get(1), received.get(1).contains("\"cid\"") && received.get(1).contains("\"hashData\""));
        // refused: the helper is told the licence is not set, and no "activated" dialog shows
        assertTrue(received.get(2), received.get(2).contains("\"authResult\":false"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
        // the helper's refusal is shown
        assertEquals("refused", text(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void withTheMgHelperStoppedTheScreenSaysSoAndStopsAsking() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NaviKingTest.installMapAndEngine(app);
        String address = System.getProperty(MgHelperHost.ADDRESS_PROPERTY);
        System.setProperty(MgHelperHost.ADDRESS_PROPERTY, "127.0.0.1:9"); // nothing listens there
        try {
            UiScratchCardMgActivity activity = Robolectric.buildActivity(UiScratchCardMgActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.bar_second_button).performClick();
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // a few tries, each told, then no more
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals(app.getString(R.string.scratch_card), text(ShadowToast.getLatestToast().getView()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            if (address == null) System.clearProperty(MgHelperHost.ADDRESS_PROPERTY);
            else System.setProperty(MgHelperHost.ADDRESS_PROPERTY, address);
        }
    }
}
