/*
 * Lets callers ask an implementer whether the network is connecting.
 */
package com.tortafen.utility.network

interface OnNetworkStatus {

    fun isConnecting() : Boolean

}
