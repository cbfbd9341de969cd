package com.tortafen.localking.store.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

/**
 * A checkable row: a tap toggles it and tells the OnCheck listener; setChecked from code tells
 * nobody, so a selector can uncheck the others without being called back.
 */
public class ClickItem extends CheckedTextView {

    public interface OnCheck {
        void onCheckChanged(android.view.View view, boolean isChecked);
    }

    private OnCheck onCheck;

    public ClickItem(Context context) {
        this(context, null);
    }

    public ClickItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable mark = new StateListDrawable();
        mark.addState(new int[]{android.R.attr.state_checked},
                getResources().getDrawable(android.R.drawable.checkbox_on_background));
        mark.addState(new int[0], getResources().getDrawable(android.R.drawable.checkbox_off_background));
        setCheckMarkDrawable(mark);
        setOnClickListener(v -> {
            toggle();
            if (onCheck != null) onCheck.onCheckChanged(this, isChecked());
        });
    }

    public void setOnCheck(OnCheck onCheck) {
        this.onCheck = onCheck;
    }
}
