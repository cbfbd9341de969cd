/*
 * Supplies the key of a ReportContent form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ReportContent, throws on null and returns
 * getKey() unchanged.
 */
package app.report;

import com.tortafen.model.ReportContent;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReportContentKey extends Lambda implements Function1 {
    public static final ReportContentKey INSTANCE = new ReportContentKey();

    ReportContentKey() {
        super(1);
    }

    public final String extractKey(ReportContent it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((ReportContent)p1);
    }
}
