package com.tortafen.vr.datasource

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.Flow

interface ISpeechRecognizer {

    /**
     * Listening events arrive as these subclasses. WordResult carries words as they are heard
     * (shown) and PartialWordResult the sentence that the screens carry out.
     */
    sealed class RecognitionResult {
        class WordResult     (val word: String)      : RecognitionResult()
        class PartialWordResult   (val word: String) : RecognitionResult()
        class ErrorResult   (val errorCode: Int)    : RecognitionResult()
        class VolumeResult   (val volume: Float)    : RecognitionResult()
        class NoMatchResult : RecognitionResult()
        class TimeoutResult : RecognitionResult()
        class CancelledResult : RecognitionResult()
    }

    /**
     * Typed Flow<*>, so collectors must check for RecognitionResult subclasses themselves.
     */
    val resultFlow: Flow<*>

    fun isAvailable(context: Context): Boolean

    fun parseResult(resultCode: Int, data: Intent?): String?

    fun startListening(activity: Activity)

    fun cancel()

    fun release()

    fun initialize(context: Context)
}
