/*
 * Enum that maps integer status codes to named constants, with NONE as the fallback for unknown
 * values.
 */
package com.tortafen.model.mg

enum class ResponseStatusCode(val status: Int) {

    SUCCESS(1),
    WRONG_CID(-5),
    WRONG_PASSWORD(-8),
    LOCAL_ERROR(-9999),
    NONE(9999);

    companion object {

        /**
         * Scans the constants in order for a matching status; an unlisted value such as 3 returns
         * NONE, never null.
         */
        fun pasring(status: Int): ResponseStatusCode {
            return values().firstOrNull { it.status == status } ?: NONE
        }

    }
}
