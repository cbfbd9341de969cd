package s2;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

/**
 * Stand-in under the minified name of lifecycle's LocalViewModelStoreOwner: a_5 is the object, c its
 * $stable flags, a(composer, changed) its current owner.
 */
public final class a_2 {
    public static final a_2 a_5 = new a_2();
    public static final int c = 0;

    private a_2() {}

    public ViewModelStoreOwner a(Composer composer, int changed) {
        return LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, changed);
    }
}
