/*
 * Email-address text field. Any edit clears its error indicator, and setError requests focus
 * before showing or clearing the error. isEmpty and isValid both work on the trimmed text, and
 * isValid leaves the check to EmailValidator.
 */
package app.ui.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.tortafen.api.login.utils.CustomEditTextInterface;

public class ValidatedEmailEditText extends EditText implements CustomEditTextInterface {

    /**
     * Called from the constructor, so the email input type, the IME flag that turns off fullscreen
     * extract mode, and the watcher are in place from construction.
     */
    public void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ValidatedEmailEditText.this.setError(null);
            }

        });
    }

    public ValidatedEmailEditText(Context context) {
        super(context);
        init();
    }

    public boolean isEmpty() {
        return "".equals(getText().toString().trim());
    }

    public boolean isValid() {
        // Trimming first means surrounding spaces never affect the result; empty text is passed on
        // as "" rather than caught here.
        return EmailValidator.isValid(getContext(), getText().toString().trim());
    }

    @Override
    public void setError(CharSequence charSequence) {
        // Focus is requested for null too, so clearing the error also moves focus to this field.
        requestFocus();
        super.setError(charSequence);
    }
}
