// Stand-in for dagger's DoubleCheck (dagger.internal) under the minified name the code uses:
// a(provider) is DoubleCheck.provider(provider), a provider that creates its value once.
package ka;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class a_2 {
    private a_2() {}

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Provider a(Provider delegate) {
        return DoubleCheck.provider(delegate);
    }
}
