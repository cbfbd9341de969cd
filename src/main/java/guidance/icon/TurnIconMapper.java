/*
 * Chooses drawable resource ids for guidance icons. Engine turn codes map to arrow drawables one
 * to one. A highway item is shown either by a turn arrow derived from its sound info and direction
 * codes or by an icon for its highway kind. Null or unlisted turns fall back to arrow1_00, and
 * unlisted highway kinds fall back to the IC icon.
 */
package guidance.icon;

import com.tortafen.engine.GuidanceTurnIconHelper;
import com.tortafen.engine.num.RouteTurn;
import com.tortafen.navi.HighwayItem;

import app.navi.util.NaviExtKt;
import app.res.ResDrawable;
import app.route.planner.HighwayInfoKind;

import kotlin.jvm.internal.Intrinsics;

public final class TurnIconMapper {
    /**
     * Stateless singleton that holds no fields.
     */
    public static final TurnIconMapper INSTANCE = new TurnIconMapper();

    private TurnIconMapper() {
    }

    public final int toTurnIconRes(RouteTurn routeTurn) {
        // A null turn gets the same default arrow as an unlisted one, so the switch below never
        // sees null.
        if (routeTurn == null) {
            return ResDrawable.arrow1_00;
        }
        // Constants without a case here fall to default and show arrow1_00, so any new turn code
        // needs its own entry to get a distinct icon.
        switch (routeTurn) {
            case ARROW1_00:
                return ResDrawable.arrow1_00;
            case ARROW1_01:
                return ResDrawable.arrow1_01;
            case ARROW1_02:
                return ResDrawable.arrow1_02;
            case ARROW1_03:
                return ResDrawable.arrow1_03;
            case ARROW1_04:
                return ResDrawable.arrow1_04;
            case ARROW1_05:
                return ResDrawable.arrow1_05;
            case ARROW1_06:
                return ResDrawable.arrow1_06;
            case ARROW1_07:
                return ResDrawable.arrow1_07;
            case ARROW1_08:
                return ResDrawable.arrow1_08;
            case ARROW1_10:
                return ResDrawable.arrow1_10;
            case ARROW1_11:
                return ResDrawable.arrow1_11;
            case ARROW_CIRCLE_01:
                return ResDrawable.arrow_circle_01;
            case ARROW_CIRCLE_02:
                return ResDrawable.arrow_circle_02;
            case ARROW_CIRCLE_03:
                return ResDrawable.arrow_circle_03;
            case ARROW_CIRCLE_04:
                return ResDrawable.arrow_circle_04;
            case ARROW_CIRCLE_05:
                return ResDrawable.arrow_circle_05;
            case ARROW_CIRCLE_06:
                return ResDrawable.arrow_circle_06;
            case ARROW_CIRCLE_07:
                return ResDrawable.arrow_circle_07;
            case ARROW_CIRCLE_08:
                return ResDrawable.arrow_circle_08;
            case ARROW_OVERPASS_00:
                return ResDrawable.arrow_overpass_00;
            case ARROW_OVERPASS_01:
                return ResDrawable.arrow_overpass_01;
            case ARROW_OVERPASS_02:
                return ResDrawable.arrow_overpass_02;
            case ARROW_UNDERPASS_00:
                return ResDrawable.arrow_underpass_00;
            case ARROW_UNDERPASS_01:
                return ResDrawable.arrow_underpass_01;
            case ARROW_UNDERPASS_02:
                return ResDrawable.arrow_underpass_02;
            case ARROW_ENTER_HI_00:
                return ResDrawable.arrow_enter_hi_00;
            case ARROW_ENTER_HI_01:
                return ResDrawable.arrow_enter_hi_01;
            case ARROW_ENTER_HI_02:
                return ResDrawable.arrow_enter_hi_02;
            case ARROW_ENTER_HI_03:
                return ResDrawable.arrow_enter_hi_03;
            case ARROW_ENTER_HI_04:
                return ResDrawable.arrow_enter_hi_04;
            case ARROW_ENTER_HI_05:
                return ResDrawable.arrow_enter_hi_05;
            case ARROW_EXIT_HI_00:
                return ResDrawable.arrow_exit_hi_00;
            case ARROW_EXIT_HI_01:
                return ResDrawable.arrow_exit_hi_01;
            case ARROW_EXIT_HI_02:
                return ResDrawable.arrow_exit_hi_02;
            case ARROW_EXIT_HI_03:
                return ResDrawable.arrow_exit_hi_03;
            case ARROW_EXIT_HI_04:
                return ResDrawable.arrow_exit_hi_04;
            case ARROW_EXIT_HI_05:
                return ResDrawable.arrow_exit_hi_05;
            case ARROW_WAYPOINT:
                return ResDrawable.arrow_waypoint;
            case ARROW_GOAL:
                return ResDrawable.arrow_goal;
            case ARROW_TUNNEL:
                return ResDrawable.arrow_tunnel;
            default:
                return ResDrawable.arrow1_00;
        }
    }

    /**
     * Only the IC, JC and REST kinds have their own icons; any other kind shows the IC icon.
     */
    public final int kindIconRes(HighwayInfoKind kind) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        switch (kind) {
            case HIWAY_INFO_KIND_IC:
                return ResDrawable.hiway_info_kind_ic;
            case HIWAY_INFO_KIND_JC:
                return ResDrawable.hiway_info_kind_jc;
            case HIWAY_INFO_KIND_REST:
                return ResDrawable.hiway_info_kind_rest;
            default:
                return ResDrawable.hiway_info_kind_ic;
        }
    }

    /**
     * Two-step lookup: the helper turns the engine's sound info and direction codes into a
     * RouteTurn, and toTurnIconRes maps that to a drawable, so a null turn from the helper ends as
     * arrow1_00.
     */
    public final int getIconResByMapCode(int sndInfoCode, int sndDirCode) {
        return toTurnIconRes(GuidanceTurnIconHelper.INSTANCE.getTurnResIdInNaviMapCode(sndInfoCode, sndDirCode));
    }

    /**
     * When useMapCode is true, the icon is the turn arrow derived from the item's sound codes;
     * when it is false, the icon comes from the item's kind code through NaviExtKt and
     * kindIconRes.
     */
    public final int getHighwayIconRes(HighwayItem highwayItem, boolean useMapCode) {
        // The null check names the parameter highwayRouteInfo, so error messages use that name
        // rather than highwayItem.
        Intrinsics.checkNotNullParameter(highwayItem, "highwayRouteInfo");
        return useMapCode ? getIconResByMapCode(highwayItem.getSndInfoCode(), highwayItem.getSndDirCode()) : kindIconRes(NaviExtKt.getHighwayKind(highwayItem));
    }
}
