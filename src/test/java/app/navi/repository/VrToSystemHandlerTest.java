package app.navi.repository;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/** Spoken radio and volume commands go out to the head unit as its broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VrToSystemHandlerTest {

    @Test
    public void trinketHeadUnitGetsTheAdapterBroadcasts() {
        ShadowBuild.setModel("trinket");
        Application app = RuntimeEnvironment.getApplication();
        VrToSystemHandler handler = new VrToSystemHandler(null);
        handler.sendBroadcast(app, "98.5");
        handler.setWakeLock(app, true);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("radio.fm.to", sent.get(0).getStringExtra("action"));
        assertEquals("98.5", sent.get(1).getStringExtra("fm"));
        assertEquals("volume.up", sent.get(2).getStringExtra("action"));
        assertEquals("com.txznet.adapter.send", sent.get(2).getAction());
    }

    @Test
    public void carDeviceHeadUnitGetsTheSmartAdapterCommands() {
        ShadowBuild.setModel("spm8667p1_64");
        Application app = RuntimeEnvironment.getApplication();
        VrToSystemHandler handler = new VrToSystemHandler(null);
        handler.setWakeLock(app, false);
        handler.sendBroadcast(app, "98.5");

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("txz.action.smartadapter.SEND", sent.get(0).getAction());
        assertEquals("wakeup_key_volume_down", sent.get(0).getStringExtra("command"));
        assertEquals("wakeup_key_band_fm", sent.get(1).getStringExtra("command"));
    }
}
