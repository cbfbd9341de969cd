package viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ViewModelClassProvider implements Factory<String> {
    public static String resolveViewModelClass() {
        // The cast throws ClassCastException if Preconditions.checkNotNullFromProvides returns anything other than a String or
        // null.
        return (String) Preconditions.checkNotNullFromProvides(ViewModelNames.viewModelClassName());
    }
}
