/*
 * Supplies the text of a ReportType form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ReportType, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.ReportType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReportTypeValue extends Lambda implements Function1 {
    public static final ReportTypeValue INSTANCE = new ReportTypeValue();

    ReportTypeValue() {
        super(1);
    }

    public final String extractValue(ReportType it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((ReportType)p1);
    }
}
