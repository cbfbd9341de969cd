/*
 * Supplies the text of a CId form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to CId, throws on null and returns getValue().
 */
package app.report;

import com.tortafen.model.CId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CIdValue extends Lambda implements Function1 {
    public static final CIdValue INSTANCE = new CIdValue();

    CIdValue() {
        super(1);
    }

    public final String extractValue(CId it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((CId)p1);
    }
}
