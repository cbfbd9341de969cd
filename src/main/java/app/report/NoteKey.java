/*
 * Supplies the key of a Note form part: ReportSender hands INSTANCE to addFormPart, whose invoke
 * casts the argument to Note, throws on null and returns getKey().
 */
package app.report;

import com.tortafen.model.Note;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoteKey extends Lambda implements Function1 {
    public static final NoteKey INSTANCE = new NoteKey();

    NoteKey() {
        super(1);
    }

    public final String extractKey(Note it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.getKey();
    }

    @Override
    public Object invoke(Object p1) {
        return extractKey((Note)p1);
    }
}
