package text;

import app.text.DeviceInfo2;

/**
 * The text checks of DeviceInfo2 under the name the parse classes use.
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static String validOrEmpty(String string) {
        return DeviceInfo2.validOrEmpty(string);
    }

    public static boolean isValid(String string) {
        return DeviceInfo2.isValid(string);
    }
}
