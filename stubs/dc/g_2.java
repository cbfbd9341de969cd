package dc;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** Stand-in under the minified name of kotlinx.coroutines' StateFlowKt: MutableStateFlow(value). */
public final class g_2 {
    private g_2() {}

    public static <T> MutableStateFlow<T> a(T value) {
        return StateFlowKt.MutableStateFlow(value);
    }
}
