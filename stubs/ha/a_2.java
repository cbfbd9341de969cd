// Stand-in for Hilt's ApplicationContextModule (dagger.hilt.android.internal.modules) under the
// minified name the code uses: it holds the application context and hands it out.
package ha;

import android.app.Application;
import android.content.Context;

public final class a_2 {
    final Context applicationContext;

    public a_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    Context provideContext() {
        return applicationContext;
    }

    Application provideApplication() {
        return (Application) applicationContext.getApplicationContext();
    }
}
