package kb;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Stand-in under the minified name of Kotlin's coroutine IntrinsicsKt: c is COROUTINE_SUSPENDED. */
public final class b_2 {
    private b_2() {}

    public static Object c() {
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }
}
