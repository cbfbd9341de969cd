/*
 * Voice-language settings contract: it maps voice models to language codes, groups voices by TTS
 * category, and looks up voices by selection or language code. Its one suspend method stores a
 * chosen voice together with a VoiceLanguageRequest.
 */
package com.tortafen.core.data.repository.setting.voice

import com.tortafen.model.tts.TtsCategoryEnum
import com.tortafen.model.tts.TtsVoiceModel
import app.result.VoiceLanguageRequest

interface PrefSettingVoiceLanguageRepository {

    fun toLanguageCode(model: TtsVoiceModel):String
    fun getLanguageMap(): Map<TtsCategoryEnum, List<TtsVoiceModel>>
    fun getSelectedLanguage(): String
    suspend fun setVoiceLanguage(selectedVoice:String,request:VoiceLanguageRequest<*>)
    fun getVoiceModel(selectedVoice: String):TtsVoiceModel?
    fun getVoicesFor(languageCode: String?): List<TtsVoiceModel>
    fun getVoiceName(languageCode: String):String?
}
