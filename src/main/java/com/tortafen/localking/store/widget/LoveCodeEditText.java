package com.tortafen.localking.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Field for an invoice donation code (愛心碼): three to seven digits. */
public class LoveCodeEditText extends EditText {

    public LoveCodeEditText(Context context) {
        super(context);
    }

    public LoveCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid(Context context) {
        return getText().toString().matches("\\d{3,7}");
    }

    /** The code when it is valid, else "". */
    public String getLoveCode() {
        return isValid(getContext()) ? getText().toString() : "";
    }

    public void clearError() {
        setError(null);
    }
}
