/*
 * Supplies ViewModelNames.viewModelClassName() through Dagger's checkNotNullFromProvides, which
 * throws if the value is null.
 */
package viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViewModelClassProvider implements Factory<String> {
    public static String resolveViewModelClass() {
        return Preconditions.checkNotNullFromProvides(ViewModelNames.viewModelClassName());
    }
}
