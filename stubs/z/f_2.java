package z;

import androidx.compose.runtime.ComposablesKt;

/** Stand-in under the minified name of Compose's ComposablesKt: invalidApplier. */
public final class f_2 {
    private f_2() {}

    public static void c() {
        ComposablesKt.invalidApplier();
    }
}
