package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tortafen.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The brake-state exchange with the head unit's car assistants. */
@RunWith(RobolectricTestRunner.class)
public class BrakeStateBroadcasterTest {

    @Test
    public void eachCarAssistantIsAskedAndItsReplySetsTheSafetyState() {
        Application app = RuntimeEnvironment.getApplication();
        BrakeStateBroadcaster carSync = ((MyApplication) app).getCarSync();
        shadowOf(app).clearBroadcastIntents();
        carSync.sendSafetyBroadcast(app);
        List<Intent> asked = shadowOf(app).getBroadcastIntents();
        assertEquals(3, asked.size());
        assertEquals("com.asuka.carassistant.intent.safety", asked.get(0).getAction());

        shadowOf(app).clearBroadcastIntents();
        carSync.handleStateIntent(app, new Intent().putExtra("com.asuka.carassistant.intent.safety.status", true));
        assertTrue(carSync.isSafetyActive());
        assertEquals("back_navi", shadowOf(app).getBroadcastIntents().get(0).getAction());
        // a reply without the status leaves safety mode
        carSync.handleStateIntent(app, new Intent());
        assertFalse(carSync.isSafetyActive());
    }
}
