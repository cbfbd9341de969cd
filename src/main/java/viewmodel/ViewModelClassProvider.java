package viewmodel;

import dagger.internal.Factory;

public abstract class ViewModelClassProvider implements Factory<String> {
    public static String resolveViewModelClass() {
        // The cast throws ClassCastException if ka.b_2.d returns anything other than a String or
        // null.
        return (String) ka.b_2.d(ViewModelNames.viewModelClassName());
    }
}
