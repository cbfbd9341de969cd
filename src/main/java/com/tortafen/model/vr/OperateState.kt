/*
 * Lists the states of a voice operation: waiting to record, recording, and analyzing.
 */
package com.tortafen.model.vr

enum class OperateState {
    WAIT_RECORD,
    RECORDING,
    ANALYTIC
}
