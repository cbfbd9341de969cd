package com.tortafen.ui.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import com.tortafen.service.DownloadService;
import com.tortafen.service.DownloadServiceMessenger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UIDBDownloadActivityTest {

    @Test
    public void downloadScreenIsJoinedToTheDownloadService() throws Exception {
        webstub.LoopbackWebServer.start();
        Application application = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                service.onBind(new Intent(application, DownloadService.class)));
        UIDBDownloadActivity screen = Robolectric.buildActivity(UIDBDownloadActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen reaches the download service through its messenger and has its action wired.
        assertTrue(DownloadServiceMessenger.getInstance().isBound());
        assertTrue(screen.findViewById(app.res.ResourceIds2.actionButton).hasOnClickListeners());
    }
}
