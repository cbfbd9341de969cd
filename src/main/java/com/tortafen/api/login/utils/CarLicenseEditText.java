package com.tortafen.api.login.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Field for one part of a licence plate (the plate is entered in two parts, as "ABC" and
 * "1234"): capital letters and digits, two to four of them.
 */
public class CarLicenseEditText extends EditText {
    private static final Pattern PART = Pattern.compile("[A-Z0-9]{2,4}");

    public CarLicenseEditText(Context context) {
        this(context, null);
    }

    public CarLicenseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(4)});
    }

    public boolean isEmpty() {
        return getText().toString().trim().isEmpty();
    }

    public boolean isValid() {
        return PART.matcher(getText().toString().trim()).matches();
    }
}
