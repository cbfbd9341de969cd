/*
 * Maps a highway item's numeric kind code to a HighwayInfoKind through the enum companion's
 * fromCode lookup.
 */
package app.navi.util;

import app.route.planner.HighwayInfoKind;

import com.tortafen.navi.HighwayItem;

import kotlin.jvm.internal.Intrinsics;

public abstract class NaviExtKt {
    public static final HighwayInfoKind getHighwayKind(HighwayItem highwayItem) {
        Intrinsics.checkNotNullParameter(highwayItem, "<this>");
        return HighwayInfoKind.Companion.fromCode(highwayItem.getKind());
    }
}
