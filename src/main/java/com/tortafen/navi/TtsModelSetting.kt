/*
 * Stores the chosen text-to-speech model id in shared preferences and passes it to the sound
 * engine reached through the application object. The inner store reads the id with a fixed
 * fallback. initialize reapplies the saved id, and saveModel commits a new id before applying it.
 * Applying does nothing when the application, engine service, engine or sound engine is missing,
 * or when the sound engine is not the newer TTS version.
 */
package com.tortafen.navi

import android.content.Context
import android.content.SharedPreferences
import app.result.VoiceLanguageRequest
import com.tortafen.MyApplication
import com.tortafen.engine.extension.isNewVersionTts
import com.tortafen.model.tts.TtsModelId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TtsModelSetting private constructor(
    settingEngine: NaviPrefs,
    private val preferences: SharedPreferences?
) {
    companion object Factory {
        fun create(settingEngine: NaviPrefs, preferences: SharedPreferences?): TtsModelSetting {
            return TtsModelSetting(settingEngine, preferences)
        }
    }

    val store = TtsModelStore()

    /**
     * Inner, so it reads the outer preferences; when those are null the getter always returns the
     * default id.
     */
    inner class TtsModelStore {
        val ttsModelId: String
            get() {
                val defaultId = "A0E4F1D2-3B5C-4A7F-8D6C-9E5A0B1D3E7F"
                return preferences?.getString("ttsModelId", defaultId) ?: defaultId
            }

        suspend fun initialize(context: Context, request: VoiceLanguageRequest<*>): Unit = withContext(request.dispatcher()){
            val ttsModelId: String = ttsModelId
            applyModel(context, ttsModelId, request)
        }

        suspend fun applyModel(
            context: Context,
            ttsModelId: String,
            request: VoiceLanguageRequest<*>
        ): Unit = withContext(request.dispatcher()){

            (context.applicationContext as? MyApplication)?.engineService?.engine
                ?.ttsSoundEngine
                ?.apply {
                    // Older sound engines skip model selection entirely, so the saved id has no
                    // effect on them.
                    if (!isNewVersionTts()) return@apply
                    selectModel_5RTDwF8(ttsModelId)
                }
        }

        suspend fun saveModel(
            context: Context,
            ttsModelId: String,
            request: VoiceLanguageRequest<*>
        ): Unit = withContext(Dispatchers.IO) {
            // commit writes synchronously, which is why this runs on Dispatchers.IO; with null
            // preferences nothing is stored but the model is still applied.
            preferences?.edit()?.apply {
                putString("ttsModelId", ttsModelId)
            }?.commit()
            applyModel(context, ttsModelId, request)
        }
    }
}
