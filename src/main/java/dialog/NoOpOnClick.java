/*
 * Shared do-nothing Function0 that ButtonWith9Png passes to x.d_2.c as its click argument; clicks
 * run from the touch handler.
 */
package dialog;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NoOpOnClick extends Lambda implements Function0 {
    public static final NoOpOnClick INSTANCE = new NoOpOnClick();

    NoOpOnClick() {
        super(0);
    }

    public final void noOp() {
    }

    @Override
    public Object invoke() {
        noOp();
        return Unit.INSTANCE;
    }
}
