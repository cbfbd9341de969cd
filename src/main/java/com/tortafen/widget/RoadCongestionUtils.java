/*
 * Turns a road record into a coloured arrow drawable in three steps. roadTypeOf picks a road type
 * from the road id. levelFor maps that type and an integer rate to a congestion level using
 * per-type thresholds. arrowRes then picks the ResDrawable id for that level and a direction.
 * Every method is static and keeps no state. Higher rates map toward GREEN, and a rate of zero or
 * below always yields GREY.
 */
package com.tortafen.widget;

import com.tortafen.model.webdata.response.kmpt.KmptRoad;

import app.res.ResDrawable;

public abstract class RoadCongestionUtils {

    public enum RoadType {
        HIGHWAY,
        EXPRESSWAY,
        INTERCHANGE,
    }

    public enum CongestionLevel {
        GREEN,
        ORAGE,
        YELLOW,
        RED,
        GREY,
    }

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    /**
     * Checks run in order. A null road or id, or an id starting with uppercase "N", gives HIGHWAY,
     * and an id starting with "F" gives EXPRESSWAY. An empty id gives INTERCHANGE, and any other
     * id, such as "X1", falls back to HIGHWAY.
     */
    public static RoadType roadTypeOf(KmptRoad road) {
        if (road == null)
            return RoadType.HIGHWAY;

        String roadId = road.getId();
        if (roadId == null)
            return RoadType.HIGHWAY;

        if (roadId.startsWith("N"))
            return RoadType.HIGHWAY;

        if (roadId.startsWith("F"))
            return RoadType.EXPRESSWAY;

        if (roadId.isEmpty())
            return RoadType.INTERCHANGE;

        return RoadType.HIGHWAY;
    }

    /**
     * Highway bands are 80 and up GREEN, 60 to 79 YELLOW, 40 to 59 ORAGE and 1 to 39 RED. GREY
     * stays for zero and negatives, so 65 gives YELLOW.
     */
    private static CongestionLevel levelForHighway(int rate) {

        CongestionLevel level = CongestionLevel.GREY;

        if (rate >= 80) {
            level = CongestionLevel.GREEN;
        } else if (rate < 80 && rate >= 60) {
            level = CongestionLevel.YELLOW;
        } else if (rate < 60 && rate >= 40) {
            level = CongestionLevel.ORAGE; // 誤植!!!
        } else if (rate < 40 && rate > 0) {
            level = CongestionLevel.RED;
        }

        return level;
    }

    /**
     * Expressway bands sit lower: 50 and up GREEN, 40 to 49 YELLOW, 20 to 39 ORAGE, 1 to 19 RED,
     * else GREY.
     */
    private static CongestionLevel levelForExpressway(int rate) {
        CongestionLevel level = CongestionLevel.GREY;
        if (rate >= 50) {
            level = CongestionLevel.GREEN;
        } else if (rate < 50 && rate >= 40) {
            level = CongestionLevel.YELLOW;
        } else if (rate < 40 && rate >= 20) {
            level = CongestionLevel.ORAGE;
        } else if (rate < 20 && rate > 0) {
            level = CongestionLevel.RED;
        }

        return level;
    }

    /**
     * Interchange bands are lowest: 40 and up GREEN, 30 to 39 YELLOW, 20 to 29 ORAGE, 1 to 19 RED,
     * else GREY.
     */
    private static CongestionLevel levelForInterchange(int rate) {
        CongestionLevel level = CongestionLevel.GREY;

        if (rate >= 40) {
            level = CongestionLevel.GREEN;
        } else if (rate < 40 && rate >= 30) {
            level = CongestionLevel.YELLOW;
        } else if (rate < 30 && rate >= 20) {
            level = CongestionLevel.ORAGE;
        } else if (rate < 20 && rate > 0) {
            level = CongestionLevel.RED;
        }

        return level;
    }

    /**
     * The same rate can give different levels by type: 45 gives ORAGE on a highway, YELLOW on an
     * expressway and GREEN on an interchange. A null roadType makes the enum switch throw
     * NullPointerException.
     */
    public static CongestionLevel levelFor(RoadType roadType, int rate) {
        CongestionLevel level = CongestionLevel.GREY;

        switch (roadType) {
            case HIGHWAY:
                level = levelForHighway(rate);
                break;
            case EXPRESSWAY:
                level = levelForExpressway(rate);
                break;
            case INTERCHANGE:
                level = levelForInterchange(rate);
                break;
            default:
                break;
        }

        return level;
    }


    /**
     * Unlisted levels share the GREY drawable through the default label. The three sibling helpers
     * below follow the same level-to-colour pattern for their own direction.
     */
    private static int upArrowRes(CongestionLevel level) {

        switch (level) {
            case GREY:
            default:
                return ResDrawable.arrowUpGrey;
            case RED:
                return ResDrawable.arrowUpRed;
            case YELLOW:
                return ResDrawable.arrowUpYellow;
            case ORAGE:
                return ResDrawable.arrowUpOrange;
            case GREEN:
                return ResDrawable.arrowUpGreen;
        }
    }

    private static int downArrowRes(CongestionLevel level) {

        switch (level) {
            case GREY:
            default:
                return ResDrawable.arrowDownGrey;
            case RED:
                return ResDrawable.arrowDownRed;
            case YELLOW:
                return ResDrawable.arrowDownYellow;
            case ORAGE:
                return ResDrawable.arrowDownOrange;
            case GREEN:
                return ResDrawable.arrowDownGreen;
        }
    }

    private static int leftArrowRes(CongestionLevel level) {
        switch (level) {
            case GREY:
            default:
                return ResDrawable.arrowLeftGrey;
            case RED:
                return ResDrawable.arrowLeftRed;
            case YELLOW:
                return ResDrawable.arrowLeftYellow;
            case ORAGE:
                return ResDrawable.arrowLeftOrange;
            case GREEN:
                return ResDrawable.arrowLeftGreen;
        }
    }

    private static int rightArrowRes(CongestionLevel level) {
        switch (level) {
            case GREY:
            default:
                return ResDrawable.arrowRightGrey;
            case RED:
                return ResDrawable.arrowRightRed;
            case YELLOW:
                return ResDrawable.arrowRightYellow;
            case ORAGE:
                return ResDrawable.arrowRightOrange;
            case GREEN:
                return ResDrawable.arrowRightGreen;
        }
    }

    /**
     * RIGHT and any unmatched direction both use the right-pointing set. A null direction, or a
     * null level inside the helpers, throws NullPointerException from the enum switch.
     */
    public static int arrowRes(CongestionLevel level, Direction direction) {

        switch (direction) {
            case UP:
                return upArrowRes(level);
            case DOWN:
                return downArrowRes(level);
            case LEFT:
                return leftArrowRes(level);
            case RIGHT:
            default:
                return rightArrowRes(level);
        }
    }
}
