/*
 * Contract for a wake-up source: start, stop and register it with a Context, tune its sensitivity,
 * and observe or query its state.
 */
package com.tortafen.wake.dataSource

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface WakeUpDataSource {
    fun isActive(): Boolean
    fun observeState(): Flow<*>
    fun register(context: Context)
    fun isServiceRunning(context: Context): Boolean
    fun setSensitivity(sensitivity: Int)
    fun start(context: Context)
    fun stop(context: Context)
}
