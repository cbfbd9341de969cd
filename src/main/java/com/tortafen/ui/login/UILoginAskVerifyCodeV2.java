/*
 * Collects a phone number through an on-screen number keypad, then validates it and passes it to
 * the inherited registration call. Submission can come from the button handler or from menu item
 * 2048, and both run the same submitVerifyCode checks.
 */
package com.tortafen.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.tortafen.api.login.utils.PhoneEditText;
import com.tortafen.widget.dialog.AutokingDialog;
import com.tortafen.widget.keyboard.NumberKeyBoard;
import com.tortafen.widget.keyboard.NumberKeyboardListener;

import app.ui.input.InputMethods;
import app.util.AppSettings;

import res.R;

public class UILoginAskVerifyCodeV2 extends BaseLoginActivity {
	
	
    private NumberKeyBoard keyboard;
    /**
     * The required number of characters in the phone field; any other length is rejected before
     * the format check.
     */
    private final int codeLength = 10;
    protected PhoneEditText phoneInput;
    
    private void submitVerifyCode() {
    	
    	// Checks run in a fixed order and stop at the first failure. For example, 9 digits shows
    	// the length error and never reaches isValidPhone, and a valid number still stops if
    	// checkAppLogin fails.
    	if(getPhoneNumber().length() != codeLength)
    	{
    		AutokingDialog.instance.createMessageDialog(this, getString(R.string.login_text_phone_format_error)).show();
    		return;
    	}
    	
    	if(!InputMethods.isValidPhone(getPhoneNumber())) {
    		AutokingDialog.instance.createMessageDialog(this, getString(R.string.safe_enter_phone_format)).show();
    		return;
    	}
		
		if (!checkAppLogin()) {
			return;
		}
		
		// The phone is saved from the raw field text. The inherited phoneNumber field is then set,
		// which registerPhoneNumber relies on.
		AppSettings.MemberStore.setUserPhone(this, phoneInput.getText().toString());
		
		phoneNumber = getPhoneNumber();
		
		registerPhoneNumber();
    }

	@Override
	public void onPrepareLayout() {
		
		super.onPrepareLayout();
		
		phoneInput = (PhoneEditText) findViewById(R.id.editText_uiLogAskVerify_phoneNumber);
		keyboard = (NumberKeyBoard) findViewById(R.id.keyboard);
		
        // Every touch is consumed, so the field never reacts to touch; text enters only through
        // the keypad listener.
        phoneInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
		
        keyboard.setKeyboardPressedListener(keyListener);
	}
	
    /**
     * Maps keypad actions onto the field. Enter sends a single backspace key event, text is
     * inserted at the cursor, and delete clears the whole field.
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

    @Override
    protected boolean isDeviceCheckEnabled() {
        return false;
    }

	@Override
	public int getLayoutId() {
		return R.layout.ui_reg_ask_verifycode;
	}

	@Override
	public void readExtras(Bundle extras) {}
	
	// 在此 UI 輸入手機號碼
	public void Btn_OnAskVerifyCodeClick(View view) {
		submitVerifyCode();
	}

	@Override
	public void isGuideUnavailable() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base handler runs first. True is returned for every item, so the menu event counts
        // as handled even when the id is not 2048.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            
            case 2048:

            	submitVerifyCode();
            	break;
        }
        return true;
    }
	
	/**
	 * Returns the field's current text, which submitVerifyCode compares against codeLength and
	 * isValidPhone.
	 */
	public String getPhoneNumber() {
		
		String result = "";

		if(!phoneInput.equals("")) {

            result = phoneInput.getText().toString();
		}
		
		return result;
	}
	
}
