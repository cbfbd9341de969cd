/*
 * Supplies the key of an AppName form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to AppName, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.AppName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppNameKey extends Lambda implements Function1 {
    public static final AppNameKey INSTANCE = new AppNameKey();

    AppNameKey() {
        super(1);
    }

    public final String extractKey(AppName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((AppName)p1);
    }
}
