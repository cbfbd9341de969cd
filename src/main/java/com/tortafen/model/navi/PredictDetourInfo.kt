/*
 * Result of a detour prediction: whether a detour exists and the minutes it saves.
 */
package com.tortafen.model.navi

data class PredictDetourInfo(
    val hasDetourRoute: Boolean,
    val detourSaveTimeInMinutes: Int
)
