/*
 * Supplies the text of a Name form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to Name, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.Name;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NameValue extends Lambda implements Function1 {
    public static final NameValue INSTANCE = new NameValue();

    NameValue() {
        super(1);
    }

    public final String extractValue(Name it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((Name)p1);
    }
}
