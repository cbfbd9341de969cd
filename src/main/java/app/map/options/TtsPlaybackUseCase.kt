/*
 * Plays text-to-speech through one SoundPlayer kept for the life of the instance. speakWord looks
 * up the engine from the application on an IO coroutine, then either plays the synthesized bytes
 * or reports failure to the callback on the main thread. prepare sets up attributes and stream
 * type, setMuted requests focus, and stop, release and clear wind the player down.
 */
package app.map.options

import android.content.Context
import android.os.RemoteException
import android.os.SystemClock
import app.util.FeatureGate
import com.tortafen.MyApplication
import com.tortafen.domain.usecase.base.UseCase
import com.tortafen.navi.NaviPrefs
import com.tortafen.service.AudioCallBack
import com.tortafen.utility.device.DeviceChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.audio.SoundPlayer

class TtsPlaybackUseCase : UseCase {
    private val audioHelper: SoundPlayer = SoundPlayer()

    /** 將文字轉成 TTS 語音資料並播放,沒有語音資料時通知回呼。 */
    fun speakWord(context: Context, word: String, audioCallBack: AudioCallBack?, isMute: Boolean) {
        // Each call creates a fresh IO scope, so this work is not tied to any caller lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            // If the application, engine service or engine is missing, the coroutine ends without
            // calling the callback.
            val application = (context.applicationContext as? MyApplication) ?: return@launch
            val engineService = application.engineService ?: return@launch
            val engine = engineService.engine ?: return@launch
            val ttsBytes = engine.ttsSoundEngine.getTtSByteArray(word)
            if (ttsBytes.isNotEmpty()) {
                if (DeviceChecker.getChipsetChecker().isSlowChipset) {
                    SystemClock.sleep(500L)
                }
                // Whether audio focus is used follows the mode setting read on each call, and it
                // is assigned before playBytes uses it.
                audioHelper.useAudioFocus = NaviPrefs.ModeSettings.isModeOn(context)
                audioHelper.playBytes(context, ttsBytes, isMute, audioCallBack)
            } else {
                // Empty speech bytes report false to the callback on the main thread.
                withContext(Dispatchers.Main) {
                    dispatchCallback(audioCallBack, false)
                }
            }
        }
    }

    /** 播放指定 TTS 句子。 */
    fun playTts(context: Context, ttsSentence: String) {
        (context.applicationContext as? MyApplication)
            ?.engineService
            ?.engine
            ?.let { it.ttsSoundEngine.playTts(ttsSentence) }
    }

    fun stop() {
        audioHelper.releasePlayer()
    }

    fun prepare(context: Context) {
        // Premium feature state decides whether audio attributes are used. On special chipsets the
        // stream type is also set to 2.
        audioHelper.setUseAudioAttributes(FeatureGate.INSTANCE.isPremiumFeatureEnabled(context))
        if (DeviceChecker.getChipsetChecker().isSpecialChipset) {
            audioHelper.setStreamType(2)
        }
    }

    fun release() {
        // Unlike clear, this also gives up audio focus.
        audioHelper.abandonFocus()
        audioHelper.stopPlayer()
    }

    fun clear() {
        audioHelper.stopPlayer()
    }

    fun setMuted(context: Context, isMuted: Boolean) {
        audioHelper.requestFocusWith(context, isMuted)
    }

    /**
     * A null callback is skipped, and a RemoteException is only printed, so the caller never sees
     * a failure.
     */
    private fun dispatchCallback(audioCallBack: AudioCallBack?, isMute: Boolean) {
        if (audioCallBack != null) {
            try {
                audioCallBack.setAudioEnabled(isMute)
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }
}
