package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

/** Stand-in under the minified name of core-ktx's DrawableKt: updateBounds. */
public final class b_2 {
    private b_2() {}

    public static void a(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }
}
