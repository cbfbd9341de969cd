/*
 * Implements TtsSoundEngine as one process-wide instance whose methods forward straight to
 * KwEngineSndJni and return the native results unchanged. build creates the instance on its first
 * call under a lock on the companion, and later calls return that same instance whatever engine
 * they pass.
 */
package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.engine.Engine
import com.tortafen.engine.KwEngineSndJni
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.tts.TtsModelCategory

@Keep
class TtsSoundEngineImpl private constructor(engine: Engine) : TtsSoundEngine {
    companion object {
        @Volatile
        private var instance: TtsSoundEngine? = null

        @Keep
        fun build(engine: Engine): TtsSoundEngine {
            return instance ?: synchronized(this) {
                instance ?: TtsSoundEngineImpl(engine).also {
                    instance = it
                }
            }
        }
    }

    override fun getGetNaviWavBuf(wavId: NaviWavId, bExtWave: Boolean): ShortArray? {
        return KwEngineSndJni.SND_GetNaviWavBuf(wavId.id, bExtWave)
    }

    override fun getModelCategoryList(): List<TtsModelCategory> {
        return KwEngineSndJni.SND_TTS_GetModelCategory()
    }

    override fun getRecordWave(type: SndRecordedWaveType): ShortArray? {
        // The enum ordinal is the value sent, so reordering SndRecordedWaveType constants changes
        // which recorded wave is requested.
        return KwEngineSndJni.SND_GetRecordWave(type.ordinal)
    }

    override fun getTtSByteArray(text: String): ByteArray {
        return KwEngineSndJni.SND_GetTTSByteArray(text)
    }

    override fun getTtSByteBuffer(text: String): ShortArray {
        return KwEngineSndJni.SND_GetTTSBuffer(text)
    }

    override fun playTts(text: String): Boolean {
        return KwEngineSndJni.SND_Play_TTS(text)
    }

    override fun selectModel_5RTDwF8(model: String): Boolean {
        return KwEngineSndJni.SND_TTS_SelectModel(model)
    }
}
