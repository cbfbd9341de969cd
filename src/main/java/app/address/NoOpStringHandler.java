/*
 * Shared one-argument callback that FeedbackScreen uses when the email handler is defaulted. It
 * casts the argument to String, rejects null through the parameter check, and otherwise does
 * nothing.
 */
package app.address;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpStringHandler extends Lambda implements Function1 {
    public static final NoOpStringHandler INSTANCE = new NoOpStringHandler();

    NoOpStringHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object p1) {
        onValueChanged((String) p1);
        return Unit.INSTANCE;
    }

    public final void onValueChanged(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

}
