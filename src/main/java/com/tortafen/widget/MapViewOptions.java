/*
 * Value object holding a touch flag, a routing-mode flag and an optional map-click callback, with
 * equals, hashCode and toString over all three fields in the Kotlin data-class style. The class
 * offers no setters, so the fields keep their constructor values.
 */
package com.tortafen.widget;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MapViewOptions {
    private boolean touchable;
    private boolean routingMode;
    private Function1 onMapClick;

    public MapViewOptions(boolean touchable, boolean routingMode, Function1 onMapClick) {
        this.touchable = touchable;
        this.routingMode = routingMode;
        this.onMapClick = onMapClick;
    }

    // Default-arguments constructor: each bit set in mask replaces the matching parameter with its default.
    public MapViewOptions(boolean touchable, boolean routingMode, Function1 onMapClick, int mask, DefaultConstructorMarker marker) {
        // The defaults are touchable true, routingMode false and a null callback, so mask 5 keeps
        // only the passed routingMode.
        this((mask & 1) != 0 ? true : touchable, (mask & 2) != 0 ? false : routingMode, (mask & 4) != 0 ? null : onMapClick);
    }

    /**
     * Two options are equal when both flags match and the click handlers pass the Intrinsics.areEqual check.
     */
    @Override
    public boolean equals(Object o) {
        // A call on the same reference returns true at once, and null or any other type returns
        // false.
        if (this != o) {
            if (o instanceof MapViewOptions) {
                MapViewOptions other = (MapViewOptions)o;
                if (this.touchable != other.touchable) {
                    return false;
                }

                if (this.routingMode != other.routingMode) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.onMapClick, other.onMapClick)) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields as (touchable*31 + routingMode)*31 + callback hash, with each flag
        // counted as 0 or 1. For example, touchable true, routingMode false and no callback give
        // 961.
        int touchableHash = this.touchable ? 1 : 0;
        int result = touchableHash * 31;
        result += this.routingMode ? 1 : 0;
        result *= 31;
        Function1 onMapClick = this.onMapClick;
        return result + (onMapClick == null ? 0 : onMapClick.hashCode());
    }

    @Override
    public String toString() {
    	// Output reads like MapOptions(touchable=true, isRoutingMode=false, onMapClick=null).
    	StringBuilder stringBuilder = new StringBuilder();
    	stringBuilder.append("MapOptions(touchable=").append(this.touchable).append(", isRoutingMode=").append(this.routingMode);
    	stringBuilder.append(", onMapClick=").append(this.onMapClick).append(")");
    	
    	return stringBuilder.toString();
    }

   
}
