/*
 * Supplies the key of a PackageName form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to PackageName, throws on null and returns
 * getKey().
 */
package app.report;

import com.tortafen.model.PackageName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PackageNameKey extends Lambda implements Function1 {
    public static final PackageNameKey INSTANCE = new PackageNameKey();

    PackageNameKey() {
        super(1);
    }

    public final String extractKey(PackageName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((PackageName)p1);
    }
}
