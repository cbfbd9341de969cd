// Stand-in for dagger's Preconditions.checkNotNullFromProvides (dagger.internal) under the name
// the app/inject factories use.
package app.internal;

import dagger.internal.Preconditions;

public final class ClassLookup {
    private ClassLookup() {}

    public static <T> T checkNotNull(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
