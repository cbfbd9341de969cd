/*
 * Pairs each route planning choice with the integer the engine expects.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class RoutePlanEnum(val engineValue: Int) {
    BEST(0),
    SHORTEST(1);
}
