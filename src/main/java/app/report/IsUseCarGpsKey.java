/*
 * Supplies the key of an IsUseCarGps form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to IsUseCarGps, throws on null and returns
 * getKey().
 */
package app.report;

import com.tortafen.model.IsUseCarGps;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IsUseCarGpsKey extends Lambda implements Function1 {
    public static final IsUseCarGpsKey INSTANCE = new IsUseCarGpsKey();

    IsUseCarGpsKey() {
        super(1);
    }

    public final String extractKey(IsUseCarGps it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((IsUseCarGps)p1);
    }
}
