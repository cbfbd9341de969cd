package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.tortafen.ui.login.UILoginMain;
import com.tortafen.ui.repo.LoginRepository;
import com.tortafen.utility.web.SyncFavCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import res.R;

/** A member's home backed up to the account is restored from it once the device has lost it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    @Test
    public void backedUpHomeIsRestored() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LoginRepository().createPhoneAccount2(app, "Chen", "0933777000", "home1234", "");
        UILoginMain login = Robolectric.buildActivity(UILoginMain.class).setup().get();
        ((EditText) login.findViewById(R.id.autoking_login_m_tv_phone)).setText("0933777000");
        ((EditText) login.findViewById(R.id.autoking_login_m_tv_password)).setText("home1234");
        login.findViewById(R.id.autoking_login_m_btn_login).performClick();
        for (int i = 0; i < 100 && !AccountSync.isLoggedIn(app); i++) idle();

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

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
