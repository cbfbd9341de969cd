/*
 * Supplies the key of a MapPath form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to MapPath, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.MapPath;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MapPathKey extends Lambda implements Function1 {
    public static final MapPathKey INSTANCE = new MapPathKey();

    MapPathKey() {
        super(1);
    }

    public final String extractKey(MapPath it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((MapPath)p1);
    }
}
