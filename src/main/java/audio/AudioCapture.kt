/*
 * Records 16 kHz mono 16-bit PCM from the default audio source and hands each filled buffer to a
 * callback on a background coroutine. `prepare` must run first: it sizes the buffer, checks the
 * record permission, builds the recorder and attaches noise suppression and echo cancellation to
 * its session. `startCapture` does nothing while no recorder exists. The volatile `recording` flag
 * is the only link between the caller and the read loop. `stopCapture` clears it, and the loop
 * then finishes its current read and stops the recorder.
 */
package audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.NoiseSuppressor
import android.os.Process
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioCapture {
    /**
     * Minimum buffer size in bytes for this format, used both to build the recorder and as the
     * size of every read. For example, 1280 bytes is 640 samples, which is 40 ms at 16000 Hz.
     */
    private var bufferSize: Int = 0
    /**
     * Volatile, so that a write from `stopCapture` on the caller's thread is seen by the read loop
     * running on a Default-dispatcher thread.
     */
    @Volatile
    private var recording: Boolean = false

    private val job: CompletableJob = Job()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    private var noiseSuppressor: NoiseSuppressor? = null
    private var echoCanceler: AcousticEchoCanceler? = null

    private var audioRecord: AudioRecord? = null

    fun prepare(context: Context) {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .setParameters("noise_suppression=auto")
        bufferSize = AudioRecord.getMinBufferSize(
            SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT
        )

        // On these early returns any recorder from an earlier `prepare` call is left in place.
        if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE)
            return

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // Releases the earlier recorder before replacing it, so repeated `prepare` calls do not
        // keep two recorders open.
        audioRecord?.release()
        audioRecord = AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)

        // A recorder that failed to initialize is released and set to null, so `startCapture`
        // returns early.
        if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
            audioRecord?.release()
            audioRecord = null
            return
        }

        enableAudioEffects(audioRecord!!.audioSessionId)
    }

    private fun enableAudioEffects(audioSessionId: Int) {
        try {
            // The null checks create each effect only once per instance, so later sessions keep
            // the first effects unless `releaseEffects` ran in between.
            if (NoiseSuppressor.isAvailable() && noiseSuppressor == null) {
                noiseSuppressor = NoiseSuppressor.create(audioSessionId)
                noiseSuppressor?.setEnabled(true)
            }
            if (AcousticEchoCanceler.isAvailable() && echoCanceler == null) {
                echoCanceler = AcousticEchoCanceler.create(audioSessionId)
                echoCanceler?.setEnabled(true)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    fun isRecording(): Boolean {
        return recording
    }

    /**
     * Clearing the fields lets the next `prepare` create fresh effects for the new session.
     */
    fun releaseEffects() {
        echoCanceler?.release()
        echoCanceler = null
        noiseSuppressor?.release()
        noiseSuppressor = null
    }

    fun startCapture(onRecord: (ByteArray, Int) -> Unit) {
        if (audioRecord == null) return
        // 如果已经在録音中，直接 return 避免重複啟動
        if (recording) return
        // Set before the launch, so a second call returns immediately instead of starting another
        // loop.
        recording = true

        scope.launch(Dispatchers.Default) {
            audioRecord?.startRecording()
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            while (recording) {
                // A new array for each read, so the callback may keep a buffer after it returns.
                val data = ByteArray(bufferSize)
                val result = audioRecord?.read(data, 0, bufferSize)
                // `result` is the byte count. Only null and `ERROR_INVALID_OPERATION` are filtered
                // here.
                if (result != null && result != AudioRecord.ERROR_INVALID_OPERATION) {
                    onRecord(data, result)
                }
            }
            audioRecord?.stop()
        }
    }

    fun stopCapture() {
        recording = false
    }

    companion object {
        const val SAMPLE_RATE = 16000
    }
}
