package netsource

import android.content.Context
import android.net.ConnectivityManager
import com.tortafen.utility.network.dataSource.NetworkStatusDataSource

/** Network state through the older NetworkInfo calls, for legacy units. */
class DataSourceA : NetworkStatusDataSource {
    @Suppress("DEPRECATION")
    private fun isConnected(context: Context, type: Int): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkInfo(type)?.isConnected == true
    }

    override fun isWifiConnected(context: Context): Boolean = isConnected(context, ConnectivityManager.TYPE_WIFI)

    override fun isMobileConnected(context: Context): Boolean = isConnected(context, ConnectivityManager.TYPE_MOBILE)
}
