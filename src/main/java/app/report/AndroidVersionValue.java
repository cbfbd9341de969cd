/*
 * Supplies the text of an AndroidVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to AndroidVersion, throws on null and returns
 * getValue() as given.
 */
package app.report;

import com.tortafen.model.AndroidVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AndroidVersionValue extends Lambda implements Function1 {
    public static final AndroidVersionValue INSTANCE = new AndroidVersionValue();

    AndroidVersionValue() {
        super(1);
    }

    public final String extractValue(AndroidVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((AndroidVersion)p1);
    }
}
