/*
 * Runs suspend blocks one at a time on a single named background thread. The SupervisorJob keeps
 * one failing block from cancelling the scope, so later runOnIo calls still execute.
 */
package com.tortafen.navi

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import app.result.VoiceLanguageRequest
import java.util.concurrent.Executors

object TtsVoiceModelDispatcher {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "TtsVoiceModelSelectIoThread") }
    private val dispatcher = executor.asCoroutineDispatcher()

    val ioDispatcher = VoiceLanguageRequest<CoroutineDispatcher>(dispatcher)
    private val scope = CoroutineScope(SupervisorJob() + ioDispatcher.toContext())

    fun runOnIo(block: suspend () -> Unit) {
        scope.launch {
            block()
        }
    }
}
