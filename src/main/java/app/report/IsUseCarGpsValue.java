/*
 * Supplies the text of an IsUseCarGps form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to IsUseCarGps, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.IsUseCarGps;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IsUseCarGpsValue extends Lambda implements Function1 {
    public static final IsUseCarGpsValue INSTANCE = new IsUseCarGpsValue();

    IsUseCarGpsValue() {
        super(1);
    }

    public final String extractValue(IsUseCarGps it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((IsUseCarGps)p1);
    }
}
