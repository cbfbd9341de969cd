/*
 * Carries the title and message to display and the sentence to speak, plus an optional
 * recorded-wave type.
 */
package com.tortafen.model.vr

import com.tortafen.model.tts.SndRecordedWaveType

data class SelroFenResult(
    val displayTitle: String,
    val displayMessage: String,
    val speakSentence: String,
    val sndRecordedWaveType: SndRecordedWaveType?
)
