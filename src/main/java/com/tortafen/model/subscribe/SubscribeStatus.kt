/*
 * Names the possible subscription states, with no codes or behavior attached.
 */
package com.tortafen.model.subscribe

enum class SubscribeStatus {
    ORDER,
    FREE,
    NOT_ORDER,
    FAIL,
    UNKNOWN,
}
