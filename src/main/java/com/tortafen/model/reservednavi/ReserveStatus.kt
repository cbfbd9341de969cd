/*
 * Maps an int to a constant by ordinal, else READY_TO_GO.
 */
package com.tortafen.model.reservednavi

enum class ReserveStatus {
    READY_TO_GO,
    SET_OFF;

    companion object {
        fun getByIdx(i: Int): ReserveStatus {
            return values().find { it.ordinal == i } ?: READY_TO_GO
        }
    }
}
