package app.route.util

/**
 * One traffic notice from [TmcInfoRepository]: the sentence to speak, or "" when there is nothing
 * to report.
 */
data class TmcMessage(val text: String)
