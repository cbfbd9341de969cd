/*
 * Interface for playing a navigation WAV clip by id and releasing playback.
 */
package com.tortafen.ui.settings.viewmodel

import com.tortafen.model.tts.NaviWavId

interface TtsPlayerDataSource {
    fun playWav(wavId: NaviWavId)
    fun release()
}
