/*
 * Supplies the text of a Note form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to Note, throws on null and returns getValue() as given.
 */
package app.report;

import com.tortafen.model.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoteValue extends Lambda implements Function1 {
    public static final NoteValue INSTANCE = new NoteValue();

    NoteValue() {
        super(1);
    }

    public final String extractValue(Note it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getValue();
    }

    @Override
    public Object invoke(Object p1) {
        return extractValue((Note)p1);
    }
}
