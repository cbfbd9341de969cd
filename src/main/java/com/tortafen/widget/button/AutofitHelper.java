package com.tortafen.widget.button;

import android.widget.Button;

/**
 * Keeps the keyboard's autofit keys fitted when they are pressed.
 */
public final class AutofitHelper {
    private AutofitHelper() {
    }

    /** A pressed key that fits its text to its width fits it again; other buttons are left as they are. */
    public static void onButtonClicked(Button button) {
        if (button instanceof AutofitButton) {
            ((AutofitButton) button).refit();
        }
    }
}
