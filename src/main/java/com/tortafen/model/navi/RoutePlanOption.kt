/*
 * Holds the user's route planning choices; routeIdx reads as 0 whenever the default plan flag is
 * set, and as routeIdxValue otherwise.
 */
package com.tortafen.model.navi

/**
 *
 * Class tha holds all User Input info for Route planing
 *
 *
 */
class RoutePlanOption(
    private val routeIdxValue: Int,
    val vehicleValue: Int,
    val routeMethod: Int,
    val isAvoidCost: Boolean
) {
    private var bUsingDefaultPlanIndex = false

    val routeIdx: Int
        get() = if (bUsingDefaultPlanIndex) 0 else routeIdxValue

    /**
     * A charged path is used exactly when cost avoidance is off.
     */
    val isUsingChargePath: Boolean
        get() = !isAvoidCost

    fun setUseDefaultPlan(useDefault: Boolean) {
        bUsingDefaultPlanIndex = useDefault
    }

    override fun toString(): String = super.toString()
}
