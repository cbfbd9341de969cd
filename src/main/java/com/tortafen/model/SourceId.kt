/*
 * Maps the string codes "2" and "3" to sources, and turns any unmatched code into DEVICE.
 */
package com.tortafen.model

enum class SourceId(val value: String) {
    PHONE("2"),
    DEVICE("3");
    companion object {
        fun getTypeByValue(value: String) : SourceId {
            return values().firstOrNull { it.value == value } ?: DEVICE
        }
    }
}
