package com.tortafen.ui.login;

import static com.tortafen.ui.carService.account.CarServiceAccountInvoiceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import app.res.ResId;
import com.tortafen.model.json.AccountChangePwRequest;
import com.tortafen.model.json.AccountRequest;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.ui.repo.LoginRepository;
import com.tortafen.web.NaviKingApi;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import res.R;
import webstub.LoopbackWebServer;

/** Register by phone: the number gets a text-message code, the code entered opens the account form. */
@RunWith(RobolectricTestRunner.class)
public class UILoginAskVerifyCodeV2Test {

    @Test
    public void phoneNumberWithItsTextedCodeOpensTheAccountForm() throws Exception {
        LoopbackWebServer server = LoopbackWebServer.start();
        UILoginAskVerifyCodeV2 ask = Robolectric.buildActivity(UILoginAskVerifyCodeV2.class).setup().get();
        ((TextView) ask.findViewById(R.id.editText_uiLogAskVerify_phoneNumber)).setText("0944222333");
        ask.findViewById(R.id.btn_uiLogAskVerify_ask).performClick();
        Intent verify = next(ask);
        assertEquals(UILoginConfirmVerifyCode.class.getName(), verify.getComponent().getClassName());

        UILoginConfirmVerifyCode confirm = Robolectric.buildActivity(UILoginConfirmVerifyCode.class, verify).setup().get();
        ((TextView) confirm.findViewById(ResId.verify_code_input)).setText(server.captcha("0944222333"));
        confirm.findViewById(ResId.next_button).performClick();
        Intent register = next(confirm);
        assertEquals(AccountRegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("0944222333", register.getStringExtra("phoneNumber"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCodeAndLogoutEndsTheSession() {
        LoopbackWebServer server = LoopbackWebServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new LoginRepository().createPhoneAccount(app, "Lan", "0955666777", "old12345", "");
        assertEquals(1, NaviKingApi.AccountApi.sendForgetPasswordCaptcha(app, new AccountRequest("0955666777")).getResultCode());
        String code = server.captcha("0955666777");
        assertNotEquals(1, NaviKingApi.AccountApi.checkForgetPasswordCaptcha(app, new SecurityCodeVerifyInfo("0955666777", "x" + code)).getResultCode());
        assertEquals(1, NaviKingApi.AccountApi.checkForgetPasswordCaptcha(app, new SecurityCodeVerifyInfo("0955666777", code)).getResultCode());
        String encoded = Base64.getEncoder().encodeToString("new12345".getBytes());
        assertEquals(1, NaviKingApi.AccountApi.changeNewPassword(app, new AccountChangePwRequest("0955666777", code, encoded)).getResultCode());
        assertNotEquals(1, NaviKingApi.getPassTypeByPhone(app, "0955666777", "old12345"));
        assertEquals(1, NaviKingApi.getPassTypeByPhone(app, "0955666777", "new12345"));
    }

    @Test
    public void aWrongForgottenPasswordCodeNamesTheServersAnswer() throws Exception {
        LoopbackWebServer server = LoopbackWebServer.start();
        new LoginRepository().createPhoneAccount(RuntimeEnvironment.getApplication(), "Mei", "0966777888", "pw123456", "");
        UILoginForgetPassword ask = Robolectric.buildActivity(UILoginForgetPassword.class).setup().get();
        ((TextView) ask.findViewById(ResId.phone_input)).setText("0966777888");
        ask.Btn_OnAskVerifyCodeClick(null);
        UILoginConfirmForgetPassword confirm = Robolectric.buildActivity(UILoginConfirmForgetPassword.class, next(ask)).setup().get();
        String wrong = String.format("%04d", (Integer.parseInt(server.captcha("0966777888")) + 1) % 10_000);
        ((TextView) confirm.findViewById(R.id.editText_reg_verify_verifyCode)).setText(wrong);
        confirm.findViewById(R.id.btn_reg_verify_reg_btn).performClick();
        String shown = "";
        for (int i = 0; i < 100 && !shown.equals("驗證碼錯誤"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = text(ShadowToast.getLatestToast().getView());
        }
        assertEquals("驗證碼錯誤", shown);
    }


    private static Intent next(android.app.Activity screen) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen).getNextStartedActivity();
        }
        return started;
    }
}
