/*
 * Supplies the key of a ScreenResolution form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ScreenResolution, throws on a null argument and
 * returns getKey() unchanged.
 */
package app.report;

import com.tortafen.model.ScreenResolution;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenResolutionKey extends Lambda implements Function1 {
    public static final ScreenResolutionKey INSTANCE = new ScreenResolutionKey();

    ScreenResolutionKey() {
        super(1);
    }

    public final String extractKey(ScreenResolution it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((ScreenResolution)p1);
    }
}
