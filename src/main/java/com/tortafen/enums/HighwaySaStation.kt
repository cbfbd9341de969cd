/*
 * Decodes a bit-flag character into the service-area station kinds it marks.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class HighwaySaStation(val value: Char) {
    GAS(0x01.toChar()),
    CHARGING(0x02.toChar());

    companion object {
        fun stationsOf(char: Char): List<HighwaySaStation> {
            return mutableListOf<HighwaySaStation>().apply {
                values().forEach {
                    // For example, char code 3 matches both GAS (1) and CHARGING (2), and code 0
                    // yields an empty list.
                    if ((it.value.code and char.code) != 0) add(it)
                }
            }
        }
    }
}
