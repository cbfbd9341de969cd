/*
 * Supplies the key of an AndroidVersion form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to AndroidVersion, throws on null and returns
 * getKey().
 */
package app.report;

import com.tortafen.model.AndroidVersion;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AndroidVersionKey extends Lambda implements Function1 {
    public static final AndroidVersionKey INSTANCE = new AndroidVersionKey();

    AndroidVersionKey() {
        super(1);
    }

    public final String extractKey(AndroidVersion it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((AndroidVersion)p1);
    }
}
