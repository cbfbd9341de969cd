/*
 * Shared two-argument callback for a defaulted file toggle. It unboxes a Number index and a
 * Boolean state, so null for either throws NullPointerException, and then it ignores both.
 */
package app.address;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class NoOpToggleHandler extends Lambda implements Function2 {
    public static final NoOpToggleHandler INSTANCE = new NoOpToggleHandler();

    NoOpToggleHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        onToggle(((Number) p1).intValue(), (Boolean) p2);
        return Unit.INSTANCE;
    }

    public final void onToggle(int index, boolean checkState) {
    }

}
