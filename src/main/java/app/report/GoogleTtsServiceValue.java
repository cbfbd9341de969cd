/*
 * Supplies the text of a GoogleTtsService form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to GoogleTtsService, throws on a null argument and
 * returns getValue() unchanged.
 */
package app.report;

import com.tortafen.model.GoogleTtsService;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleTtsServiceValue extends Lambda implements Function1 {
    public static final GoogleTtsServiceValue INSTANCE = new GoogleTtsServiceValue();

    GoogleTtsServiceValue() {
        super(1);
    }

    public final String extractValue(GoogleTtsService it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((GoogleTtsService)p1);
    }
}
