// Stand-in for the native sound/TTS part of the navigation engine (libkwengine's SND calls, whose
// library can't be had): the voice models are those listed in engine_voices.tsv beside this file,
// speech is synthesized as silence of a length that grows with the text (16 kHz, 0.2 s a
// character), and the recorded prompts are absent.
package com.tortafen.engine

import com.tortafen.model.tts.PrivilegeApiName
import com.tortafen.model.tts.TtsCategoryDisplayName
import com.tortafen.model.tts.TtsCategoryId
import com.tortafen.model.tts.TtsDisplayName
import com.tortafen.model.tts.TtsModelCategory
import com.tortafen.model.tts.TtsModelId
import com.tortafen.model.tts.TtsVoiceModel

object SndStandIn {
    private const val SAMPLES_PER_CHAR = 3200
    var selectedModel: String? = null

    fun modelCategories(): List<TtsModelCategory> {
        val rows = SndStandIn::class.java.getResourceAsStream("engine_voices.tsv")?.bufferedReader(Charsets.UTF_8)
            ?.useLines { lines -> lines.filter { it.isNotEmpty() && !it.startsWith("#") }.map { it.split('\t') }.toList() }
            ?: return emptyList()
        return rows.groupBy { it[0] }.map { (id, voices) ->
            TtsModelCategory(TtsCategoryDisplayName(voices[0][1]), TtsCategoryId(id), voices.map {
                TtsVoiceModel(TtsModelId(it[2]), TtsDisplayName(it[3]), it[4] == "1", PrivilegeApiName(it[5]))
            })
        }
    }

    fun selectModel(mac: String): Boolean {
        selectedModel = mac
        return false
    }

    fun ttsBuffer(text: String): ShortArray = ShortArray(text.length * SAMPLES_PER_CHAR)

    fun ttsBytes(text: String): ByteArray = ByteArray(text.length * SAMPLES_PER_CHAR * 2)
}
