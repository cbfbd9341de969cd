package m2;

import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Stand-in under the minified name of hilt-navigation-compose's createHiltViewModelFactory: it
 * makes a factory only for a navigation back-stack entry, which this app has none of, so the
 * owner's own default factory (Hilt's, for a Hilt activity) is used.
 */
public final class a_2 {
    private a_2() {}

    public static ViewModelProvider.Factory a(ViewModelStoreOwner owner, Composer composer, int changed) {
        return null;
    }
}
