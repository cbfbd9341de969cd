package util;

/**
 * Null-safe string checks.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** "", null and the text "null" give "". */
    public static String validOrEmpty(String string) {
        return string == null || string.isEmpty() || string.equals("null") ? "" : string;
    }

    public static boolean isBlank(String string) {
        return string == null || string.trim().isEmpty();
    }
}
