/*
 * Supplies the text of a MapPath form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to MapPath, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.MapPath;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MapPathValue extends Lambda implements Function1 {
    public static final MapPathValue INSTANCE = new MapPathValue();

    MapPathValue() {
        super(1);
    }

    public final String extractValue(MapPath it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((MapPath)p1);
    }
}
