/*
 * Codes for messages the engine sends back about routes, simulation, alternative routes, speeding
 * alarms and authorization.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class EngineCallbackMessageEnum(
    val value: Int
) {

    // extra enum
    NOT_DEFINED(-1),

    // Navigation message
    ROUTE_DELETE(1),

    ROUTE_START(2),

    ROUTE_END(3),

    RE_ROUTE_START(4),

    RE_ROUTE_DONE(5),

    SIMULATION_START(6),

    SIMULATION_END(7),

    TOUCH_DOWN_END(8),  // TOUCH_DOWN_END is equivalent to TOUCH_DOWN_VIA

    /**
     * Because both constants carry 8, the value alone cannot tell them apart, though the constants
     * themselves stay distinct.
     */
    TOUCH_DOWN_VIA(8),

    // Alternative route
    ALTERNATIVE_ROUTE_START(20),

    ALTERNATIVE_ROUTE_DONE(21),

    ALTERNATIVE_ROUTE_TMC_REQUEST(22),

    SPEEDING_ALARM(23),

    AUTHORIZATION_NONE(24),

    AUTHORIZATION_FAILED(25),

    AUTHORIZATION_EXPIRED(26);

    companion object
}
