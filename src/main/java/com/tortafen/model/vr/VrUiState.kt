/*
 * Models the voice-recognition screen as a sealed set of four states. All four share the title,
 * answer, operate state and recognized text. Each also carries its own extras: a hint, a result
 * list with a focus index, destination flags, or a wake-up state. A generic copy extension
 * rebuilds whichever state it receives, so callers can change the shared fields without knowing
 * which state they hold.
 */
package com.tortafen.model.vr

import com.tortafen.model.ListItem
import voice.command.VoiceCommandParser
import app.selrofen.TtsHintStatus

/**
 * Each subclass calls the no-argument constructor and overrides all four properties, so reads
 * return the subclass values rather than these defaults.
 */
sealed class VrUiState(
    open val title: String = "",
    open val answer: String = "",
    open val operateState: OperateState = OperateState.WAIT_RECORD,
    open val asrResult: String = ""
) {

    // 一般狀態，識別成什麼字, 就會影響到界面上要顯示什麼
    data class Normal(
        val vrHint: TtsHintStatus = TtsHintStatus.NONE,
        override val title: String = "",
        override val answer: String = "",
        override val operateState: OperateState = OperateState.WAIT_RECORD,
        override val asrResult: String = ""
    ) : VrUiState()

    // 回傳結果是清單
    data class ResultList(
        override val title: String = "",
        override val answer: String = "",
        override val operateState: OperateState = OperateState.WAIT_RECORD,
        override val asrResult: String = "",
        val list: List<ListItem> = listOf(),
        val focusIdx: Int = 0
    ) : VrUiState()

    /**
     * Only this state defaults its title to a non-empty prompt, and copy always carries naviStatus
     * over unchanged.
     */
    data class SetDestination(
        override val title: String = "請選擇",
        override val answer: String = "",
        override val operateState: OperateState = OperateState.WAIT_RECORD,
        override val asrResult: String = "",
        val isFullDestination: Boolean = false,
        val naviStatus: VoiceCommandParser.WaypointMode = VoiceCommandParser.WaypointMode.EMPTY
    ) : VrUiState()

    /**
     * copy changes wakeUpState only when a non-null value is passed.
     */
    data class WakeUp(
        override val title: String = "",
        override val answer: String = "",
        override val operateState: OperateState = OperateState.WAIT_RECORD,
        override val asrResult: String = "",
        val wakeUpState: WakeUpState = WakeUpState.DISABLE // 語音喚醒狀態
    ) : VrUiState()
}

/**
 * A null extra keeps the current value, and extras that belong to another state are ignored. For
 * example, copy(focusIdx = 3) on a Normal state returns a Normal with its vrHint kept and the
 * index dropped.
 */
inline fun <reified T : VrUiState> T.copy(
    title: String = this.title,
    answer: String = this.answer,
    operateState: OperateState = this.operateState,
    asrResult: String = this.asrResult,
    list: List<ListItem>? = null,
    focusIdx: Int? = null,
    isFullDestination: Boolean? = null,
    wakeUpState: WakeUpState? = null
): T =
    when (this) {
        is VrUiState.Normal ->
            VrUiState.Normal(
                this.vrHint,
                title, answer, operateState, asrResult
            )
        is VrUiState.ResultList ->
            VrUiState.ResultList(
                title, answer, operateState, asrResult, list
                    ?: this.list,
                focusIdx ?: this.focusIdx
            )
        is VrUiState.SetDestination ->
            VrUiState.SetDestination(
                title, answer, operateState, asrResult,
                isFullDestination ?: this.isFullDestination,
                this.naviStatus
            )
        is VrUiState.WakeUp ->
            VrUiState.WakeUp(
                title, answer, operateState, asrResult, wakeUpState
                    ?: this.wakeUpState
            )
        else -> throw IllegalArgumentException("Unknown type")
    } as T
