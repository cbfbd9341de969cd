/*
 * Runs the start of the login and registration flow. It builds the intent for the first login
 * screen, sends captcha and phone-registration requests, and moves to the verify-code,
 * registration, login or main screens based on the server result code. Subclasses set phoneNumber
 * and loginType, which every request and every intent built here reads. Each network call shows a
 * progress dialog, runs the request on a background scheduler, and handles the result on the main
 * thread. Each instance listens for the login-finish broadcast from onCreate until onDestroy, so
 * every open login screen closes together.
 */
package com.tortafen.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;

import com.tortafen.domain.repository.A6HardwareDataSource;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.RegisterPhoneNumberRequest;
import com.tortafen.model.json.SendRegisterCptchaRequest;
import com.tortafen.ui.ActionMenus;
import com.tortafen.ui.NaviKing;
import com.tortafen.utility.device.DeviceChecker;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.dialog.AutokingDialog;

import app.base.BaseActivity;
import app.crypto.CryptoUtil;
import app.res.MenuResourceIds;
import app.res.ResourceIds4;
import io.reactivex.Observable;
import app.scheduler.SchedulerHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.AccountSync;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.FeatureGate;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseLoginActivity extends BaseActivity {
    protected String accountId = "";
    /**
     * Empty until a subclass sets it; passed as the phoneNumber extra to every screen opened here
     * and sent in both requests.
     */
    protected String phoneNumber = "";
    public int loginFromWhere = 0;
    /**
     * Default 2 matches the default used when the launching intent has no login_type extra;
     * forwarded as login_type to each next screen.
     */
    protected int loginType = 2;
    /**
     * One instance per activity, so the same receiver object is registered in onCreate and
     * unregistered in onDestroy.
     */
    private LoginFinishReceiver loginFinishReceiver = new LoginFinishReceiver();

    // Closes this screen when the login flow broadcasts that it has finished.
    public class LoginFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * Static bridge that lets the anonymous observers below reach the private
     * openVerifyCodeActivity; flag becomes the entryType extra.
     */
    static void openVerifyCodeFromBase(BaseLoginActivity base, int flag) {
        base.openVerifyCodeActivity(flag);
    }

    /**
     * On devices that DeviceChecker flags, the quick-register screen replaces the main login
     * screen; login_type is fixed at 2 and loginFrom travels as loginFromWhere.
     */
    public static Intent createLoginIntent(Context context, int loginFrom) {
        Intent loginIntent = new Intent(context, UILoginMain.class);

        if (DeviceChecker.isNaviKinga6Version660(context)) {
            loginIntent = new Intent(context, QuickRegisterActivity.class);
        }
        loginIntent.putExtra("loginFromWhere", loginFrom);

        loginIntent.putExtra("login_type", 2);
        return loginIntent;
    }

    /**
     * Same screen choice as createLoginIntent, but the caller chooses the login_type extra.
     */
    public static Intent createLoginIntentWithType(Context context, int loginFrom, int loginType) {
        Intent loginIntent = new Intent(context, UILoginMain.class);

        if (DeviceChecker.isNaviKinga6Version660(context)) {
            loginIntent = new Intent(context, QuickRegisterActivity.class);
        }
        loginIntent.putExtra("loginFromWhere", loginFrom);

        loginIntent.putExtra("login_type", loginType);
        return loginIntent;
    }

    /**
     * Carries the current phone number and login type to the code-entry screen, then finishes this
     * screen so Back does not return here.
     */
    private void openVerifyCodeActivity(int loginFrom) {
        Intent verifyIntent = new Intent(this, UILoginConfirmVerifyCode.class);
        verifyIntent.putExtra("phoneNumber", this.phoneNumber);
        verifyIntent.putExtra("entryType", loginFrom);
        verifyIntent.putExtra("login_type", this.loginType);
        verifyIntent.addFlags(67108864);
        startActivity(verifyIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole created lifetime, so the broadcast closes this screen even
        // while another login screen is on top.
        IntentFilter intentFilter = new IntentFilter("login_process_finish_br");
        registerReceiver(this.loginFinishReceiver, intentFilter);
    }

    @Override
    public void onPrepareLayout() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the first menu handed in, so later calls do not replace the stored reference.
        if (getOptionsMenu() == null) {
            setOptionsMenu(menu);
        }
        ActionMenus.addMenuForFlags(menu, menuMode);

        // loginType is refreshed from the launching intent each time the menu is built; a missing
        // extra gives 2.
        Intent beforIntent = getIntent();
        if (beforIntent != null) {
            Bundle bundle = beforIntent.getExtras();
            if (bundle != null)
                this.loginType = bundle.getInt("login_type", 2);
        }


        // The login menu is added only in navi mode with a nonzero loginType; with loginType 0
        // only the menuMode menus appear.
        if (this.loginType != 0 && isNaviMode()) {
            getMenuInflater().inflate(MenuResourceIds.login_menu, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registration in onCreate, since Android throws when
        // unregistering a receiver that is not registered.
        unregisterReceiver(this.loginFinishReceiver);
    }

    /**
     * Picks the startup screen in order: the feature-description screen if it has not been shown
     * yet; then the activation-complete screen if license, login, password and hardware activation
     * all hold; otherwise launchMainOrUpdate. Every branch finishes this screen.
     */
    public void checkStartupRoute(Activity loginBase) {
        if (!AppSettings.isFunctionDescShown(loginBase)) {
            Intent newIntent = new Intent(loginBase, InfoVersionUpdateActivity.class);
            newIntent.addFlags(67108864);
            newIntent.addFlags(1073741824);
            startActivity(newIntent);
            finish();
        } else if (CryptoUtil.isLicenseValid(loginBase) && AccountSync.isLoggedIn(loginBase) && AccountSync.hasPassword(loginBase) && A6HardwareDataSource.Companion.isActivated(loginBase)) {
            Intent callContactIntent = new Intent(loginBase, ActiveCompleteActivity.class);
            callContactIntent.addFlags(67108864);
            callContactIntent.addFlags(1073741824);
            startActivity(callContactIntent);
            finish();
        } else {
            launchMainOrUpdate(loginBase);
        }
    }

    /**
     * Opens the feature-description screen if it has not been shown yet; otherwise it opens the
     * main NaviKing screen, with task flags chosen by FeatureGate. Either way this screen
     * finishes.
     */
    public void launchMainOrUpdate(Activity loginBase) {
        Intent intent;
        if (!AppSettings.isFunctionDescShown(loginBase)) {
            intent = new Intent(loginBase, InfoVersionUpdateActivity.class);
            intent.addFlags(67108864);
            intent.addFlags(1073741824);
        } else {
            Intent openIntent = new Intent(loginBase, NaviKing.class);
            if (FeatureGate.isNavigationAllowed(loginBase)) {
                openIntent.addFlags(32768);
            } else {
                openIntent.addFlags(268468224);
            }
            intent = openIntent;
        }
        startActivity(intent);
        finish();
    }

    /**
     * The request uses the phoneNumber field, not a parameter, so set that field before calling.
     * The call runs on the computation scheduler and results arrive on the main thread. The
     * progress dialog is dismissed in the result and error handlers.
     */
    public void sendRegisterCaptcha(final Context context, String passwords, final boolean sliceWhenCallingActivity, final int entryType) {
        String text = getString(ResourceIds4.progress_title);
        String str = getString(ResourceIds4.progress_message);
        showProgressWithText(text, str);
        // The emitter sends one onNext and never onComplete; if the API call throws,
        // Observable.create routes the exception to onError, which also clears the dialog.
        Observable.create(new ObservableOnSubscribe<LoginCodeResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoginCodeResult> observableEmitter) {
                SendRegisterCptchaRequest sendCapRequest = new SendRegisterCptchaRequest(BaseLoginActivity.this.phoneNumber);
                observableEmitter.onNext(NaviKingApi.AccountApi.sendRegisterCaptcha(context, sendCapRequest));
            }
        }).subscribeOn(SchedulerHolder.getComputationScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginCodeResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable th) {
                BaseLoginActivity.this.dismissProgress();
                BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.request_failed));
            }

            @Override
            public void onNext(LoginCodeResult value) {
                handleResult(value);
            }

            // Code 1 means the captcha was sent. Any other code shows the server message if
            // AppUtils accepts it as valid text, else a generic failure toast.
            public void handleResult(LoginCodeResult value) {
                String str;
                int resultCode = value.getResultCode();
                BaseLoginActivity.this.dismissProgress();

                if (resultCode != 1) {
                    str = value.getResultMsg();
                    if (AppUtils.isValidText(str)) {
                        BaseLoginActivity.this.showToast(str);
                        return;
                    }
                    BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.request_failed));
                    return;
                }

                str = BaseLoginActivity.this.getString(ResourceIds4.captcha_sent);
                BaseLoginActivity.this.showToast(str);
                // Only when sliceWhenCallingActivity is true does success move on to code entry,
                // passing entryType and finishing this screen; otherwise the user stays on the
                // current screen.
                if (sliceWhenCallingActivity) {
                    BaseLoginActivity.openVerifyCodeFromBase(BaseLoginActivity.this, entryType);
                }


            }
        });
    }

    public void registerPhoneNumber() {
        String text = getString(ResourceIds4.progress_title);
        String str = getString(ResourceIds4.progress_message);
        showProgressWithText(text, str);
        Observable.create(new ObservableOnSubscribe<LoginCodeResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoginCodeResult> observableEmitter) {
                // phoneNumber is read at subscription time on the background thread, so the value
                // set before calling registerPhoneNumber is the one sent.
                RegisterPhoneNumberRequest registerPNRequest = new RegisterPhoneNumberRequest(BaseLoginActivity.this.phoneNumber);
                observableEmitter.onNext(NaviKingApi.AccountApi.registerPhoneNumber(BaseLoginActivity.this, registerPNRequest));
            }
        }).subscribeOn(SchedulerHolder.getComputationScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginCodeResult>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable th) {
                BaseLoginActivity.this.dismissProgress();
                BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.request_failed));
            }

            @Override
            public void onNext(LoginCodeResult value) {
                handleResponse(value);
            }


            // The dialog is dismissed first on every path. A connection failure is checked before
            // the result code, so its toast wins over any code the result carries.
            public void handleResponse(LoginCodeResult value) {

                BaseLoginActivity.this.dismissProgress();

                if (value != null) {
                    if (value.isConnectFail()) {
                        BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.connection_failed));
                        return;
                    }
                     int code = value.getResultCode();
                    // 1 means success; the negative codes pick the next screen or dialog.
                    switch (code) {
                        // -4005 only shows a notice dialog; the user stays on this screen.
                        case -4005:
                            AutokingDialog.instance.createTitleMessageDialog(BaseLoginActivity.this, BaseLoginActivity.this.getString(ResourceIds4.register_notice_title), BaseLoginActivity.this.getString(ResourceIds4.register_notice_message), BaseLoginActivity.this.getString(ResourceIds4.register_notice_button)).show();
                            return;
                        // -4003 means the number is already registered; both dialog buttons lead
                        // back to the login screen.
                        case -4003:
                            showRegisteredAccountDialog();
                            return;

                        // -4002 opens account registration without finishing this screen.
                        case -4002:


                            openAccountRegister();
                            return;

                        // Success opens code entry with entry type 0 and finishes this screen.
                        case 1:
                            BaseLoginActivity.openVerifyCodeFromBase(BaseLoginActivity.this, 0);

                            return;
                        // -4001 opens code entry without an entryType extra and without finishing
                        // this screen.
                        case -4001:
                            openConfirmVerifyCode();
                            return;

                        default:
                            if (AppUtils.isValidText(value.getResultMsg())) {
                                BaseLoginActivity.this.showToast(value.getResultMsg());
                                return;
                            }
                            BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.request_failed));
                            return;
                    }
                }

                // Reached only for a null result, because every non-null path returns inside the
                // switch.
                BaseLoginActivity.this.showToast(BaseLoginActivity.this.getString(ResourceIds4.request_failed));
            }

            void openConfirmVerifyCode() {
                Intent confirmCodeIntent = new Intent(BaseLoginActivity.this, UILoginConfirmVerifyCode.class);
                confirmCodeIntent.putExtra("phoneNumber", BaseLoginActivity.this.phoneNumber);
                confirmCodeIntent.putExtra("login_type", BaseLoginActivity.this.loginType);
                BaseLoginActivity.this.startActivity(confirmCodeIntent);
            }

            void openAccountRegister() {
                Intent quickRegisterIntent = new Intent(BaseLoginActivity.this, AccountRegisterActivity.class);
                quickRegisterIntent.putExtra("phoneNumber", BaseLoginActivity.this.phoneNumber);
                quickRegisterIntent.putExtra("login_type",loginType);
                BaseLoginActivity.this.startActivity(quickRegisterIntent);
            }


            public void showRegisteredAccountDialog() {
                AutokingDialog.instance.createDialogWithButtons(BaseLoginActivity.this, BaseLoginActivity.this.getString(ResourceIds4.registered_dialog_title), BaseLoginActivity.this.getString(ResourceIds4.registered_dialog_message), BaseLoginActivity.this.getString(ResourceIds4.registered_dialog_left_button), BaseLoginActivity.this.getString(ResourceIds4.registered_dialog_right_button), new AutokingDialog.OnDialogClick() {
                    @Override
                    public void onLeftClick() {
                        returnToLogin();
                    }

                    @Override
                    public void onRightClick() {
                        returnToLogin();
                    }

                    // Both buttons call this, so either choice reopens the login screen with the
                    // number and login type carried over and closes this one.
                    private void returnToLogin() {
                        Intent switchToLogin = new Intent(BaseLoginActivity.this, UILoginMain.class);
                        switchToLogin.putExtra("phoneNumber", BaseLoginActivity.this.phoneNumber);
                        switchToLogin.putExtra("login_type", BaseLoginActivity.this.loginType);
                        switchToLogin.setFlags(67108864);
                        BaseLoginActivity.this.startActivity(switchToLogin);
                        BaseLoginActivity.this.finish();
                    }
                }).build().show();
            }

        });
    }

}
