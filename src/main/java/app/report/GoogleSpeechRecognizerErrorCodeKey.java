/*
 * Supplies the key of a GoogleSpeechRecognizerErrorCode form part, the last text part ReportSender
 * adds: addFormPart calls invoke, which casts the argument to that type, so another type fails
 * with ClassCastException, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.GoogleSpeechRecognizerErrorCode;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GoogleSpeechRecognizerErrorCodeKey extends Lambda implements Function1 {
    public static final GoogleSpeechRecognizerErrorCodeKey INSTANCE = new GoogleSpeechRecognizerErrorCodeKey();

    GoogleSpeechRecognizerErrorCodeKey() {
        super(1);
    }

    public final String extractKey(GoogleSpeechRecognizerErrorCode it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((GoogleSpeechRecognizerErrorCode)p1);
    }
}
