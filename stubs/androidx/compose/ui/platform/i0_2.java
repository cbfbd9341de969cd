package androidx.compose.ui.platform;

import androidx.compose.runtime.ProvidableCompositionLocal;

/** Stand-in under the minified name of Compose's AndroidCompositionLocals_androidKt: LocalContext. */
public final class i0_2 {
    private i0_2() {}

    public static ProvidableCompositionLocal g() {
        return AndroidCompositionLocals_androidKt.getLocalContext();
    }
}
