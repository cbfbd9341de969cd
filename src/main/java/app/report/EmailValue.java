/*
 * Supplies the text of an Email form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to Email, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.Email;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmailValue extends Lambda implements Function1 {
    public static final EmailValue INSTANCE = new EmailValue();

    EmailValue() {
        super(1);
    }

    public final String extractValue(Email it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((Email)p1);
    }
}
