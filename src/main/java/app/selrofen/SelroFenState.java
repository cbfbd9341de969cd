/*
 * Holds process-wide static flags for the SelroFen flow, along with small helpers. These convert
 * digits in a string, read a beep setting and pick a random closing phrase. SelroFenBuilder reads
 * displayEnabled, while enabled and active change only through the instance setters. Those setters
 * write static fields, so every caller shares one state.
 */
package app.selrofen;

import android.content.Context;

import app.util.AppSettings;

import app.res.R;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class SelroFenState {
    public static final SelroFenState INSTANCE = new SelroFenState();
    /**
     * SelroFenBuilder reads this to choose between a recorded wave and spoken text.
     */
    public static boolean displayEnabled = true;

    private static boolean active;
    private static boolean enabled;

    public static final int MAX_COUNT = 8;

    private SelroFenState() {}

    /**
     * Each character for which Character.isDigit holds is replaced by the table character at its
     * numeric value, and other characters are copied. For example, "A12" becomes "A" followed by
     * the table characters at indexes 1 and 2.
     */
    public static final String toChineseDigits(String text) {
        Intrinsics.checkNotNullParameter(text, "str");
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                sb.append("零一二三四五六七八九".charAt(Character.digit(c, 10)));
            } else {
                sb.append(c);
            }
            i++;
        }
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply {\n…   }\n        }.toString()");
        return result;
    }

    public final int getVolume(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // It returns whatever the beep store reports as the VR beep sound type for this context.
        return AppSettings.VrBeepStore.getVrBeepSoundType(context);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void setActive(boolean value) {
        active = value;
    }

    public final void deactivate() {
        active = false;
    }

    public final String getRandomCloseWord(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        String[] list = ctx.getResources().getStringArray(R.array.close_vr_word);
        Intrinsics.checkNotNullExpressionValue(list, "ctx.resources.getStringA…ay(R.array.close_vr_word)");
        // A fresh Random is made on each call. The resource array must be non-empty, because
        // Random.nextInt(0) throws IllegalArgumentException.
        String word = list[new Random().nextInt(list.length)];
        Intrinsics.checkNotNullExpressionValue(word, "list[random.nextInt(list.size)]");
        return word;
    }
}
