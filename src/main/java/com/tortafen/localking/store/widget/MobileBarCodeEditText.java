package com.tortafen.localking.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Field for a mobile-phone invoice carrier code: "/" and seven of 0-9, A-Z, ".", "+", "-". */
public class MobileBarCodeEditText extends EditText {

    public MobileBarCodeEditText(Context context) {
        super(context);
    }

    public MobileBarCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid(Context context) {
        return getText().toString().matches("/[0-9A-Z.+\\-]{7}");
    }
}
