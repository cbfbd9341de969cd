package notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tortafen.api.ad.ClickReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.PoiInfo;
import app.model.TileIndex;

/** A pushed place is shown as a notification, and a click on it opens the place's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {

    @Test
    public void eachPushedPlaceOpensItsOwnScreenOnThePushChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] screens = {"com.tortafen.ui.info.UIInfoPOIInfo", "com.tortafen.ui.weather.WeatherActivity"};
        for (String screen : screens) {
            PoiInfo poi = new PoiInfo(3, 25.03, 121.56, "Cafe", "No. 1, Zhongshan Rd.", "02-1234");
            NotificationHelper.showNotification(app, new Intent(Intent.ACTION_VIEW).setClassName(app, screen), poi, new TileIndex(1, 0, 0));
            Thread.sleep(2); // each post has its own time, its notification id
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(manager).size());
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            assertEquals("892", shown.getChannelId());
            assertEquals("No. 1, Zhongshan Rd.", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
            assertEquals("02-1234", shown.extras.getString(NotificationCompat.EXTRA_TEXT));
            assertTrue(shadowOf(shown.contentIntent).isImmutable());
            new ClickReceiver().onReceive(app, shadowOf(shown.contentIntent).getSavedIntent());
        }
        List<String> opened = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) opened.add(next.getComponent().getClassName());
        Collections.sort(opened);
        assertEquals(Arrays.asList(screens), opened);
    }

    @Test
    public void otherBroadcastsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent other = new Intent("SOMETHING_ELSE").putExtra("REAL_INTENT", new Intent(Intent.ACTION_VIEW));
        new ClickReceiver().onReceive(app, other);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
