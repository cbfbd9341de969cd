package kotlin.text;

import java.util.List;

/**
 * Stand-in under the minified name of Kotlin's StringsKt: each call hands on to it, the generated
 * default-argument forms taking their mask (a set bit keeps that default) and a marker.
 */
public final class h_2 {
    private h_2() {}

    /** contains(other, ignoreCase) */
    public static boolean L(CharSequence text, CharSequence other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.contains(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** replace(oldValue, newValue, ignoreCase) */
    public static String C(String text, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.replace(text, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
    }

    /** equals(other, ignoreCase) */
    public static boolean v(String text, String other, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.equals(text, other, (mask & 2) == 0 && ignoreCase);
    }

    /** indexOf(string, startIndex, ignoreCase) */
    public static int W(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.indexOf(text, string, (mask & 2) != 0 ? 0 : startIndex, (mask & 4) == 0 && ignoreCase);
    }

    /** lastIndexOf(string, startIndex, ignoreCase) */
    public static int b0(CharSequence text, String string, int startIndex, boolean ignoreCase, int mask, Object marker) {
        return StringsKt.lastIndexOf(text, string, (mask & 2) != 0 ? StringsKt.getLastIndex(text) : startIndex,
                (mask & 4) == 0 && ignoreCase);
    }

    /** split(delimiters, ignoreCase, limit) */
    public static List<String> r0(CharSequence text, String[] delimiters, boolean ignoreCase, int limit, int mask, Object marker) {
        return StringsKt.split(text, delimiters, (mask & 2) == 0 && ignoreCase, (mask & 4) != 0 ? 0 : limit);
    }

    /** reversed() */
    public static CharSequence N0(CharSequence text) {
        return StringsKt.reversed(text);
    }
}
