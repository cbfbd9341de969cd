/*
 * Holds two flags, touchable and routing mode, with value equality, a matching hash and a readable
 * string. The four-argument constructor substitutes a default for each argument whose bit is set
 * in the mask.
 */
package com.tortafen.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class KwMapViewOptions {
    private boolean touchable;
    private boolean isRoutingMode;

    public KwMapViewOptions(boolean touchable, boolean isRoutingMode) {
        this.touchable = touchable;
        this.isRoutingMode = isRoutingMode;
    }

    @Override
    public boolean equals(
            Object other
    ) {
        if (this == other) {
            return true;
        } else if (!(other instanceof KwMapViewOptions)) {
            return false;
        } else {
            KwMapViewOptions options = (KwMapViewOptions) other;
            if (this.touchable != options.touchable) {
                return false;
            } else {
                return this.isRoutingMode == options.isRoutingMode;
            }
        }
    }

    @Override
    public int hashCode() {
        // Yields touchable*31 + routing, that is 0, 1, 31 or 32, so each of the four flag
        // combinations gets a distinct hash.
        int touchableHash = this.touchable ? 1 : 0;
        int result = touchableHash * 31;
        int routingHash = this.isRoutingMode ? 1 : 0;

        result += routingHash;
        return result;
    }

    @Override
    public String toString() {
        return "MapOptions(touchable=" + this.touchable + ", isRoutingMode=" + this.isRoutingMode + ")";
    }

    /**
     * Bit 1 forces touchable to true and bit 2 forces isRoutingMode to false. Mask 3 yields (true,
     * false) whatever was passed; mask 0 keeps both arguments.
     */
    public KwMapViewOptions(boolean touchable, boolean isRoutingMode, int i, DefaultConstructorMarker marker) {
        this(
                (i & 1) != 0 ? true : touchable,
                (i & 2) != 0 ? false : isRoutingMode
        );
    }
}
