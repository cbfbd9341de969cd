package a1;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import kotlin.jvm.functions.Function3;

/** Stand-in under the minified name of Compose's LayoutKt: materializerOf. */
public final class o_2 {
    private o_2() {}

    public static Function3 a(Modifier modifier) {
        return LayoutKt.materializerOf(modifier);
    }
}
