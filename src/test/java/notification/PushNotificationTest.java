package notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.tortafen.api.ad.ClickReceiver;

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
    public void clickOnThePushedPlaceOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent placeScreen = new Intent(Intent.ACTION_VIEW).setClassName(app, "com.tortafen.ui.info.UIInfoPOIInfo");
        PoiInfo poi = new PoiInfo(3, 25.03, 121.56, "Cafe", "No. 1, Zhongshan Rd.", "02-1234");

        NotificationHelper.showNotification(app, placeScreen, poi, new TileIndex(1, 0, 0));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("No. 1, Zhongshan Rd.", shown.extras.getString(NotificationCompat.EXTRA_TITLE));
        assertEquals("02-1234", shown.extras.getString(NotificationCompat.EXTRA_TEXT));

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        new ClickReceiver().onReceive(app, click);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tortafen.ui.info.UIInfoPOIInfo", opened.getComponent().getClassName());
    }

    @Test
    public void otherBroadcastsOpenNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Intent other = new Intent("SOMETHING_ELSE").putExtra("REAL_INTENT", new Intent(Intent.ACTION_VIEW));
        new ClickReceiver().onReceive(app, other);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
