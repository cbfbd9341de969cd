package androidx.compose.runtime;

/** Stand-in under the minified name of Compose's ComposerKt: the trace calls, handed on to it. */
public final class d_2 {
    private d_2() {}

    /** isTraceInProgress */
    public static boolean M() {
        return ComposerKt.isTraceInProgress();
    }

    /** traceEventStart */
    public static void X(int key, int dirty1, int dirty2, String info) {
        ComposerKt.traceEventStart(key, dirty1, dirty2, info);
    }

    /** traceEventEnd */
    public static void W() {
        ComposerKt.traceEventEnd();
    }
}
