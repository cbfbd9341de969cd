/*
 * Screen where the user types a phone number on the on-screen number pad to request a
 * password-reset SMS code. Btn_OnAskVerifyCodeClick runs validatePhone, which checks length,
 * format and connection before storing the number in phoneNumber and calling requestVerifyCode.
 * That method sends the request off the main thread. On the main thread it then either shows an
 * error toast or opens UILoginConfirmForgetPassword with phoneNumber and loginType and finishes
 * this screen.
 */
package com.tortafen.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.scheduler.SchedulerHolder;
import app.ui.input.InputMethods;
import app.util.AppUtils;

import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.AccountRequest;
import com.tortafen.web.NaviKingApi.AccountApi;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.keyboard.NumberKeyBoard;
import com.tortafen.widget.keyboard.NumberKeyboardListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UILoginForgetPassword extends BaseLoginActivity {

    private NumberKeyBoard keyBoard;

    protected EditText phoneInput; // 手機號碼

    private void validatePhone() {
        Context context = this;

        // Exactly 10 characters are required. For example, 0123456789 passes this check, while a
        // 9-digit entry shows both a toast and a dialog and stops here.
        if (getPhoneNumber().length() != 10) {
            String msg = getString(ResourceIds4.phone_length_error_toast);
            showToast(msg);

            msg = getString(ResourceIds4.phone_length_error);
            AutokingDialog.instance.createMessageDialog(context, msg).show();
            return;
        }

        if (!InputMethods.isValidPhone(getPhoneNumber())) {
            String msg = getString(ResourceIds4.phone_format_error);
            AutokingDialog.instance.createMessageDialog(context, msg).show();
            return;
        }

        // The connection is checked here and again just before the request; each failed check
        // returns without sending anything.
        if (!checkConnection())
            return;

        // success
        phoneNumber = getPhoneNumber();

        if (checkConnection()) {
            requestVerifyCode(this);
        }
    }

    //下一步
    public void Btn_OnAskVerifyCodeClick(View v) {
        // validatePhone checks the connection again itself, so a tap can run several connection
        // checks before anything is sent.
        if (checkConnection()) {
            validatePhone();
        }
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        phoneInput = (EditText) findViewById(ResId.phone_input);

        keyBoard = (NumberKeyBoard)findViewById(ResId.number_keyboard);

        // Consuming every touch keeps the field from reacting to taps, so digits come only through
        // keyListener.
        phoneInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        keyBoard.setKeyboardPressedListener(keyListener);

    }

    @Override
    public void readExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return ResLayout.layout_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void isGuideUnavailable() {

    }

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }

    public String getPhoneNumber() {
        // Reads the field on each call, so it needs phoneInput to have been found in
        // onPrepareLayout.
        return phoneInput.getText().toString();
    }

    public void requestVerifyCode(final Context context) {
        showProgressWithText(getString(ResourceIds4.request_code_progress), getString(ResourceIds4.progress_message));

        // The blocking API call runs on the computation scheduler; its result is handled on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<LoginCodeResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoginCodeResult> subscriber) {
                AccountRequest requestVerifyCodeInfo = new AccountRequest(phoneNumber);
                LoginCodeResult result = AccountApi.sendForgetPasswordCaptcha(UILoginForgetPassword.this, requestVerifyCodeInfo);
                subscriber.onNext(result);
            }
        }).subscribeOn(SchedulerHolder.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginCodeResult>() {
                    public void handleResult(LoginCodeResult result){
                        // Dismisses the progress started by requestVerifyCode before any branch
                        // runs.
                        dismissProgress();

                        // A null result and a connection failure both show the same fixed failure
                        // toast.
                        if (result == null){ // 網路異常
                            showToast(getString(ResourceIds4.request_code_failed));
                            return;
                        }

                        if (result.isConnectFail()) { //無網路連線
                            showToast(getString(ResourceIds4.request_code_failed));
                            return;
                        }

                        // Any code other than 1 goes through showResultMessage, which falls back
                        // to the fixed failure text when the server message does not pass
                        // AppUtils.isValidText.
                        if (result.getResultCode() != 1) {
                            showResultMessage(result.getResultMsg());
                            return;
                        }

                        // success
                        goToConfirmPage();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginCodeResult o) {
                        handleResult(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the API call dismiss the progress and show the fixed failure
                        // toast.
                        dismissProgress();
                        showToast(getString(ResourceIds4.request_code_failed));
                    }

                    @Override
                    public void onComplete() {

                    }

                    void showResultMessage(String msg) {
                        if (AppUtils.isValidText(msg)) {
                            showToast(msg);
                        } else {
                            showToast(getString(ResourceIds4.request_code_failed));
                        }
                    }

                    void goToConfirmPage() {
                        // Shows the "sent" toast, then hands phoneNumber and loginType to the
                        // confirm screen and finishes this one so Back skips it.
                        showToast(getString(ResourceIds4.request_code_sent));
                        Intent intent = new Intent(UILoginForgetPassword.this, UILoginConfirmForgetPassword.class);
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putExtra("login_type", loginType);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Drives phoneInput from the number pad: text is inserted at the cursor, onEnter sends one
     * backspace key press that removes the character before the cursor, and onDelete clears the
     * field.
     */
    NumberKeyboardListener keyListener = new NumberKeyboardListener() {
        @Override
        public void onEnter() {
            phoneInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onText(CharSequence text) {
            int start = phoneInput.getSelectionStart();
            phoneInput.getEditableText().insert(start, text);
        }

        @Override
        public void onDelete() {
            phoneInput.setText("");
        }
    };

}
