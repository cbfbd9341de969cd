/*
 * Supplies the text of an EngineVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to EngineVersion, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.EngineVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EngineVersionValue extends Lambda implements Function1 {
    public static final EngineVersionValue INSTANCE = new EngineVersionValue();

    EngineVersionValue() {
        super(1);
    }

    public final String extractValue(EngineVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((EngineVersion)p1);
    }
}
