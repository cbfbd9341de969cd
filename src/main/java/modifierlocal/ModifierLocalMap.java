/*
 * Abstract lookup from ModifierLocal keys to values, with ModifierLocalEmptyMap and
 * ModifierLocalProviderMap as subclasses. The private constructor limits construction to the
 * synthetic one.
 */
package modifierlocal;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ModifierLocalMap {
    private ModifierLocalMap() {
    }

    public /* synthetic */ ModifierLocalMap(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public abstract boolean contains(ModifierLocal modifierLocal);

    public abstract Object get(ModifierLocal modifierLocal);
}
