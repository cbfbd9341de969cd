/*
 * Immutable UI state carrying the selected AutoZoomEnum for the auto zoom screen.
 * AutoZoomViewModel keeps it in its state flow and replaces it through copy.
 */
package ui.login;

import com.tortafen.enums.AutoZoomEnum;

import kotlin.jvm.internal.Intrinsics;

public final class NaviForAutoZoomUiState {
    private final AutoZoomEnum type;

    public NaviForAutoZoomUiState(AutoZoomEnum autoZoomEnum) {
        Intrinsics.checkNotNullParameter(autoZoomEnum, "type");
        this.type = autoZoomEnum;
    }

    /**
     * Always returns a new instance; the receiver's own type is not used.
     */
    public final NaviForAutoZoomUiState copy(AutoZoomEnum autoZoomEnum) {
        Intrinsics.checkNotNullParameter(autoZoomEnum, "type");
        return new NaviForAutoZoomUiState(autoZoomEnum);
    }

    public final AutoZoomEnum getType() {
        return this.type;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NaviForAutoZoomUiState)) {
            return false;
        }
        // Enum constants are singletons, so == on the type is value equality. The constructor
        // check keeps type non-null, so hashCode below cannot fail.
        return this.type == ((NaviForAutoZoomUiState) obj).type;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return this.type.hashCode();
    }

    @Override // java.lang.Object
    public String toString() {
        return "NaviForAutoZoomUiState(type=" + this.type + ")";
    }
}
