/*
 * Supplies the key of an Email form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to Email, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.Email;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmailKey extends Lambda implements Function1 {
    public static final EmailKey INSTANCE = new EmailKey();

    EmailKey() {
        super(1);
    }

    public final String extractKey(Email it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((Email)p1);
    }
}
