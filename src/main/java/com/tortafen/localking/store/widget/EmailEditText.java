package com.tortafen.localking.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

/** Field for an e-mail address. */
public class EmailEditText extends EditText {

    public EmailEditText(Context context) {
        super(context);
    }

    public EmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid(Context context) {
        return Patterns.EMAIL_ADDRESS.matcher(getText().toString().trim()).matches();
    }
}
