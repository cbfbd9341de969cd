package app.result

import androidx.annotation.Keep
import kotlin.coroutines.CoroutineContext

/**
 * Carries the coroutine context that voice-model work (download, select) runs on, so the
 * callers share one single-threaded dispatcher.
 */
@Keep
class VoiceLanguageRequest<T : CoroutineContext>(private val context: T) {
    fun dispatcher(): T = context

    fun toContext(): CoroutineContext = context
}
