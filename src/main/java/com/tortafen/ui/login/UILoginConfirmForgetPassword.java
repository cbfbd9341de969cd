/*
 * Second step of a forgotten-password flow. The user types a 4-digit code on an on-screen keypad,
 * and the phone number comes from the extras. Verification calls the account API on the
 * computation scheduler and delivers the result on the main thread. Result code 1 opens
 * UILoginResetPassword with the phone, login type and code, then finishes this screen. The
 * inherited loginFromWhere counter is shared by the verify and resend paths. It is raised on a
 * -4010 result and reset to 0 after a successful resend. At 3 or more, both paths show a dialog
 * instead of calling the server.
 */
package com.tortafen.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortafen.api.login.utils.PhoneEditText;
import com.tortafen.model.LoginCodeResult;
import com.tortafen.model.json.AccountRequest;
import com.tortafen.model.json.SecurityCodeVerifyInfo;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.keyboard.NumberKeyBoard;
import com.tortafen.widget.keyboard.NumberKeyboardListener;

import app.scheduler.SchedulerHolder;
import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import res.R;

public class UILoginConfirmForgetPassword extends BaseLoginActivity {
	
	private TextView phoneLabel, resendText;

    private PhoneEditText captchaInput;
	private Button nextButton;
    private NumberKeyBoard keyboard;
    /**
     * Exact length a code must have before it is sent for verification.
     */
    private final int codeLength = 4;
    
	@Override
	public void onPrepareLayout() {
		
		super.onPrepareLayout();
		
		phoneLabel = (TextView) findViewById(R.id.textView_reg_verify_phone_label);
		resendText = (TextView) findViewById(R.id.textView_resent);
        captchaInput = (PhoneEditText) findViewById(R.id.editText_reg_verify_verifyCode);
		nextButton = (Button) findViewById(R.id.btn_reg_verify_reg_btn);
        keyboard = (NumberKeyBoard) findViewById(R.id.keyboard);
		
        // Consuming every touch keeps the field from reacting to touch, so the code is typed only
        // through the keypad listener below.
        captchaInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
        keyboard.setKeyboardPressedListener(keyListener);
        
	}
	
    /**
     * Enter sends one backspace key event, text is inserted at the cursor position, and delete
     * clears the entire code.
     */
    private NumberKeyboardListener keyListener = new NumberKeyboardListener() {
        @Override
        public void onEnter() {
            captchaInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        @Override
        public void onText(CharSequence text) {
            int start = captchaInput.getSelectionStart();
            captchaInput.getEditableText().insert(start, text);
        }
        @Override
        public void onDelete() {
            captchaInput.setText("");
        }
	};

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }

	@Override
	public int getLayoutId() {
		return R.layout.ui_reg_verify;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
	}
	
	private void initData() {}
	
	private void proceedToReset() {
		openResetPage();
	}
	
	/**
	 * Passes the phone, login type and entered code on to the reset screen. finish() keeps this
	 * step out of the back stack.
	 */
	private void openResetPage() {
		Intent intent = new Intent(this, UILoginResetPassword.class);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("login_type", loginType);
        intent.putExtra("captcha", captchaInput.getText().toString());
		
		startActivity(intent);
		finish();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	 
        super.onOptionsItemSelected(item);
        
        switch (item.getItemId()) {
            
            case 4096:

                // Menu item 4096 runs the same checks as the next button.
                verifyCaptcha();
            	
            	break;
        }
        return true;
    }

    /**
     * Checks run in order: app login, then code length, then the failure counter. For example,
     * "123" shows the format dialog and makes no network call.
     */
    private void verifyCaptcha() {
		
		
		
		if (!checkAppLogin()) {
			return;
		}
		
		if(captchaInput.length() != codeLength)
		{
			AutokingDialog.instance.createMessageDialog(this, getString(R.string.login_text_code_format_error)).show();
			return;
		}
		
		// Once three -4010 results have raised the counter to 3, verification is refused with a
		// dialog until a successful resend resets it.
		if(loginFromWhere >= 3) {
			
			String title = getString(R.string.forget_password_label);
			
			AutokingDialog.instance.createTitleMessageDialog(
			
					this, 
					title, 
					getString(R.string.login_member_register_dialog_usable_2), 
					getString(R.string.confirm)).show();
			
			return;
		}
		
		verifyCode(phoneNumber, captchaInput.getText().toString());
			
	}
	
	// resend verify code
	public void Btn_OnAskVerifyCodeAgain(View view) {
		
		if (!checkAppLogin()) {
			return;
		}
		
		String number = phoneNumber;
		
		// A missing phone number, for example when no extras were passed, stops here with a toast.
		if(number == null)
		{
			showToast(getString(R.string.login_member_register_dialog_usable_10));
			return;
		}
		
		if(loginFromWhere >= 3) {
			
			String title = getString(R.string.forget_password_label);
			
			AutokingDialog.instance.createTitleMessageDialog(
			
					this, 
					title,
					getString(R.string.login_member_register_dialog_usable_2), 
					getString(R.string.confirm)).show();
			
			return;
		}
		
		
		// This path uses the inherited sendRegisterCaptcha, while the resend text view goes
		// through resendCode and the forget-password API.
		sendRegisterCaptcha(this, number, false, 0);
	}

	public void Btn_OnNextClick(View view) {
		verifyCaptcha();
	}

	@Override
	public void isGuideUnavailable() {
		
		// Wires the resend text to resendCode and the next button to verifyCaptcha, each behind
		// the app-login check.
		resendText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (!checkAppLogin()) {
					return;
				}
				
				resendCode(UILoginConfirmForgetPassword.this);
			}
		});
		
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if (!checkAppLogin()) {
					return;
				}
				
				// The sending toast appears before verifyCaptcha runs its length and counter
				// checks, so it shows even when the code is then rejected.
				showToast(getString(R.string.loginUI_msg_sending_code));
				
				verifyCaptcha();
			}
		});
	}
	
	public void verifyCode(final String phone, final String code) {
		
		showProgressWithText(getString(R.string.login_verifycode_check), getString(R.string.waiting_msg));
		
		// The emitter only calls onNext. If the API call throws, the error goes to onError, which
		// also dismisses the progress dialog.
		Observable.<LoginCodeResult>create(new ObservableOnSubscribe<LoginCodeResult>() {
			@Override
			public void subscribe(ObservableEmitter<LoginCodeResult> e) {
				SecurityCodeVerifyInfo info = new SecurityCodeVerifyInfo(phone, code);
				LoginCodeResult result = NaviKingApi.AccountApi.checkForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, info);
				e.onNext(result);
			}
		}).subscribeOn(SchedulerHolder.getComputationScheduler())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Observer<LoginCodeResult>() {
			@Override
			public void onSubscribe(Disposable d) {}
			
			@Override
			public void onNext(LoginCodeResult result) {
				
				dismissProgress();
				
				if (result == null) {
					showToast(getString(R.string.loginUI_error_not_verity_completed));
					return;
				}
				
				// Code 1 moves on to the reset screen. -4008 and -4009 share one error dialog.
				// -4010 also raises the counter. Any other code shows the server message, or a
				// generic error when that message is not valid text.
				switch (result.getResultCode()) {
					
					case 1:

                        proceedToReset();
						break;

					case -4009:
					case -4008:

                        AutokingDialog.instance.createTitleMessageDialog(
						
								UILoginConfirmForgetPassword.this, 
								getString(R.string.login_verifycode_msg_verify_error),
								getString(R.string.login_member_register_dialog_usable_2),
								getString(R.string.confirm)).show();
						break;
					
					case -4010:

                        // Each -4010 result adds one, and the third one blocks further
                        // verification and resends.
                        loginFromWhere++;

                        AutokingDialog.instance.createTitleMessageDialog(

                                UILoginConfirmForgetPassword.this,
                                getString(R.string.login_verifycode_msg_verify_unmach_title),
								getString(R.string.login_verifycode_msg_verify_unmach_msg),
								getString(R.string.confirm)).show();
						break;
					
					default:
						if (AppUtils.isValidText(result.getResultMsg())) {
							String msg = result.getResultMsg();
							showToast(msg);
						} else {
							showToast(getString(R.string.loginUI_error_not_verity_completed));
						}
					break;
				}
			}
			
			@Override
            public void onError(Throwable e) {
				dismissProgress();
				showToast(getString(R.string.loginUI_error_not_verity_completed));
			}
			
			@Override
			public void onComplete() {}
		});
	}

    /**
     * Requests a new code for the stored phoneNumber. It uses the same thread hand-off as
     * verifyCode and the same progress and error handling.
     */
    public void resendCode(final Context context) {

        showProgressWithText(getString(R.string.loginUI_msg_sending_code), getString(R.string.waiting_msg));

        Observable.<LoginCodeResult>create(new ObservableOnSubscribe<LoginCodeResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoginCodeResult> e) {
                AccountRequest request = new AccountRequest(phoneNumber);
                LoginCodeResult result = NaviKingApi.AccountApi.sendForgetPasswordCaptcha(UILoginConfirmForgetPassword.this, request);
                e.onNext(result);
            }
        }).subscribeOn(SchedulerHolder.getComputationScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginCodeResult>() {

                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onNext(LoginCodeResult result) {

                        dismissProgress();

                        if (result == null) {
                            showToast(getString(R.string.loginUI_error_not_verity_completed));
                            return;
                        }

                        switch (result.getResultCode()) {

                            case 1:
                                onResendSuccess();
                                break;
                            case -4005:

                                AutokingDialog.instance.createTitleMessageDialog(
                                        UILoginConfirmForgetPassword.this,
                                        getString(R.string.login_verifycode_msg_unavailable_title),
                                        getString(R.string.login_verifycode_msg_unavailable_msg),
                                        getString(R.string.confirm)).show();
                                break;
                            default:
                                showResendError(result.getResultMsg());
                                break;
                        }
                    }

                    void onResendSuccess() {

                        // Resetting the counter here is the only shown way to lift the block set
                        // by repeated -4010 results.
                        loginFromWhere = 0;

                        AutokingDialog.instance.createTitleMessageDialog(
                                UILoginConfirmForgetPassword.this,
                                getString(R.string.login_verifycode_msg_resend_title),
                                getString(R.string.login_verifycode_msg_resend_msg),
                                getString(R.string.confirm)).show();
                    }

                    void showResendError(String message) {
                        if (AppUtils.isValidText(message)) {
                            showToast(message);
                        } else {
                            showToast(getString(R.string.loginUI_error_not_verity_completed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        showToast(getString(R.string.loginUI_error_not_verity_completed));
                    }

                    @Override
                    public void onComplete() { }
                });
    }
    
    @Override
    public void readExtras(Bundle extras) {
    	
        // Empty or null extras leave phoneNumber unchanged.
        if (extras == null || extras.isEmpty()) {

        } else {
        	try {
                // phoneNumber is assigned before the label is updated. If phoneLabel is still null
                // because onPrepareLayout has not run, the exception is caught and the number is
                // kept.
                phoneNumber = extras.getString("phoneNumber");
                phoneLabel.setText(getString(R.string.login_verifycode_label_your_phone) + " " + phoneNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }
}
