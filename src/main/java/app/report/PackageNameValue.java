/*
 * Supplies the text of a PackageName form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to PackageName, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.PackageName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PackageNameValue extends Lambda implements Function1 {
    public static final PackageNameValue INSTANCE = new PackageNameValue();

    PackageNameValue() {
        super(1);
    }

    public final String extractValue(PackageName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((PackageName)p1);
    }
}
