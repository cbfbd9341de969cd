/*
 * Marks a query outcome as either a favorite item or an NDB_RESULT, each with optional analytics;
 * every field is nullable.
 */
package com.tortafen.model.vr

import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.FavItemN3
import com.tortafen.model.webdata.response.AnalyticsResult

sealed class QueryResult {
    data class FavResult(val favItemN3: FavItemN3?, val analyticsResult: AnalyticsResult?): QueryResult()
    data class NdbResult(val ndbResult: NDB_RESULT?, val analyticsResult: AnalyticsResult?): QueryResult()
}
