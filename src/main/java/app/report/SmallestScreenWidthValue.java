/*
 * Supplies the text of a SmallestScreenWidth form part: ReportSender hands the shared INSTANCE to
 * addFormPart, whose invoke casts the argument to SmallestScreenWidth, throws on a null argument
 * and returns getValue() as a String.
 */
package app.report;

import com.tortafen.model.SmallestScreenWidth;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SmallestScreenWidthValue extends Lambda implements Function1 {
    public static final SmallestScreenWidthValue INSTANCE = new SmallestScreenWidthValue();

    SmallestScreenWidthValue() {
        super(1);
    }

    public final String extractValue(SmallestScreenWidth it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((SmallestScreenWidth)p1);
    }
}
