/*
 * Supplies the key of a SmallestScreenWidth form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to SmallestScreenWidth, throws on a null argument
 * and returns getKey() as a String.
 */
package app.report;

import com.tortafen.model.SmallestScreenWidth;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SmallestScreenWidthKey extends Lambda implements Function1 {
    public static final SmallestScreenWidthKey INSTANCE = new SmallestScreenWidthKey();

    SmallestScreenWidthKey() {
        super(1);
    }

    public final String extractKey(SmallestScreenWidth it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((SmallestScreenWidth)p1);
    }
}
