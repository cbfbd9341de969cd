package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.model.tts.TtsModelCategory

@Keep
object KwEngineSndJni {

//    TTS
    external fun SND_TTS_GetModelCategory(): List<TtsModelCategory>
    external fun SND_TTS_SelectModel(mac: String): Boolean

    external fun SND_GetTTSBuffer(tts: String): ShortArray
    external fun SND_GetTTSByteArray(text: String): ByteArray
    /**
     * These two return nullable arrays, so callers must handle null; the TTS buffer call is
     * declared non-null.
     */
    external fun SND_GetRecordWave(index: Int): ShortArray?
    external fun SND_GetNaviWavBuf(index: Int, toBeDelayed: Boolean): ShortArray?
    external fun SND_Play_TTS(tts: String): Boolean

}
