// Stand-in for Hilt's ApplicationContextModule_ProvideApplicationFactory under the minified
// name the code uses: a(module) is provideApplication(module).
package ha;

import android.app.Application;

import dagger.internal.Preconditions;

public final class b_2 {
    private b_2() {}

    public static Application a(a_2 module) {
        return Preconditions.checkNotNullFromProvides(module.provideApplication());
    }
}
