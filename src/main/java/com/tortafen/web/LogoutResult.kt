/*
 * Closed set of logout outcomes: success, failure, or a pass-code result kept with a flag.
 */
package com.tortafen.web

import com.tortafen.model.PassCodeResultV2

sealed interface LogoutResult {
    object Success : LogoutResult
    object Failure : LogoutResult
    class PassCodeResult(private val passCodeResult: PassCodeResultV2, private val flag: Boolean) : LogoutResult
}
