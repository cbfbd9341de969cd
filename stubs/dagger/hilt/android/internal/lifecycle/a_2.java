// Stand-in for Hilt's DefaultViewModelFactories_InternalFactoryFactory_Factory under the
// minified name the code uses: a(keys, builder) is newInstance, given the Hilt view model class
// names that the component lists (older Hilt keyed them by name, the library now by class).
package dagger.hilt.android.internal.lifecycle;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class a_2 {
    private a_2() {}

    public static DefaultViewModelFactories.InternalFactoryFactory a(Set<String> keys, ViewModelComponentBuilder builder) {
        Map<Class<?>, Boolean> keyMap = new HashMap<>();
        for (String name : keys) {
            try {
                keyMap.put(Class.forName(name), true);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Hilt view model class not found: " + name, e);
            }
        }
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyMap, builder);
    }
}
