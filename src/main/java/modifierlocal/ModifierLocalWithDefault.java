/*
 * The concrete key built by modifierLocalOf. The null check runs after the super call has already
 * stored the factory.
 */
package modifierlocal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ModifierLocalWithDefault extends ModifierLocal {
    public ModifierLocalWithDefault(Function0 defaultFactory) {
        super(defaultFactory, null);
        Intrinsics.checkNotNullParameter(defaultFactory, "defaultFactory");
    }
}
