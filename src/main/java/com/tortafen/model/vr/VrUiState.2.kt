package com.tortafen.model.vr

import com.tortafen.model.ListItem

/**
 * Returns a new state of the receiver's own subtype. Null for list, focusIdx, isFullDestination or
 * wakeUpState keeps the current value, so those can't be cleared. Arguments a subtype lacks are
 * ignored, and any other subtype throws IllegalArgumentException.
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
