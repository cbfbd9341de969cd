/*
 * Supplies the key of a Name form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to Name, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.Name;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NameKey extends Lambda implements Function1 {
    public static final NameKey INSTANCE = new NameKey();

    NameKey() {
        super(1);
    }

    public final String extractKey(Name it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((Name)p1);
    }
}
