/*
 * Supplies the text of a GoogleApp form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to GoogleApp, throws on null and returns
 * getValue().
 */
package app.report;

import com.tortafen.model.GoogleApp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleAppValue extends Lambda implements Function1 {
    public static final GoogleAppValue INSTANCE = new GoogleAppValue();

    GoogleAppValue() {
        super(1);
    }

    public final String extractValue(GoogleApp it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((GoogleApp)p1);
    }
}
