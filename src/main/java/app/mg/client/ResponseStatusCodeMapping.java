/*
 * Lookup table, built once, that turns ResponseStatusCode ordinals into small case numbers for a
 * switch statement.
 */
package app.mg.client;

import com.tortafen.model.mg.ResponseStatusCode;

public abstract class ResponseStatusCodeMapping {

    // Maps ResponseStatusCode ordinals to switch case numbers.
    public static final int[] $SwitchMap$com$tortafen$model$mg$ResponseStatusCode;

    static {
        // Sized to the enum, so every ordinal maps to 0 (the default branch) except SUCCESS, which
        // maps to 1.
        int[] mapping = new int[ResponseStatusCode.values().length];
        try {
            mapping[ResponseStatusCode.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$tortafen$model$mg$ResponseStatusCode = mapping;
    }
}
