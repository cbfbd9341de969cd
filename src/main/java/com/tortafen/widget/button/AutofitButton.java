package com.tortafen.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import me.grantland.widget.AutofitHelper;

/**
 * A key button whose text shrinks to fit its width (the keyboard's mode keys).
 */
public class AutofitButton extends Button {
    private AutofitHelper helper;

    public AutofitButton(Context context) {
        super(context);
        init(null, 0);
    }

    public AutofitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AutofitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        helper = AutofitHelper.create(this, attrs, defStyle);
    }

    /** Fits the current text again, after a click may have changed it or the key's state. */
    void refit() {
        setText(getText());
    }

    public AutofitHelper getAutofitHelper() {
        return helper;
    }
}
