package app.ui.input;

import android.content.Context;
import android.util.Patterns;

/** Checks an e-mail address typed into a form field. */
final class EmailValidator {
    private EmailValidator() {
    }

    static boolean isValid(Context context, String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
