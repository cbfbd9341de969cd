/*
 * Supplies the key of an FId form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to FId, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.FId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FIdKey extends Lambda implements Function1 {
    public static final FIdKey INSTANCE = new FIdKey();

    FIdKey() {
        super(1);
    }

    public final String extractKey(FId it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((FId)p1);
    }
}
