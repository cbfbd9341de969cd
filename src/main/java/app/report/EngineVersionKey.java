/*
 * Supplies the key of an EngineVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to EngineVersion, throws on null and returns
 * getKey() unchanged.
 */
package app.report;

import com.tortafen.model.EngineVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EngineVersionKey extends Lambda implements Function1 {
    public static final EngineVersionKey INSTANCE = new EngineVersionKey();

    EngineVersionKey() {
        super(1);
    }

    public final String extractKey(EngineVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((EngineVersion)p1);
    }
}
