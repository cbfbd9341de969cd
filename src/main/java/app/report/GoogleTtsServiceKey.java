/*
 * Supplies the key of a GoogleTtsService form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to GoogleTtsService, throws on a null argument and
 * returns getKey() unchanged.
 */
package app.report;

import com.tortafen.model.GoogleTtsService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleTtsServiceKey extends Lambda implements Function1 {
    public static final GoogleTtsServiceKey INSTANCE = new GoogleTtsServiceKey();

    GoogleTtsServiceKey() {
        super(1);
    }

    public final String extractKey(GoogleTtsService it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((GoogleTtsService)p1);
    }
}
