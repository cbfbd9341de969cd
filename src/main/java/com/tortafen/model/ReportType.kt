/*
 * Holds a report type value with a key that defaults to "reportType".
 */
package com.tortafen.model

data class ReportType(val value:String, val key : String = "reportType")
