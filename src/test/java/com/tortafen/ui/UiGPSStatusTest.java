package com.tortafen.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import res.Ids;

@RunWith(RobolectricTestRunner.class)
public class UiGPSStatusTest {

    /** The GPS status screen refreshes each second: satellites in fix, provider and the device date. */
    @Test
    public void refreshShowsTheFixAndTheDeviceDate() throws Exception {
        ActivityController<UiGPSStatus> controller = Robolectric.buildActivity(UiGPSStatus.class).setup();
        UiGPSStatus screen = controller.get();
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()),
                ((TextView) screen.findViewById(Ids.device_date_value)).getText().toString());
        assertEquals(gps.GpsSummary.getFirstInfo(), ((TextView) screen.findViewById(Ids.info1)).getText().toString());
        controller.pause().stop().destroy();
    }
}
