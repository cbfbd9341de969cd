/*
 * Screen that checks an SMS code typed for a phone number, then opens either the registration
 * screen or the password-reset screen. The phone number and entryType arrive as extras through
 * readExtras. entryType picks the action bar title and, after a successful check, the next screen.
 * Digits come only from the NumberKeyBoard, whose listener edits codeInput directly, because
 * touches on the field itself are swallowed. submit checks the length, then verifyCode runs the
 * server check off the main thread and handles the result on the main thread, either moving on or
 * showing a toast chosen by result code.
 */
package com.tortafen.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.scheduler.SchedulerHolder;

import com.tortafen.api.login.utils.PhoneEditText;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.web.NaviKingApi.AccountApi;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.keyboard.NumberKeyBoard;
import com.tortafen.widget.keyboard.NumberKeyboardListener;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UILoginConfirmVerifyCode extends BaseLoginActivity {

    /**
     * submit compares the field length with this, so only a code of exactly 4 characters is ever
     * sent.
     */
    private final int codeLength = 4; // 驗證碼長度

    private PhoneEditText codeInput;

    private TextView accountText;

    private Button nextButton;

    private NumberKeyBoard keyBoard;

    private TextView infoText;

    /**
     * Wires the number pad to codeInput: text is inserted at the cursor, onEnter sends one
     * backspace key press that removes the character before the cursor, and onDelete empties the
     * whole field.
     */
    private NumberKeyboardListener keyListener = new NumberKeyboardListener() {
        @Override
        public void onEnter() {
            codeInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onText(CharSequence text) {
            int start = codeInput.getSelectionStart();
            codeInput.getEditableText().insert(start, text);
        }

        @Override
        public void onDelete() {
            codeInput.setText("");
        }
    };

    private int entryType = 0;     //0 => 從註冊頁過來流程, 1 => 從忘記密碼過來流程

    /**
     * 記錄驗證失敗的次數，超過三次改顯示固定訊息
     */
    private int failCount = 0;

    /**
     * Rejects a code whose length is not codeLength with a dialog and sends nothing. A request is
     * sent only when checkAppLogin() allows it.
     */
    private void submit() {
        if (codeInput.length() != codeLength) {
            String msg = getString(ResourceIds4.verify_code_length_error);
            AutokingDialog.instance.createMessageDialog(this, msg).show();
            return;
        }

        // Resets the failure counter on each submission that passes the length check.
        failCount = 0;

        if (checkAppLogin()) {
            verifyCode(phoneNumber, codeInput.getText().toString());
        }

    }

    private void proceedAfterVerify() {
        // entryType 0 leads to registration; any other value leads to password reset.
        if (entryType == 0) {
            openRegister();
        } else {
            openResetPassword();
        }
    }

    private void openRegister(){
        // Passes phoneNumber and loginType, both inherited from the base activity, to the next
        // screen, and finishes this one so Back does not return to the code entry.
        Intent intent = new Intent(this, AccountRegisterActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("login_type", loginType);
        startActivity(intent);
        finish();
    }

    private void openResetPassword(){
        // Sends the same extras as openRegister; finishing removes this screen from the back
        // stack.
        Intent intent = new Intent(this, UILoginResetPassword.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("login_type", loginType);
        startActivity(intent);
        finish();
    }

    /**
     * Reads entryType and nextButton, so both must be set before this runs.
     */
    private void setupTitle(){
        // Only the value 1 changes the title and the button text; every other value keeps the
        // button's layout text and uses the registration title.
        if (entryType == 1){
            getActionBar().setTitle(ResourceIds4.reset_password_title);
            nextButton.setText(ResourceIds4.reset_password_next);
        } else {
            getActionBar().setTitle(ResourceIds4.register_verify_title);
        }
    }

    //重新發送驗證碼
    public void Btn_OnAskVerifyCodeAgain(View v) {
        // Without a phone number from the extras no new code can be requested, so the tap is
        // ignored.
        if (phoneNumber == null)
            return;

        if (checkAppLogin()) {
            sendRegisterCaptcha(this, phoneNumber, false, 0);
        }

    }

    //送出
    public void Btn_OnNextClick(View v) {
        submit();
    }

    public void verifyCode(final String phone, final String smsCode) {
        // The progress shown here is dismissed in both handleResult and onError, whichever path
        // the request takes.
        showProgressWithText(getString(ResourceIds4.verify_code_progress), getString(ResourceIds4.progress_message));

        // The API call blocks, so it runs on the computation scheduler, and the result is observed
        // on the main thread, where views, toasts and new activities can be handled.
        Observable.create(new ObservableOnSubscribe<LoginCodeResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoginCodeResult> subscriber) {
                SecurityCodeVerifyInfo info = new SecurityCodeVerifyInfo(phone, smsCode);
                LoginCodeResult result = AccountApi.checkRegisterCaptcha(UILoginConfirmVerifyCode.this, info);
                subscriber.onNext(result);
            }
        })
                .subscribeOn(SchedulerHolder.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginCodeResult>() {
                    // Dismisses the progress started by verifyCode first, so every branch below
                    // leaves the screen usable again.
                    public void handleResult(LoginCodeResult result){
                        dismissProgress();

                        if (result == null) {
                            showToastRes(ResourceIds4.no_response_error); // 網路異常
                            return;
                        }


                        // Code 1 moves on to the next screen; -4008 and -4009 show the same fixed
                        // resource message; -4 shows the server's message; every other code counts
                        // as a failure. For example, after failures one to three the server
                        // message is shown, and from the fourth on a fixed message is shown
                        // instead.
                        switch (result.getResultCode()) {
                            case 1:
                                proceedAfterVerify();
                                break;
                            case -4009:
                            case -4008:
                                String expiredContent = getString(ResourceIds4.verify_code_unavailable);
                                showToast(expiredContent);
                                break;
                            case -4:
                                String NSSContent = result.getResultMsg();
                                showToast(NSSContent);
                                break;
                            default:
                                failCount++;
                                if (failCount <= 3) {
                                    showToast(result.getResultMsg());
                                } else {
                                    showToast(getString(ResourceIds4.verify_code_too_many_failures));
                                }
                                break;
                        }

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
                        // Errors thrown by the API call end here; dismissing the progress keeps
                        // the screen from staying blocked.
                        dismissProgress();
                        showToastRes(ResourceIds4.no_response_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onPrepareLayout() {
        super.onPrepareLayout();

        accountText = (TextView) findViewById(ResId.account_text);

        codeInput = (PhoneEditText) findViewById(ResId.verify_code_input);

        nextButton = (Button) findViewById(ResId.next_button);

        infoText = (TextView) findViewById(ResId.info_text);

        keyBoard = (NumberKeyBoard)findViewById(ResId.number_keyboard);

        // Consuming every touch keeps the field from reacting to taps, so input comes only through
        // the number pad listener.
        codeInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        keyBoard.setKeyboardPressedListener(keyListener);

    }

    @Override
    public void readExtras(Bundle extras) {
        // Without extras, phoneNumber and entryType keep their current values.
        if (extras == null || extras.isEmpty())
            return;

        try {
            entryType = 0;
            phoneNumber = extras.getString("phoneNumber");
            // Bundle.getInt returns 0 when the key is missing, so a missing entryType means the
            // registration flow.
            entryType = extras.getInt("entryType");

            TextView triggerText = (TextView) findViewById(ResId.account_text);
            triggerText.setText("帳號 " + phoneNumber);

        } catch (Exception e) {
            // Any failure while reading the extras is only logged; fields set before the failure
            // stay set.
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return ResLayout.layout_confirm_verify_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so entryType and nextButton are already set when it is
        // called.
        setupTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handling runs first, but its result is ignored and this method always returns
        // true.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // Menu item 4096 triggers the same submission as the next button.
            case 4096:
                submit();
                break;
        }

        return true;
    }

    @Override
    public void isGuideUnavailable() {

    }

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }
}
