/*
 * Supplies the text of a MapVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to MapVersion, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.MapVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MapVersionValue extends Lambda implements Function1 {
    public static final MapVersionValue INSTANCE = new MapVersionValue();

    MapVersionValue() {
        super(1);
    }

    public final String extractValue(MapVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((MapVersion)p1);
    }
}
