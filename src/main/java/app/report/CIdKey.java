/*
 * Supplies the key of a CId form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to CId, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.CId;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CIdKey extends Lambda implements Function1 {
    public static final CIdKey INSTANCE = new CIdKey();

    CIdKey() {
        super(1);
    }

    public final String extractKey(CId it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((CId)p1);
    }
}
