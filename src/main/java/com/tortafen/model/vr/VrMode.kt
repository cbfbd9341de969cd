/*
 * Enumerates modes such as wake-up, normal, list and set-destination, plus EMPTY.
 */
package com.tortafen.model.vr

enum class VrMode {
    WAKE_UP,
    NORMAL,
    LIST,
    SET_DESTINATION,
    EMPTY
}
