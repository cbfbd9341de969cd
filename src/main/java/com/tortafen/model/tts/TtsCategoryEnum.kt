/*
 * Fixes three known TTS categories, each tied to a constant identifier.
 */
package com.tortafen.model.tts

import androidx.annotation.Keep

@Keep
enum class TtsCategoryEnum(@get:JvmName("getCategoryId_9_wuUDw") val categoryId: TtsCategoryId) {
    MANDARIN(TtsCategoryId("E52997A5-B709-4244-A9C1-4968E979E3B0")),
    TAIWANESE_HOKKIEN(TtsCategoryId("00255A5E-0BDF-46B8-8CC7-01672DC6C368")),
    ENGLISH(TtsCategoryId("82B83FCF-F6FA-4BA3-AEE6-4232A3F585ED"))
}
