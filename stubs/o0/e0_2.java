package o0;

import androidx.compose.ui.graphics.AndroidCanvas_androidKt;
import androidx.compose.ui.graphics.Canvas;

/** Stand-in under the minified name of Compose's AndroidCanvas_androidKt: nativeCanvas. */
public final class e0_2 {
    private e0_2() {}

    public static android.graphics.Canvas c(Canvas canvas) {
        return AndroidCanvas_androidKt.getNativeCanvas(canvas);
    }
}
