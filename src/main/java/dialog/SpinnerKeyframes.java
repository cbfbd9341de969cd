/*
 * Shared, stateless Function1 that calls e(600) on the f0_2.b_2 config it receives and returns
 * Unit. ProgressIndicatorLoading passes INSTANCE to i_2.e when it builds its rotation spec.
 */
package dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import m.f0_2;

final class SpinnerKeyframes extends Lambda implements Function1 {
    public static final SpinnerKeyframes INSTANCE = new SpinnerKeyframes();

    SpinnerKeyframes() {
        super(1);
    }

    public final void configureKeyframes(f0_2.b_2 keyframes) {
        Intrinsics.checkNotNullParameter(keyframes, "$this$keyframes");
        keyframes.e(600);
    }

    @Override
    public Object invoke(Object config) {
        configureKeyframes((f0_2.b_2) config);
        return Unit.INSTANCE;
    }
}
