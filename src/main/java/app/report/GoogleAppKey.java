/*
 * Supplies the key of a GoogleApp form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to GoogleApp, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.GoogleApp;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleAppKey extends Lambda implements Function1 {
    public static final GoogleAppKey INSTANCE = new GoogleAppKey();

    GoogleAppKey() {
        super(1);
    }

    public final String extractKey(GoogleApp it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((GoogleApp)p1);
    }
}
