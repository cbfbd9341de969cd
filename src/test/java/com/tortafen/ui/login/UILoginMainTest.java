package com.tortafen.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import app.crypto.CryptoUtil;
import app.util.AccountSync;
import com.tortafen.ui.settings.UIMemberInfo;
import com.tortafen.widget.SettingsButtonWidget;
import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.ui.repo.LoginRepository;
import com.tortafen.web.NaviKingApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import res.R;

@RunWith(RobolectricTestRunner.class)
public class UILoginMainTest {

    @Test
    public void registeredMemberLogsInAndTheMemberScreenShowsTheAccount() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginCodeResult created = new LoginRepository().createPhoneAccount(app, "Ming", "0912345678", "secret12", "m@x.example");
        assertEquals(1, created.getResultCode());

        UILoginMain screen = Robolectric.buildActivity(UILoginMain.class).setup().get();
        ((EditText) screen.findViewById(R.id.autoking_login_m_tv_phone)).setText("0912345678");
        ((EditText) screen.findViewById(R.id.autoking_login_m_tv_password)).setText("secret12");
        screen.findViewById(R.id.autoking_login_m_btn_login).performClick();
        // The login screen logs in, then syncs the member's data from the server.
        for (int i = 0; i < 100 && AccountSync.getUserName(app).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, A6HardwareDataSource.Companion.hasValidToken(app));

        UIMemberInfo member = Robolectric.buildActivity(UIMemberInfo.class).setup().get();
        assertEquals("Ming", ((TextView) member.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.real_home), ((SettingsButtonWidget) member.findViewById(R.id.um_btn_home)).getTitle());
        assertEquals(app.getString(R.string.real_company), ((SettingsButtonWidget) member.findViewById(R.id.um_btn_company)).getTitle());

        // the SIM binding page shows the member's account and sends it with the SIM data
        com.tortafen.ui.settings.UIPrefSettingImsiDetect sim = Robolectric.buildActivity(com.tortafen.ui.settings.UIPrefSettingImsiDetect.class).setup().get();
        assertEquals("帳號：0912345678", ((TextView) sim.findViewById(R.id.toolbar_title)).getText().toString());
        sim.findViewById(R.id.toolbar_first_button).performClick();
        String[] sent = shadowOf(sim).getNextStartedActivity().getStringExtra("BrowserUrl").replaceFirst(".*data=", "").split("&iv=");
        assertTrue(CryptoUtil.decryptAes(app, sent[1], sent[0]).contains("\"account\":\"0912345678\""));

        // logging out (confirmed) ends the member's session on the server and on the device
        member.findViewById(R.id.btn_logout).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.confirm));
        for (int i = 0; i < 100 && AccountSync.isLoggedIn(app); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(AccountSync.isLoggedIn(app));
        assertTrue(webstub.LoopbackWebServer.start().requests().stream().anyMatch(r -> r.endpoint.equals("LogoutV2")));
    }

    @Test
    public void failedLoginShowsItsReason() throws Exception {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LoginRepository().createPhoneAccount(app, "Lan", "0933444555", "right123", "");

        UILoginMain screen = Robolectric.buildActivity(UILoginMain.class).setup().get();
        ((EditText) screen.findViewById(R.id.autoking_login_m_tv_phone)).setText("0933444555");
        ((EditText) screen.findViewById(R.id.autoking_login_m_tv_password)).setText("wrong123");
        screen.findViewById(R.id.autoking_login_m_btn_login).performClick();
        String shown = "登入失敗：" + app.getString(R.string.login_failed);
        for (int i = 0; i < 100 && !shows(ShadowDialog.getLatestDialog(), shown); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(ShadowDialog.getLatestDialog(), shown));
    }

    /** Signs up a member on the web stand-in and logs it in through the login screen. */
    public static void signUpAndLogIn(String name, String phone, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new LoginRepository().createPhoneAccount(app, name, phone, password, "");
        UILoginMain login = Robolectric.buildActivity(UILoginMain.class).setup().get();
        ((EditText) login.findViewById(R.id.autoking_login_m_tv_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.autoking_login_m_tv_password)).setText(password);
        login.findViewById(R.id.autoking_login_m_btn_login).performClick();
        for (int i = 0; i < 100 && !AccountSync.isLoggedIn(app); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AccountSync.isLoggedIn(app));
    }

    private static boolean shows(android.app.Dialog dialog, String text) {
        return dialog != null && dialog.isShowing() && has(dialog.getWindow().getDecorView(), text);
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void wrongPasswordIsRefused() {
        webstub.LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LoginRepository().createPhoneAccount(app, "Hua", "0922333444", "right123", "");
        assertNotEquals(1, NaviKingApi.getPassTypeByPhone(app, "0922333444", "wrong123"));
        assertEquals(1, NaviKingApi.getPassTypeByPhone(app, "0922333444", "right123"));
    }
}
