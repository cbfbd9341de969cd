package app.ui.input;

/** Checks of what the login screens let the user type. */
public final class InputMethods {

    private InputMethods() {}

    /** A Taiwanese mobile number: ten digits starting with 09, e.g. 0912345678. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("09\\d{8}");
    }
}
