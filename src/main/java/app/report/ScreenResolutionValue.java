/*
 * Supplies the text of a ScreenResolution form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ScreenResolution, throws on a null argument and
 * returns getValue() unchanged.
 */
package app.report;

import com.tortafen.model.ScreenResolution;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ScreenResolutionValue extends Lambda implements Function1 {
    public static final ScreenResolutionValue INSTANCE = new ScreenResolutionValue();

    ScreenResolutionValue() {
        super(1);
    }

    public final String extractValue(ScreenResolution it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((ScreenResolution)p1);
    }
}
