package netsource

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tortafen.utility.network.dataSource.NetworkStatusDataSource

/** Network state through the active network's capabilities. */
class DataSourceB : NetworkStatusDataSource {
    private fun hasTransport(context: Context, transport: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(transport)
    }

    override fun isWifiConnected(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI)

    override fun isMobileConnected(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR)
}
