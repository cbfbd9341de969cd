/*
 * Supplies the key of an AppVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to AppVersion, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.AppVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppVersionKey extends Lambda implements Function1 {
    public static final AppVersionKey INSTANCE = new AppVersionKey();

    AppVersionKey() {
        super(1);
    }

    public final String extractKey(AppVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((AppVersion)p1);
    }
}
