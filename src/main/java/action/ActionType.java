package action;

/**
 * The actions a bound car app asks the engine service for, sent as their ordinal: navigate to a
 * result or set it as home/office, go home or to the office, stop, switch the map, zoom, drop
 * the via point, show or hide traffic, exit, cancel, and ask how far or how long.
 */
public enum ActionType {
    NAVI_TO,
    SET_HOME,
    SET_OFFICE,
    HOME,
    OFFICE,
    STOP_NAVI,
    MAP_CHANGE,
    ZOOM_IN,
    ZOOM_OUT,
    STOP_WAYPOINT,
    OPEN_KMPT,
    CLOSE_KMPT,
    EXIT_NAVI,
    CANCEL,
    HOW_FAR,
    HOW_LONG
}
