/*
 * Declares separate Wi-Fi and mobile connection checks, each taking a Context.
 */
package com.tortafen.utility.network.dataSource

import android.content.Context

interface NetworkStatusDataSource {
    fun isWifiConnected(context: Context): Boolean
    fun isMobileConnected(context: Context): Boolean
}
