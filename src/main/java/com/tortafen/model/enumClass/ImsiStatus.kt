/*
 * Maps an integer ordinal to a status, falling back to NONE when out of range.
 */
package com.tortafen.model.enumClass

enum class ImsiStatus {
    NONE,
    REGISTER,
    NEED_REGISTER;

    companion object {
        fun getByValue(value: Int): ImsiStatus = values().find { it.ordinal == value } ?: NONE
    }
}
