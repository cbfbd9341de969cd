// Stand-in for Hilt's ApplicationComponentManager (dagger.hilt.android.internal.managers) under
// the minified name the code uses; o() is generatedComponent(). Hands on to the real class.
package ga;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;

public final class a_2 implements GeneratedComponentManager<Object> {
    private final ApplicationComponentManager manager;

    public a_2(ComponentSupplier supplier) {
        this.manager = new ApplicationComponentManager(supplier);
    }

    public Object o() {
        return manager.generatedComponent();
    }

    @Override
    public Object generatedComponent() {
        return manager.generatedComponent();
    }
}
