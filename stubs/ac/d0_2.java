package ac;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/** Stand-in under the minified name of kotlinx.coroutines' Dispatchers: a Default, b IO, c Main. */
public final class d0_2 {
    private d0_2() {}

    public static CoroutineDispatcher a() {
        return Dispatchers.getDefault();
    }

    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }

    public static MainCoroutineDispatcher c() {
        return Dispatchers.getMain();
    }
}
