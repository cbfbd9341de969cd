/*
 * Contract for checking and starting location readiness with an Application.
 */
package com.tortafen.core.data.repository.location

import android.app.Application

interface MyLocationDataSource {
    fun isReady(application: Application):Boolean
    fun initialize(application: Application)
}
