/*
 * Queues speech and navigation audio frames into one AudioCaptureController. speak and playWave
 * clear pending frames, queue buffers from the TtsAudioBufferProvider and start the engine, and
 * PlayerHandler passes completion messages to the registered callback. Calls made before
 * initEngine or after release do nothing, since every use goes through ttsEngine?.
 */
package com.tortafen.audio

import android.content.Context
import android.os.Handler
import android.os.Message
import com.tortafen.model.tts.NaviWavId
import com.tortafen.model.tts.SndRecordedWaveType
import com.tortafen.model.vr.player.TTSType
import com.tortafen.vr.model.player.TtsAudioBufferProvider
import media.audio.AudioCaptureController
import app.speech.TextNormalizer
import app.selrofen.SelroFenState

/**
 * 語音播放器 Facade。
 */
class VrTtsPlayer(
    private val provider: TtsAudioBufferProvider
) {
    companion object

    private var currentSentence = ""

    private var ttsEngine: AudioCaptureController? = null
    private var playerCallback: IPlayerCallback? = null
    private var ttsType: TTSType? = null

    private fun appendRecordedWave(
        engine: AudioCaptureController,
        playType: SndRecordedWaveType?
    ) {
        val s16 = provider.getRecordedBuffer(playType) ?: return
        engine.queueFrame(s16, true)
    }

    private fun appendNaviWave(
        engine: AudioCaptureController,
        waveId: NaviWavId?
    ) {
        if (waveId == null) return
        val s16 = provider.getWavBuffer(waveId) ?: return
        engine.queueFrame(s16, true)
    }

    private fun appendTtsText(
        engine: AudioCaptureController,
        text: String
    ) {
        // Empty text queues nothing, which is how speak plays only the recorded wave when
        // isForceDisplay is set.
        if (text.isEmpty()) return
        val s16 = provider.synthesizeText(SelroFenState.toChineseDigits(text)) ?: return
        engine.queueFrame(s16, true)
    }

    fun initEngine(context: Context): Int {
        // Handler() binds to the calling thread's Looper, so initEngine must run on a thread that
        // has one, and completion callbacks run there.
        val handler = PlayerHandler()
        val engine = AudioCaptureController(context, handler)
        engine.isReady()
        ttsEngine = engine
        return 0
    }

    fun playWave(waveId: NaviWavId) {
        ttsEngine?.apply {
            // playWave leaves ttsType and currentSentence unchanged, so its completion reports
            // those of the last speak.
            clearPending()
            appendNaviWave(this, waveId)
            startRecording(false)
        }
    }

    fun speak(
        type: TTSType,
        sentence: String,
        playType: SndRecordedWaveType?,
        isForceDisplay: Boolean = false,
        isRecord: Boolean = false
    ) {
        this.ttsType = type
        setCurrentSentence(sentence)
        var playTypeValue = playType
        // With isForceDisplay, nothing is synthesized. The recorded wave plays only if
        // SelroFenState.displayEnabled, and otherwise nothing is queued at all.
        val tmpText =
            if (isForceDisplay) {
                if (!SelroFenState.displayEnabled) {
                    playTypeValue = null
                }
                ""
            } else {
                sentence
            }
        val mtkTTS = TextNormalizer.Companion.replace(tmpText)
        ttsEngine?.apply {
            // Pending frames are cleared first so an earlier utterance does not play before this
            // one, and text is queued before the recorded wave.
            clearPending()
            appendTtsText(this, mtkTTS)
            appendRecordedWave(this, playTypeValue)
            startRecording(isRecord)
        }
    }

    fun stop() {
        ttsEngine?.apply {
            stopAndJoin(0)
            clearPending()
        }
    }

    fun setPlayerCallback(iPlayerCallback: IPlayerCallback) {
        playerCallback = iPlayerCallback
    }

    fun release() {
        ttsEngine?.release()
        ttsEngine = null
    }

    @Synchronized
    @JvmName("updateCurrentSentence")
    fun setCurrentSentence(currentSentence: String) {
        this.currentSentence = currentSentence
    }

    interface IPlayerCallback {
        fun onPlayCompleted(ttsType: TTSType?, currentPlayInfo: String?)
    }

    inner class PlayerHandler : Handler() {
        override fun handleMessage(msg: Message) {
            // Only a what of 2 or 18 with arg1 == 1 triggers the callback, passing the type and
            // sentence stored when the message is handled.
            when (msg.what) {
                // playback-completed messages from the engine
                2, 18 -> if (msg.arg1 == 1 && playerCallback != null) {
                    playerCallback!!.onPlayCompleted(ttsType, currentSentence)
                }
            }
        }
    }
}
