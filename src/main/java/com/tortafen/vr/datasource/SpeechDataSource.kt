package com.tortafen.vr.datasource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import com.tortafen.vr.datasource.ISpeechRecognizer.RecognitionResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The recognizer behind SpeechController: Android's SpeechRecognizer, listening in Taiwanese
 * Mandarin. What it hears arrives on [resultFlow] as RecognitionResult events.
 */
class SpeechDataSource : ISpeechRecognizer {
    private val results = MutableSharedFlow<RecognitionResult>(extraBufferCapacity = 16)
    private var recognizer: SpeechRecognizer? = null

    override val resultFlow: Flow<*> = results

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        override fun onRmsChanged(rmsdB: Float) {
            results.tryEmit(RecognitionResult.VolumeResult(rmsdB))
        }

        // The screens show a WordResult as it is heard and carry out the sentence of a
        // PartialWordResult, so the recognizer's interim words go out as the first and its
        // final sentence as the second.
        override fun onPartialResults(partialResults: Bundle?) {
            firstWord(partialResults)?.let { results.tryEmit(RecognitionResult.WordResult(it)) }
        }

        override fun onResults(bundle: Bundle?) {
            val word = firstWord(bundle)
            results.tryEmit(if (word == null) RecognitionResult.NoMatchResult() else RecognitionResult.PartialWordResult(word))
        }

        override fun onError(error: Int) {
            results.tryEmit(
                when (error) {
                    SpeechRecognizer.ERROR_NO_MATCH -> RecognitionResult.NoMatchResult()
                    SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> RecognitionResult.TimeoutResult()
                    SpeechRecognizer.ERROR_CLIENT -> RecognitionResult.CancelledResult()
                    else -> RecognitionResult.ErrorResult(error)
                }
            )
        }
    }

    override fun isAvailable(context: Context): Boolean = SpeechRecognizer.isRecognitionAvailable(context)

    /** The first recognized sentence of a recognizer activity's result, or null if it gave none. */
    override fun parseResult(resultCode: Int, data: Intent?): String? =
        if (resultCode == Activity.RESULT_OK) {
            data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        } else {
            null
        }

    override fun initialize(context: Context) {
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context).also { it.setRecognitionListener(listener) }
        }
        recognizer?.startListening(
            Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-TW")
                .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
        )
    }

    override fun startListening(activity: Activity) {
        initialize(activity)
    }

    override fun cancel() {
        recognizer?.cancel()
    }

    override fun release() {
        recognizer?.destroy()
        recognizer = null
    }

    private fun firstWord(bundle: Bundle?): String? =
        bundle?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.takeIf { it.isNotEmpty() }
}
