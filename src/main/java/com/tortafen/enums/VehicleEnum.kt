/*
 * Maps vehicle kinds to engine integers; value 1 is not assigned.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class VehicleEnum(val engineValue: Int) {
    CAR(0),
    BIKE(2),
    BIG_BIKE(3);
}
