/*
 * Shared one-argument callback that replaces a defaulted description handler in FeedbackScreen. A
 * non-String argument fails the cast and null fails the parameter check; any other string is
 * ignored.
 */
package app.address;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpTextHandler extends Lambda implements Function1 {
    public static final NoOpTextHandler INSTANCE = new NoOpTextHandler();

    NoOpTextHandler() {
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
