package com.tortafen.navi

import androidx.annotation.Keep
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.tts.TtsModelCategory

/**
 * Every method is forwarded unchanged to native sound calls by TtsSoundEngineImpl.
 */
@Keep
interface TtsSoundEngine : EngineInterface {

    /**
     * Wave buffer
     * @param wavId Wave ID
     * @param bExtWave Use external wave file
     * @return Wave buffer
     */
    fun getGetNaviWavBuf(wavId: NaviWavId, bExtWave: Boolean = false): ShortArray?

    /**
     * 獲取個已錄音模型所有類別
     */
    fun getModelCategoryList(): List<TtsModelCategory>

    /**
     * The implementation sends the enum ordinal, so the order of SndRecordedWaveType constants
     * matters.
     */
    fun getRecordWave(type: SndRecordedWaveType): ShortArray?

    /**
     * 必要將轉為本地語言的TTS音訊資料，才呼叫此API
     * @param text [String]
     * @return Audio data
     */
    fun getTtSByteBuffer(text: String): ShortArray

    /**
     * 必要將轉為本地語言的TTS音訊資料，且要將bytearray再轉成wav 才呼叫此API
     * @param text Conversion of local language [String]
     * @return Audio data
     */
    fun getTtSByteArray(text: String): ByteArray

    /**
     * Plays the speech itself; use getTtSByteBuffer or getTtSByteArray when the audio data is
     * needed.
     */
    fun playTts(text: String): Boolean

    /**
     * 選擇TTS語音模型和音效頻率
     *
     * @param model 模型檔名 [String]
     * @return 是否成功 [Boolean]
     */
    fun selectModel_5RTDwF8(model: String): Boolean
}
