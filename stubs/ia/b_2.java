// Stand-in for Hilt's UnsafeCasts (dagger.hilt.internal) under the minified name the code uses.
package ia;

import dagger.hilt.internal.UnsafeCasts;

public final class b_2 {
    private b_2() {}

    public static <T> T a(Object object) {
        return UnsafeCasts.unsafeCast(object);
    }
}
