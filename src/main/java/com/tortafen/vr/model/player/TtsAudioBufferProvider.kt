/*
 * Declares three sources of 16-bit audio samples, each returning a ShortArray or null.
 */
package com.tortafen.vr.model.player

import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType

interface TtsAudioBufferProvider {

    fun getWavBuffer(wavId: NaviWavId): ShortArray?

    fun synthesizeText(text: String): ShortArray?

    fun getRecordedBuffer(waveType: SndRecordedWaveType?): ShortArray?

}
