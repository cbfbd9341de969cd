/*
 * Supplies the text of a DensityDpi form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to DensityDpi, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.DensityDpi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DensityDpiValue extends Lambda implements Function1 {
    public static final DensityDpiValue INSTANCE = new DensityDpiValue();

    DensityDpiValue() {
        super(1);
    }

    public final String extractValue(DensityDpi it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((DensityDpi)p1);
    }
}
