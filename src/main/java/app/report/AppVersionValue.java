/*
 * Supplies the text of an AppVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to AppVersion, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.AppVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppVersionValue extends Lambda implements Function1 {
    public static final AppVersionValue INSTANCE = new AppVersionValue();

    AppVersionValue() {
        super(1);
    }

    public final String extractValue(AppVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((AppVersion)p1);
    }
}
