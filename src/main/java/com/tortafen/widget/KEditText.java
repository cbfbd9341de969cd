package com.tortafen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The search fields' text input: it shows a clear icon at its end while it holds text, and the
 * screens ask it whether a touch fell on that icon. The static helpers work on any EditText, so
 * screens whose layouts hold a plain EditText use them too.
 */
public class KEditText extends EditText {

    public KEditText(Context context) {
        super(context);
    }

    public KEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the clear icon at the end of the field when it holds text, and none when it is empty.
     */
    public static void refreshClearButton(Context context, EditText editText) {
        if (editText == null) {
            return;
        }
        Drawable[] drawables = editText.getCompoundDrawables();
        Drawable clear = null;
        if (editText.getText() != null && editText.getText().length() > 0) {
            clear = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel, null);
            int size = (int) (editText.getTextSize() * 1.5f);
            clear.setBounds(0, 0, size, size);
        }
        editText.setCompoundDrawables(drawables[0], drawables[1], clear, drawables[3]);
    }

    /**
     * True when the touch lies on the clear icon: the field shows it and the touch is within the
     * icon's width from the field's end.
     */
    public static boolean isClearTapped(EditText editText, MotionEvent event) {
        if (editText == null || event == null) {
            return false;
        }
        Drawable clear = editText.getCompoundDrawables()[2];
        if (clear == null) {
            return false;
        }
        int iconStart = editText.getWidth() - editText.getPaddingRight() - clear.getBounds().width();
        return event.getX() >= iconStart;
    }

    public static void refresh(Context context, EditText editText) {
        refreshClearButton(context, editText);
    }

    public static void updateClearIcon(Context context, EditText editText) {
        refreshClearButton(context, editText);
    }

    public static void c(Context context, EditText editText) {
        refreshClearButton(context, editText);
    }

    public static boolean isClearTouched(EditText editText, MotionEvent event) {
        return isClearTapped(editText, event);
    }

    public static boolean isClearIconTouched(EditText editText, MotionEvent event) {
        return isClearTapped(editText, event);
    }

    public static boolean isTouchOnDrawable(EditText editText, MotionEvent event) {
        return isClearTapped(editText, event);
    }

    public static boolean a(EditText editText, MotionEvent event) {
        return isClearTapped(editText, event);
    }
}
