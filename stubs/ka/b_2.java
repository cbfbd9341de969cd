// Stand-in for dagger's Preconditions (dagger.internal) under the minified name the code uses:
// b is checkNotNull, a is checkBuilderRequirement.
package ka;

import dagger.internal.Preconditions;

public final class b_2 {
    private b_2() {}

    public static <T> T b(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> void a(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }

    /** checkNotNullFromProvides */
    public static <T> T d(T reference) {
        return Preconditions.checkNotNullFromProvides(reference);
    }
}
