/*
 * Supplies the key of a MapVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to MapVersion, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.MapVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MapVersionKey extends Lambda implements Function1 {
    public static final MapVersionKey INSTANCE = new MapVersionKey();

    MapVersionKey() {
        super(1);
    }

    public final String extractKey(MapVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((MapVersion)p1);
    }
}
