package com.tortafen.utility.autoking

/**
 * State of the guidance to an EV charging station: a new route resets it, and the end of
 * guidance stops it.
 */
class ChargingManager {
    var isStopped: Boolean = false
        private set

    fun reset() {
        isStopped = false
    }

    fun stop() {
        isStopped = true
    }
}
