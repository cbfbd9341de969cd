/*
 * Speaks words through a VrAudioRepository and plays a bundled raw PCM resource through an
 * AudioTrack that is created on first use. The word methods pass straight to the repository, and
 * the stopped flag is set from the interruptible argument or by stopPlayback. playResource reads
 * the resource in chunks on the IO dispatcher and writes them to the track. It then closes the
 * stream and calls onFinish on the main dispatcher. release frees the track, so the next
 * playResource builds a new one.
 */
package app.speech

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import app.res.RawIds
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.vr.repo.VrAudioRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class SpeechPlayer(
    private val vrAudioRepository: VrAudioRepository
) {

    companion object {
        private const val STREAM_TYPE = 3// AudioManager.STREAM_MUSIC

        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
        private const val AUDIO_MODE = AudioTrack.MODE_STREAM
    }

    private var stopped = false
    private var audioTrack: AudioTrack? = null
    private var audioManager: AudioManager? = null

    // Raw PCM resource played by playResource
    private val rawResId = RawIds.promptTone
    private var volume = 1.0f

    private fun getAudioManager(context: Context): AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private fun getAudioUsage(context: Context): Int =
        AudioAttributes.USAGE_MEDIA


    /**
     * Falls back to 256 bytes when the platform reports a size of zero.
     */
    private fun getMinBufferSize(): Int {
        var result = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
        if (result == 0)
            result = 256
        return result
    }

    private fun buildAudioAttributes(context: Context) : AudioAttributes {
        return AudioAttributes.Builder().apply{
            setUsage(getAudioUsage(context))
            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        }.build()
    }

    /**
     * On supported chipsets the track uses audio attributes, an 8000 Hz format, a new session id
     * and the current volume; otherwise it uses the stream-type constructor at SAMPLE_RATE. Both
     * branches size the buffer for SAMPLE_RATE mono 16-bit.
     */
    private fun initAudioTrack(context: Context) {
        val streamType = STREAM_TYPE
        if (audioManager == null)
            audioManager = getAudioManager(context)
        val manager = audioManager ?: return

        try {
            val minBufferSize = getMinBufferSize()
            audioTrack = if (DeviceChecker.chipsetChecker.isSupported()) {

                val audioFormat = AudioFormat.Builder().apply {
                    setSampleRate(8000)
                    setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                }.build()

                AudioTrack(
                    buildAudioAttributes(context),
                    audioFormat,
                    minBufferSize,
                    AUDIO_MODE,
                    manager.generateAudioSessionId()
                ).apply { setVolume(volume) }
            } else {
                AudioTrack(
                    streamType, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize, AUDIO_MODE
                )
            }
        } catch(e: IllegalArgumentException){
            e.printStackTrace()
            audioTrack = null
        }
    }


    /**
     * Records interruptible in stopped and forwards the repository's completion flag to onFinish.
     */
    private fun speakWord(phrase: String, interruptible: Boolean, onFinish: (Boolean) -> Unit) {
        stopped = interruptible
        vrAudioRepository.startListening(phrase, interruptible) { done: Boolean -> onFinish(done) }
    }

    fun cancelWord(word: String) { vrAudioRepository.playPrompt(word) }
    /**
     * Interruptible, and the completion result is dropped.
     */
    fun playWord(word: String) = speakWord(word, true) {}
    fun playWordThen(word: String, onEnd: (Boolean) -> Unit) = speakWord(word, false) { onEnd(it) }

    fun stopPlayback() {
        stopped = true
        vrAudioRepository.stopListening()
    }

    /**
     * Clearing the field makes the next playResource call initAudioTrack again.
     */
    fun release() {
        audioTrack?.release()
        audioTrack = null
    }

    suspend fun playResource(context: Context, onFinish: () -> Unit) {
        if (audioTrack == null)
            initAudioTrack(context)
        // Always plays at full volume, whatever the volume field holds.
        audioTrack?.setVolume(1f)
        audioTrack?.play()
        // 512 bytes, which is 256 16-bit mono samples per write.
        val buffer = ByteArray(1024 / 2)
        val inputStream = context.resources.openRawResource(rawResId)

        try {
            do {
                // Only the read moves to IO; the write runs in the caller's context.
                val numRead = withContext(Dispatchers.IO) {
                    inputStream.read(buffer)
                }
                if (numRead == -1)
                    break
                audioTrack?.write(buffer, 0, numRead)
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // NonCancellable lets the close finish even if the calling coroutine was cancelled.
            withContext(NonCancellable + Dispatchers.IO) { inputStream.close() }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        withContext(Dispatchers.Main){
            onFinish()
        }
    }

}
