/*
 * Supplies the text of a ReportContent form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ReportContent, throws on a null argument and
 * returns getValue() unchanged.
 */
package app.report;

import com.tortafen.model.ReportContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReportContentValue extends Lambda implements Function1 {
    public static final ReportContentValue INSTANCE = new ReportContentValue();

    ReportContentValue() {
        super(1);
    }

    public final String extractValue(ReportContent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((ReportContent)p1);
    }
}
