/*
 * Kotlin Function1 singleton used as a line filter. invoke casts its argument to String and
 * returns whether the text is non-empty and not all whitespace, so "  " gives false and " a "
 * gives true.
 */
package app.poi.around;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class NonBlankPredicate extends Lambda implements Function1 {
    public static final NonBlankPredicate INSTANCE = new NonBlankPredicate();

    NonBlankPredicate() {
        super(1);
    }

    public final Boolean isNonBlank(String text) {
        Intrinsics.checkNotNullParameter(text, "it");
        return text.length() > 0 && !StringsKt.isBlank(text);
    }

    @Override
    public Object invoke(Object text) {
        return isNonBlank((String) text);
    }
}
