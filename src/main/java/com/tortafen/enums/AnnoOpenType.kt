/*
 * Lists who may use a charger, each a distinct power-of-two flag so that access groups can be
 * combined in one bitmask.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoOpenType(
    val value: Long
) {
    PUBLIC(1),
    RESTRICTED(4),
    OFFICIAL_ONLY(8),
    AUDI_ONLY(16),
    BMW_ONLY(32),
    PORSCHE_ONLY(64),
    TESLA_ONLY(128),
    TOYOTA_ONLY(256),
    MITSUBISHI_ONLY(512),
    NISSAN_ONLY(1024),
    NO_BRAND_ONLY(2048),
    NONE(-1);

    companion object
}
