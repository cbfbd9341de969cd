/*
 * Supplies the key of a DensityDpi form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to DensityDpi, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.DensityDpi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DensityDpiKey extends Lambda implements Function1 {
    public static final DensityDpiKey INSTANCE = new DensityDpiKey();

    DensityDpiKey() {
        super(1);
    }

    public final String extractKey(DensityDpi it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((DensityDpi)p1);
    }
}
