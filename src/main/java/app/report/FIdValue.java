/*
 * Supplies the text of an FId form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to FId, throws on null and returns getValue().
 */
package app.report;

import com.tortafen.model.FId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FIdValue extends Lambda implements Function1 {
    public static final FIdValue INSTANCE = new FIdValue();

    FIdValue() {
        super(1);
    }

    public final String extractValue(FId it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((FId)p1);
    }
}
