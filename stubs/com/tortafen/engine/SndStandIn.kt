// Stand-in for the native sound/TTS part of the navigation engine (libkwengine's SND calls, whose
// library can't be had): no voice models are installed, speech is synthesized as silence of a
// length that grows with the text (16 kHz, 0.2 s a character), and the recorded prompts are absent.
package com.tortafen.engine

import com.tortafen.model.tts.TtsModelCategory

object SndStandIn {
    private const val SAMPLES_PER_CHAR = 3200
    var selectedModel: String? = null

    fun modelCategories(): List<TtsModelCategory> = emptyList()

    fun selectModel(mac: String): Boolean {
        selectedModel = mac
        return false
    }

    fun ttsBuffer(text: String): ShortArray = ShortArray(text.length * SAMPLES_PER_CHAR)

    fun ttsBytes(text: String): ByteArray = ByteArray(text.length * SAMPLES_PER_CHAR * 2)
}
