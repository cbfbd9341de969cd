/*
 * Single-method interface, so a lambda can configure logging from a Context and LogEntry.
 */
package com.tortafen

import android.content.Context

fun interface ILogger {
    fun configure(context: Context, logEntry: LogEntry)
}
