/*
 * Gives a result's name, substituting an empty string when absent.
 */
package app.viewmodel

import com.tortafen.model.webdata.response.AnalyticsResult

internal object ResultNameMapper {
   fun nameOrEmpty(result: AnalyticsResult): CharSequence = result.name ?: ""
}
