/*
 * Supplies the key of a ReportType form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to ReportType, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.ReportType;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReportTypeKey extends Lambda implements Function1 {
    public static final ReportTypeKey INSTANCE = new ReportTypeKey();

    ReportTypeKey() {
        super(1);
    }

    public final String extractKey(ReportType it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((ReportType)p1);
    }
}
