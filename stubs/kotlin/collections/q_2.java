package kotlin.collections;

import java.util.List;

/** Stand-in under the minified name of Kotlin's CollectionsKt: hands each call on to it. */
public final class q_2 {
    private q_2() {}

    /** emptyList */
    public static List j() {
        return CollectionsKt.emptyList();
    }

    /** listOf(element) */
    public static List e(Object element) {
        return CollectionsKt.listOf(element);
    }

    /** listOf(vararg) */
    public static List l(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** take(n) */
    public static List g0(Iterable elements, int n) {
        return CollectionsKt.take(elements, n);
    }

    /** toList */
    public static List m0(Iterable elements) {
        return CollectionsKt.toList(elements);
    }
}
