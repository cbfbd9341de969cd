/*
 * Names a vehicle's power source; the constants carry only their name and ordinal.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class VehiclePower {
    NONE,
    FUEL,
    ELECTRIC,
}
