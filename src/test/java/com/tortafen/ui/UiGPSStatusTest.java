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
        // each value stands under its title: the fix level under 定位狀態, the provider under 定位來源
        android.view.ViewGroup rows = (android.view.ViewGroup) screen.findViewById(Ids.gps_level_title).getParent();
        assertEquals(gps.GpsSummary.getFourthInfo(screen.getResources()), ((TextView) rows.getChildAt(rows.indexOfChild(screen.findViewById(Ids.gps_level_title)) + 1)).getText().toString());
        assertEquals(Ids.info4, rows.getChildAt(rows.indexOfChild(screen.findViewById(Ids.gps_provider_title)) + 1).getId());
        controller.pause().stop().destroy();
    }
}
