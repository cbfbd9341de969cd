package com.tortafen.domain.repository

import android.content.Context
import kotlinx.coroutines.flow.Flow

interface SmartTmcRepository {
    /**
     * Flow<*> leaves the element type open, so collectors must cast what they receive.
     */
    fun observeTraffic(context: Context): Flow<*>
}
