/*
 * Supplies the text of an AppName form part: ReportSender hands INSTANCE to addFormPart, whose
 * invoke casts the argument to AppName, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.AppName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppNameValue extends Lambda implements Function1 {
    public static final AppNameValue INSTANCE = new AppNameValue();

    AppNameValue() {
        super(1);
    }

    public final String extractValue(AppName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((AppName)p1);
    }
}
