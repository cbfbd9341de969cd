/*
 * Supplies the key of an IsRecognitionAvailable form part: ReportSender hands the shared INSTANCE
 * to addFormPart, whose invoke casts the argument to IsRecognitionAvailable, throws on a null
 * argument and returns the String from getKey() unchanged.
 */
package app.report;

import com.tortafen.model.IsRecognitionAvailable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IsRecognitionAvailableKey extends Lambda implements Function1 {
    public static final IsRecognitionAvailableKey INSTANCE = new IsRecognitionAvailableKey();

    IsRecognitionAvailableKey() {
        super(1);
    }

    public final String extractKey(IsRecognitionAvailable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((IsRecognitionAvailable)p1);
    }
}
