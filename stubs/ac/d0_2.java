package ac;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

/**
 * Stand-in under the minified name of kotlinx.coroutines' Dispatchers: b is Default (the default
 * of a defaultDispatcher parameter), c is Main (UI state is emitted on it).
 */
public final class d0_2 {
    private d0_2() {}

    public static CoroutineDispatcher b() {
        return Dispatchers.getDefault();
    }

    public static MainCoroutineDispatcher c() {
        return Dispatchers.getMain();
    }
}
