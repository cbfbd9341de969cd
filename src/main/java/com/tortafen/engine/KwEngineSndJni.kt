/*
 * Exposes sound calls: listing and picking TTS models, turning text into PCM shorts or bytes, and
 * wave lookups by index.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.model.tts.TtsModelCategory

@Keep
// The native SND calls hand on to the engine stand-in (stubs/com/tortafen/engine/SndStandIn).
object KwEngineSndJni {

//    TTS
    fun SND_TTS_GetModelCategory(): List<TtsModelCategory> = SndStandIn.modelCategories()
    fun SND_TTS_SelectModel(mac: String): Boolean = SndStandIn.selectModel(mac)

    fun SND_GetTTSBuffer(tts: String): ShortArray = SndStandIn.ttsBuffer(tts)
    fun SND_GetTTSByteArray(text: String): ByteArray = SndStandIn.ttsBytes(text)
    /**
     * Both wave lookups return null for every index and flag, so callers must handle null.
     */
    fun SND_GetRecordWave(index: Int): ShortArray? = null
    fun SND_GetNaviWavBuf(index: Int, toBeDelayed: Boolean): ShortArray? = null
    /**
     * Success is judged only by whether the buffer produced for the text is non-empty.
     */
    fun SND_Play_TTS(tts: String): Boolean = SndStandIn.ttsBuffer(tts).isNotEmpty()

}
