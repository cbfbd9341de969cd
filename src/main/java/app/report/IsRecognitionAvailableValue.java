/*
 * Supplies the text of an IsRecognitionAvailable form part: ReportSender hands the shared INSTANCE
 * to addFormPart, whose invoke casts the argument to IsRecognitionAvailable, throws on a null
 * argument and returns the String from getValue() unchanged.
 */
package app.report;

import com.tortafen.model.IsRecognitionAvailable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class IsRecognitionAvailableValue extends Lambda implements Function1 {
    public static final IsRecognitionAvailableValue INSTANCE = new IsRecognitionAvailableValue();

    IsRecognitionAvailableValue() {
        super(1);
    }

    public final String extractValue(IsRecognitionAvailable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((IsRecognitionAvailable)p1);
    }
}
