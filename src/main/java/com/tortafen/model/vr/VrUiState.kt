package com.tortafen.model.vr

import com.tortafen.model.ListItem
import voice.command.VoiceCommandParser
import app.selrofen.TtsHintStatus

/**
 * Subclasses call the no-argument constructor and override all four properties, so reading them
 * through VrUiState gives the subclass values, not these defaults. Being sealed, an exhaustive
 * when over this type must handle all four subtypes.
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
     * This is the only subtype whose title has a non-empty default.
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
     * Wake-up stays DISABLE unless the caller passes a wakeUpState.
     */
    data class WakeUp(
        override val title: String = "",
        override val answer: String = "",
        override val operateState: OperateState = OperateState.WAIT_RECORD,
        override val asrResult: String = "",
        val wakeUpState: WakeUpState = WakeUpState.DISABLE // 語音喚醒狀態
    ) : VrUiState()
}
