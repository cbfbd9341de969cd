package com.tortafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Without a wake-word model and without the record permission, wake-up does not start, and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WakeUpManagerTest {

    @Test
    public void listeningNeedsInitAndTheRecordPermission() {
        Application app = RuntimeEnvironment.getApplication();
        WakeUpManager manager = new WakeUpManager();
        assertFalse(manager.startListening(app, null));
        // the speech SDK starts without its native libraries; a second start is refused as a repeat
        assertEquals(0, manager.initialize(app));
        assertTrue(manager.isInitialized());
        assertEquals(1101, manager.initialize(app));
        assertFalse(manager.startListening(app, null));
    }
}
