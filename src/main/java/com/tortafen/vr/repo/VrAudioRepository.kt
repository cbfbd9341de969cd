/*
 * Contract for starting and stopping keyword listening and speaking text prompts.
 */
package com.tortafen.vr.repo


interface VrAudioRepository {
    fun startListening(keyword: String, isFixed: Boolean, returnValues: Function1<*, *>?)
    fun stopListening()
    fun playPrompt(text: String)
}
