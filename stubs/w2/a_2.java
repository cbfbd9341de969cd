package w2;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/** Stand-in for Room's CursorUtil under its minified name. */
public final class a_2 {
    private a_2() {}

    /** getColumnIndexOrThrow */
    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
