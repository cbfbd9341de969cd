package kotlin.collections;

import java.util.List;

/** Stand-in under the minified name of Kotlin's ArraysKt: hands each call on to it. */
public final class k_2 {
    private k_2() {}

    /** toList */
    public static List Q(Object[] elements) {
        return ArraysKt.toList(elements);
    }
}
