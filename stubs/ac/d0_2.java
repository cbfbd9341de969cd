package ac;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** Stand-in under the minified name of kotlinx.coroutines' Dispatchers: {@code b()} is Dispatchers.Default. */
public final class d0_2 {
    private d0_2() {}

    public static CoroutineDispatcher b() {
        return Dispatchers.getDefault();
    }
}
