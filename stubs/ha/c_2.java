// Stand-in for Hilt's ApplicationContextModule_ProvideContextFactory under the minified name the
// code uses: a(module) is provideContext(module).
package ha;

import android.content.Context;

import dagger.internal.Preconditions;

public final class c_2 {
    private c_2() {}

    public static Context a(a_2 module) {
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }
}
