/*
 * Text field whose length is capped at 20 through DeviceInfo2.setMaxLength. Any edit clears the
 * error indicator, and because setError requests focus first, an edit also pulls focus. isEmpty
 * treats text of only spaces as empty.
 */
package app.ui.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tortafen.api.login.utils.CustomEditTextInterface;

import app.text.DeviceInfo2;

public class LimitedEditText extends EditText implements CustomEditTextInterface {

    private final int maxLength = 20;

    /**
     * Called from the constructor, so the input type, IME flags, cap and watcher are set before
     * the view is used.
     */
    public void init() {
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        DeviceInfo2.setMaxLength(this, maxLength);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs through the override below, so each edit also calls requestFocus.
                LimitedEditText.this.setError(null);
            }

        });
    }

    public LimitedEditText(Context context) {
        super(context);
        init();
    }

    public boolean isEmpty() {
        // Trimming makes "   " count as empty.
        return "".equals(getText().toString().trim());
    }

    @Override
    public void setError(CharSequence charSequence) {
        requestFocus();
        super.setError(charSequence);
    }
}
