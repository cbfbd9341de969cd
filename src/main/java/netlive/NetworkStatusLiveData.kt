package netlive

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import com.tortafen.utility.network.OnNetworkStatus

/**
 * Posts whether the network is up, as the given status tells it, each time a network comes or
 * goes, while it has an active observer.
 */
class NetworkStatusLiveData(context: Context, private val status: OnNetworkStatus) : LiveData<Boolean>() {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            postValue(status.isConnecting())
        }

        override fun onLost(network: Network) {
            postValue(status.isConnecting())
        }
    }

    override fun onActive() {
        postValue(status.isConnecting())
        connectivity.registerDefaultNetworkCallback(callback)
    }

    override fun onInactive() {
        connectivity.unregisterNetworkCallback(callback)
    }
}
