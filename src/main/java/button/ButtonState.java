/*
 * Immutable bundle of three background values for a button's default, pressed and disabled states,
 * with value-based equals, hashCode and toString. The disabled value is an Integer so that it can
 * be absent. The other two are plain ints whose meaning is up to the caller.
 */
package button;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class ButtonState {
    public static final int NONE = 0;
    private final int defaultBackground;
    private final int pressStateBackground;
    /**
     * Null when no disabled background is given. equals then matches only another null, and
     * hashCode counts it as 0.
     */
    @Nullable
    private final Integer disableStateBackground;

    public ButtonState(int defaultBackground, int pressStateBackground, @Nullable Integer disableStateBackground) {
        this.defaultBackground = defaultBackground;
        this.pressStateBackground = pressStateBackground;
        this.disableStateBackground = disableStateBackground;
    }

    public final int getDefaultBackground() {
        return this.defaultBackground;
    }

    @Nullable
    public final Integer getDisableStateBackground() {
        return this.disableStateBackground;
    }

    public final int getPressStateBackground() {
        return this.pressStateBackground;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ButtonState)) {
            return false;
        }
        ButtonState buttonState = (ButtonState) obj;
        if (this.defaultBackground != buttonState.defaultBackground || this.pressStateBackground != buttonState.pressStateBackground || !Intrinsics.areEqual(this.disableStateBackground, buttonState.disableStateBackground)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: defaultBackground 1, pressStateBackground 2 and a null disabled value give
        // (1*31+2)*31 + 0 = 1023.
        int i = ((this.defaultBackground * 31) + this.pressStateBackground) * 31;
        Integer num = this.disableStateBackground;
        return i + (num == null ? 0 : num.hashCode());
    }

    @NotNull
    public String toString() {
        return "ButtonState(defaultBackground=" + this.defaultBackground + ", pressStateBackground=" + this.pressStateBackground + ", disableStateBackground=" + this.disableStateBackground + ")";
    }
}
