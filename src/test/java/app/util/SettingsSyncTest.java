package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.support.SettingsJson;
import com.tortafen.navi.NaviPrefs;
import com.tortafen.ui.login.UILoginMainTest;
import android.app.Application;
import android.os.Looper;

import com.tortafen.utility.web.SyncFavCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A member's home backed up to the account is restored from it once the device has lost it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @Test
    public void backedUpHomeIsRestored() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UILoginMainTest.signUpAndLogIn("Chen", "0933777000", "home1234");

        AppSettings.setHomeLocation(app, 0, "台北市信義區市府路1號", "台北市政府", "", 0, 0, 0);
        SettingsSync.uploadHomeAndOffice(app, false);
        for (int i = 0; i < 20; i++) idle();
        AppSettings.setHomeLocation(app, 0, "", "", "", 0, 0, 0);

        String[] message = {null};
        SettingsSync.restoreSettingsFromServer(app, true, new SyncFavCallback() {
            public void onSyncStart() {}
            public void onSyncFinish() {}
            public void onSyncProgress(long fileSize, int percentage) {}
            public void onSyncError(String errorMessage) { message[0] = errorMessage; }
        });
        for (int i = 0; i < 100 && message[0] == null; i++) idle();
        assertEquals("台北市政府", AccountSync.getAddressByType(app, 1).getName());
    }

    @Test
    public void restoredSettingsKeepNavigationInBackgroundOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsJson.applySettings(app, new JSONObject("{\"naviInBackground\":false}"));
        assertEquals(false, NaviPrefs.MiscSettings.isNaviInBackground());
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
