package app.runtime;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in under the renamed name of Kotlin's null checks (kotlin.jvm.internal.Intrinsics): hands each call on to it. */
public final class NullChecks {
    private NullChecks() {}

    /** checkNotNullExpressionValue */
    public static void checkExpression(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** checkNotNullParameter */
    public static void checkParameter(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
