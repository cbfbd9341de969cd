/*
 * A key for a modifier local that stores the factory ModifierLocalNodeKt.modifierLocalValue
 * invokes when no node provides the key. Subclasses are built through the synthetic public
 * constructor.
 */
package modifierlocal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ModifierLocal {
    private final Function0 defaultFactory;

    private ModifierLocal(Function0 function0) {
        this.defaultFactory = function0;
    }

    public /* synthetic */ ModifierLocal(Function0 function0, DefaultConstructorMarker defaultConstructorMarker) {
        this(function0);
    }

    public final Function0 getDefaultFactory() {
        return this.defaultFactory;
    }
}
