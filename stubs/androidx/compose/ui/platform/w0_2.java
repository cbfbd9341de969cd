package androidx.compose.ui.platform;

import androidx.compose.runtime.ProvidableCompositionLocal;

/** Stand-in under the minified name of Compose's CompositionLocalsKt: the locals the code reads. */
public final class w0_2 {
    private w0_2() {}

    /** LocalDensity */
    public static ProvidableCompositionLocal e() {
        return CompositionLocalsKt.getLocalDensity();
    }

    /** LocalLayoutDirection */
    public static ProvidableCompositionLocal j() {
        return CompositionLocalsKt.getLocalLayoutDirection();
    }

    /** LocalViewConfiguration */
    public static ProvidableCompositionLocal n() {
        return CompositionLocalsKt.getLocalViewConfiguration();
    }
}
