package eb;

import kotlin.Pair;
import kotlin.TuplesKt;

/** Stand-in under the minified name of Kotlin's TuplesKt: a is {@code to}. */
public final class t_2 {
    private t_2() {}

    public static <A, B> Pair<A, B> a(A first, B second) {
        return TuplesKt.to(first, second);
    }
}
