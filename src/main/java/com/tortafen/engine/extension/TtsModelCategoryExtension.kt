/*
 * Searches a nullable list of TTS categories, skipping null categories and treating missing model
 * lists as empty. The voice and category lookups return the first model or category that holds the
 * given id.
 */
package com.tortafen.engine.extension

import androidx.annotation.Keep
import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsModelCategory
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel

@Keep
@JvmName("findTtsVoiceModel_hiyKVfI")
fun List<TtsModelCategory?>?.findTtsVoiceModel(id: TtsModelId): TtsVoiceModel? =
    (this?.flatMap { it?.models.orEmpty() })?.firstOrNull { it.modelIdentifier == id }

@Keep
fun List<TtsModelCategory?>?.findTtsVoiceCategory(id: TtsModelId): TtsModelCategory? =
    this?.firstOrNull() { it?.models.orEmpty().any { model -> model.modelIdentifier == id } }

@Keep
fun List<TtsModelCategory?>?.getTtsVoiceModelList(type: TtsCategoryEnum): List<TtsVoiceModel> {
    // Models of the first category whose id matches the type, or an empty list.
    return this?.firstOrNull { it?.categoryId == type.categoryId }?.models.orEmpty()
}
