/*
 * Defines the closed set of voice-UI events, using singleton objects for plain signals and classes
 * for events that carry data.
 */
package com.tortafen.model.vr

import com.tortafen.model.webdata.response.AnalyticsResult

/**
 * Being sealed, all subtypes are declared here, so a when over a VrUiEvent can be exhaustive
 * without an else branch.
 */
sealed class VrUiEvent {
    object WakeUp: VrUiEvent()
    object CancelSpeaking : VrUiEvent()
    object StartSpeaking : VrUiEvent()
    object List : VrUiEvent()
    object LaunchNaviKing : VrUiEvent()
    object NoneDestination : VrUiEvent()
    class SwitchRecordConfig(val isRecord: Boolean) : VrUiEvent()
    class NaviTo(
        val ndbResult: AnalyticsResult,
        val status: Int,
        val ttsMessage: String
    ) : VrUiEvent()
    class OpenNaviPage(val name: String, val info: String) : VrUiEvent()
    /**
     * Every parameter has a default, so PlayTts() needs no arguments and then has doNext true and
     * isSkip false.
     */
    class PlayTts(
        val word: String = "",
        val doNext: Boolean = true,
        val isSkip: Boolean = false
    ) : VrUiEvent()

    object EmptySearch : VrUiEvent()
    object Finish : VrUiEvent()
    object TimeOutHint : VrUiEvent()
    object Normal : VrUiEvent()
    object SetDestination : VrUiEvent()
    object HomeNotSet : VrUiEvent()
    object OfficeNotSet : VrUiEvent()
    object Restart : VrUiEvent()
}
