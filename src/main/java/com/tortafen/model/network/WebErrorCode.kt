package com.tortafen.model.network

/**
 * Result codes of the app's web calls, as the screens show them: 1 is success, 0 a failure the
 * server gave no code for, negative codes the server's reasons.
 */
object WebErrorCode {
    const val SUCCESS = 1

    /** The code as it is appended to an error text, e.g. "(-3)". */
    fun parseOutputCode(code: Int): String = "($code)"

    fun getErrorMessage(code: Int): String = when {
        code == SUCCESS -> "OK"
        code == 0 -> "伺服器沒有回應 " + parseOutputCode(code)
        else -> "伺服器拒絕要求 " + parseOutputCode(code)
    }
}
