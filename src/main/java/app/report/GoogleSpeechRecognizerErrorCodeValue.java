/*
 * Supplies the text of a GoogleSpeechRecognizerErrorCode form part, the last text part
 * ReportSender adds: addFormPart calls invoke, which casts the argument to that type, so another
 * type fails with ClassCastException, throws on null and returns getValue().
 */
package app.report;

import com.tortafen.model.GoogleSpeechRecognizerErrorCode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleSpeechRecognizerErrorCodeValue extends Lambda implements Function1 {
    public static final GoogleSpeechRecognizerErrorCodeValue INSTANCE = new GoogleSpeechRecognizerErrorCodeValue();

    GoogleSpeechRecognizerErrorCodeValue() {
        super(1);
    }

    public final String extractValue(GoogleSpeechRecognizerErrorCode it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((GoogleSpeechRecognizerErrorCode)p1);
    }
}
