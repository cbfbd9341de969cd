/*
 * Turns a turn code, and optionally a road type, into the name of an arrow icon for route
 * guidance. getArrowIcon maps the turn code alone to an arrow01 name, falling back to "arrow01_00"
 * for any code it does not list. getArrowIconForRoad first reduces the turn code to a direction
 * and a variant. The road type then picks an icon family, and the direction picks an icon within
 * it. When the road type yields no icon, it falls back to getArrowIcon.
 */
package com.tortafen.navi;

public abstract class ArrowIconNames {
    /**
     * Several codes share an icon: 3 and 14 both give "arrow01_03". Code 11 returns the same name
     * as the default, as do 0, negative values, 18 to 25, 28 to 30 and anything above 36.
     */
    public static String getArrowIcon(int turnLv) {
        switch (turnLv) {
            default:
                return "arrow01_00";
            case 1:
            case 2:
            case 8:
            case 12:
            case 27:
                return "arrow01_01";
            case 3:
            case 14:
                return "arrow01_03";
            case 4:
            case 5:
            case 15:
                return "arrow01_04";
            case 6:
            case 17:
                return "arrow01_06";
            case 7:
                return "arrow01_07";
            case 9:
            case 13:
                return "arrow01_02";
            case 10:
            case 16:
                return "arrow01_05";
            case 11:
                return "arrow01_00";
            case 26:
                return "arrow01_04";
            case 31:
            case 33:
            case 34:
                return "arrow01_02";
            case 32:
            case 35:
            case 36:
                return "arrow01_05";
        }
    }

    public static String getArrowIconForRoad(int roadType, int turnLv) {
        String icon;
        // direction is 1, -1 or 0 by turn type; variant picks the second icon set of that direction
        int direction = 0;
        int variant = 0;
        // Only codes 1-6, 9, 10, 12-17, 26 and 27 set a direction. Code 8, which getArrowIcon
        // groups with 1, and codes such as 7, 11 or 31-36 leave direction and variant at 0.
        switch (turnLv) {
            case 1:
            case 2:
            case 12:
            case 27:
                direction = 1;
                break;
            case 3:
            case 9:
            case 13:
            case 14:
                direction = 1;
                variant = 1;
                break;
            case 4:
            case 5:
            case 15:
            case 26:
                direction = -1;
                break;
            case 6:
            case 10:
            case 16:
            case 17:
                direction = -1;
                variant = 1;
                break;
            default:
                break;
        }

        switch (roadType) {
            case 1:
                // Here direction 0 and direction -1 both give the "_01" overpass, whereas road
                // type 28 gives "_00" for direction 0.
                if (direction == 1) {
                    icon = "arrow_overpass_02";
                } else {
                    icon = "arrow_overpass_01";
                }
                break;
            case 2:
            case 4:
            case 10:
            case 11:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            // The listed types and any type above 30 share this branch, so a positive road type
            // here gives "arrow01_00" whatever the turn code. Only a road type of zero or below
            // leaves the icon empty.
            default:
                icon = roadType > 0 ? "arrow01_00" : "";
                break;
            case 3:
                if (direction == -1) {
                    icon = "arrow_underpass_01";
                } else if (direction == 1) {
                    icon = "arrow_underpass_02";
                } else {
                    icon = "arrow_underpass_00";
                }
                break;
            case 7:
                icon = "arrow_waypoint";
                break;
            case 8:
                icon = "arrow_goal";
                break;
            case 9:
                icon = "arrow_tunnel";
                break;
            case 12:
            case 13:
                icon = "arrow01_01";
                break;
            case 14:
                // Turn codes 19 to 25 select circle icons 02 to 08 in order, so 22 gives
                // "arrow_circle_05". Every other turn code gives 01.
                switch (turnLv) {
                    case 19:
                        icon = "arrow_circle_02";
                        break;
                    case 20:
                        icon = "arrow_circle_03";
                        break;
                    case 21:
                        icon = "arrow_circle_04";
                        break;
                    case 22:
                        icon = "arrow_circle_05";
                        break;
                    case 23:
                        icon = "arrow_circle_06";
                        break;
                    case 24:
                        icon = "arrow_circle_07";
                        break;
                    case 25:
                        icon = "arrow_circle_08";
                        break;
                    default:
                        icon = "arrow_circle_01";
                        break;
                }
                break;
            case 24:
                // Road types 24 and 25 differ only for direction 0: type 24 then gives
                // "arrow01_11" and type 25 gives "arrow01_10".
                if (direction == 1) {
                    icon = "arrow01_10";
                } else {
                    icon = "arrow01_11";
                }
                break;
            case 25:
                if (direction == -1) {
                    icon = "arrow01_11";
                } else {
                    icon = "arrow01_10";
                }
                break;
            case 5:
            case 26:
            case 29:
            case 30:
                // Example: turn code 9 sets direction 1 and variant 1, so road type 5 yields
                // "arrow_enter_hi_04". Turn code 4 (direction -1, variant 0) yields
                // "arrow_enter_hi_02".
                if (direction == -1) {
                    if (variant != 0) {
                        icon = "arrow_enter_hi_05";
                    } else {
                        icon = "arrow_enter_hi_02";
                    }
                } else if (direction == 0) {
                    icon = "arrow_enter_hi_00";
                } else if (variant != 0) {
                    icon = "arrow_enter_hi_04";
                } else {
                    icon = "arrow_enter_hi_01";
                }
                break;
            case 6:
            case 27:
                // Same scheme as the enter icons: 00 for no direction, 01/04 for direction 1 and
                // 02/05 for direction -1. The higher number is used when variant is set.
                if (direction == -1) {
                    if (variant != 0) {
                        icon = "arrow_exit_hi_05";
                    } else {
                        icon = "arrow_exit_hi_02";
                    }
                } else if (direction == 0) {
                    icon = "arrow_exit_hi_00";
                } else if (variant != 0) {
                    icon = "arrow_exit_hi_04";
                } else {
                    icon = "arrow_exit_hi_01";
                }
                break;
            case 28:
                if (direction == -1) {
                    icon = "arrow_overpass_01";
                } else if (direction == 1) {
                    icon = "arrow_overpass_02";
                } else {
                    icon = "arrow_overpass_00";
                }
                break;
        }

        String arrowIcon;
        // An empty icon arises only from a road type of zero or below. A positive turn code then
        // decides: road type 0 with turn code 3 gives "arrow01_03", while a turn code of zero or
        // below gives "arrow01_00".
        if (icon.equals("") && turnLv > 0) {
            arrowIcon = getArrowIcon(turnLv);
        } else if (!icon.equals("")) {
            arrowIcon = icon;
        } else {
            arrowIcon = "arrow01_00";
        }

        return arrowIcon;
    }
}
