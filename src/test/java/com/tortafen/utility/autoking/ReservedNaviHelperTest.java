package com.tortafen.utility.autoking;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.CryptoUtil;
import webstub.LoopbackWebServer;

/** Reserved navigation is behind the licence: an unlicensed device asks for no reservations. */
@RunWith(RobolectricTestRunner.class)
public class ReservedNaviHelperTest {

    @Test
    public void anUnlicensedDeviceFetchesNoReservations() throws Exception {
        LoopbackWebServer web = LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(CryptoUtil.isLicenseValid(app));
        int before = web.requests().size();
        new ReservedNaviHelper(app, () -> true).start(app, "dev-9");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertFalse(web.requests().stream().skip(before).anyMatch(r -> r.endpoint.startsWith("ReservationCarNavi")));
    }
}
