/*
 * Static helpers that store the calling activity's class and an icon bitmap as Intent extras.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

public final class IntentExtras {

    public static final IntentExtras instance = new IntentExtras();

    private IntentExtras() {
    }

    public static final void putCallingClass(Intent intent, Context activity) {
        // Stores the runtime Class object, which is Serializable.
        intent.putExtra("CallingClass", activity.getClass());
    }

    public static final void putIcon(Intent intent, Bitmap image) {
        intent.putExtra("Icon", image);
    }

}
