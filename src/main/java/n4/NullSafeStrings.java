package n4;

/**
 * Null-safe string checks.
 */
public final class NullSafeStrings {

    private NullSafeStrings() {
    }

    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }

    public static boolean isNotEmpty(String string) {
        return string != null && !string.isEmpty();
    }
}
