/*
 * A stateless singleton map that holds no keys. contains answers false for every key and get
 * always throws IllegalStateException, so callers must check contains before get.
 */
package modifierlocal;

import kotlin.jvm.internal.Intrinsics;

public final class ModifierLocalEmptyMap extends ModifierLocalMap {
    public static final ModifierLocalEmptyMap INSTANCE = new ModifierLocalEmptyMap();

    private ModifierLocalEmptyMap() {
        super(null);
    }

    @Override
    public Object get(ModifierLocal key) {
        Intrinsics.checkNotNullParameter(key, "key");
        throw new IllegalStateException("".toString());
    }

    @Override
    public boolean contains(ModifierLocal key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return false;
    }
}
