package app.address;

import eb.Unit;

import kotlin.jvm.functions.Function1;

import rb.Intrinsics;
import rb.Lambda;

/**
 * Shared description callback; ignores the text but still rejects null, used for bit 512.
 */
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
