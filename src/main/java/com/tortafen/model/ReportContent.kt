/*
 * Pairs report text with its key, which defaults to "reportContent".
 */
package com.tortafen.model

data class ReportContent(
    val value: String,
    val key: String = "reportContent"
)
