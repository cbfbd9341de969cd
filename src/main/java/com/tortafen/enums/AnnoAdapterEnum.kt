/*
 * Lists charger connector kinds, each a distinct power-of-two value so that several can be
 * combined in one bitmask.
 */
package com.tortafen.enums

import androidx.annotation.Keep

@Keep
enum class AnnoAdapterEnum(
    val value: Long
) {
    CCS1(1),
    CCS2(2),
    CHAdeMO(4),
    J1772(8),
    NEMA14_50(16),
    TPC(32),
    TYPE2(64),
    TESLA_DEST(128),
    TESLA_SUPER(256),
    AUDI_FAST(512),
    PORSCHE_FAST(1024),
    PORSCHE_DEST(2048),

    NONE(-1);

    companion object
}
