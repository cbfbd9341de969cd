package app.ui.input;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Error texts for EditText.setError. The popup's background is light on every theme the forms use,
 * so the text is set in black to stay readable there.
 */
public final class ErrorTextFormatter {
    private ErrorTextFormatter() {
    }

    public static CharSequence format(String text) {
        SpannableString styled = new SpannableString(text == null ? "" : text);
        styled.setSpan(new ForegroundColorSpan(Color.BLACK), 0, styled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }
}
