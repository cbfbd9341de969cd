/*
 * Maps source type strings to constants. fromType matches case-sensitively and returns null for
 * any other string, such as "Google".
 */
package com.tortafen.model.webdata.response

enum class AnalyticsSource(val type: String) {
    ALTAVO("altavo"),
    GOOGLE("google");

    companion object {
        fun fromType(type: String): AnalyticsSource? {
            for (e in values()) {
                if (e.type == type) {
                    return e
                }
            }
            return null
        }
    }
}
