package com.tortafen.app.action

/**
 * What a search result list does with the chosen result, passed as its ordinal ("naviActoin"):
 * the first three share their ordinals with the engine service's ActionType.
 */
enum class SearchAction {
    NAVI_TO,
    SET_HOME,
    SET_OFFICE,
    ADD_WAYPOINT
}
