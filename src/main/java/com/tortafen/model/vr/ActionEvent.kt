/*
 * Pairs an analysis result and its recognized speech text with optional analytics results, which
 * default to an empty list.
 */
package com.tortafen.model.vr

import com.tortafen.model.webdata.response.AnalyticsResult
import voice.command.AnalyzeResult

data class ActionEvent(
    val result: AnalyzeResult,
    val asrResult: String,
    val ndbResultList: List<AnalyticsResult>? = listOf()
)
