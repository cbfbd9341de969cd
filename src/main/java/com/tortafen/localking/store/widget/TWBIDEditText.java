package com.tortafen.localking.store.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Field for a Taiwan business id (統一編號): eight digits that pass the id's checksum. */
public class TWBIDEditText extends EditText {

    private static final int[] WEIGHTS = {1, 2, 1, 2, 1, 2, 4, 1};

    public TWBIDEditText(Context context) {
        super(context);
    }

    public TWBIDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isValid(Context context) {
        return isValidId(getText().toString());
    }

    /** Each digit times its weight, the digits of each product summed; the total must divide by 10, or when the seventh digit is 7, the total plus one may. */
    public static boolean isValidId(String id) {
        if (id == null || !id.matches("\\d{8}")) return false;
        int sum = 0;
        for (int i = 0; i < 8; i++) {
            int product = (id.charAt(i) - '0') * WEIGHTS[i];
            sum += product / 10 + product % 10;
        }
        return sum % 10 == 0 || (id.charAt(6) == '7' && (sum + 1) % 10 == 0);
    }
}
