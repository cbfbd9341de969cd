package com.tortafen.engine

import androidx.annotation.Keep

/**
 * What the navigation engine calls back into the app with: sounds and spoken prompts to play,
 * engine messages (routing events), and the end of a route search.
 */
@Keep
interface EngineCallback {
    fun onAudioPlay(nSndFile: String)
    fun onAudioTextPlay(ttsSentence: String, eventId: Int)
    fun onAudioPlayByteArray(data: ByteArray)
    fun onMessageCallback(messageId: Int)
    fun onRequestMultiRouteWebResult()
    fun onRouteSearchFinished(): Boolean
}
