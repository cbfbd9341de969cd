package z;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Stand-in under the minified name of Compose's RecomposeScopeImplKt: updateChangedFlags. */
public final class n0_2 {
    private n0_2() {}

    public static int a(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
