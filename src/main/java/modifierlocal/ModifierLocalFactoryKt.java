/*
 * Wraps the given factory in a new ModifierLocalWithDefault and rejects a null factory. Each call
 * yields a distinct key, and ModifierLocalProviderMap compares keys by reference.
 */
package modifierlocal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class ModifierLocalFactoryKt {
    public static final ModifierLocalWithDefault modifierLocalOf(Function0 defaultFactory) {
        Intrinsics.checkNotNullParameter(defaultFactory, "defaultFactory");
        return new ModifierLocalWithDefault(defaultFactory);
    }
}
