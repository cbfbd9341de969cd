package rb;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in under the minified name of Kotlin's Intrinsics: hands each call on to it. */
public final class q_2 {
    private q_2() {}

    /** checkNotNullParameter */
    public static void g(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** checkNotNullExpressionValue */
    public static void f(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** areEqual */
    public static boolean b(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
