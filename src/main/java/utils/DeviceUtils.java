package utils;

/**
 * Null-safe string checks.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String nullToEmpty(String string) {
        return string == null ? "" : string;
    }

    public static boolean isNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }

    public static boolean hasValue(String string) {
        return isNotEmpty(string);
    }
}
