/*
 * Polls an HTTP HEAD probe to check whether the network is reachable, and tells observers once a
 * probe succeeds. Building the monitor registers a connectivity broadcast receiver, and each
 * broadcast calls start. start launches one IO coroutine that probes, waits the interval and
 * repeats while observers exist. The checking flag stops start from launching a second loop, and
 * it is cleared on success, on reset, or when the loop ends by itself. stop unregisters the
 * receiver and then resets, while reset alone keeps the receiver registered, so later broadcasts
 * can restart polling.
 */
package app.network3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Component that continuously checks if network is reachable.
 * Notifies observers once the network becomes reachable.
 */
class ConnectivityMonitor(context: Context) : Observable() {

    private var checkJob: Job? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Volatile because the polling coroutine writes it on an IO thread while start reads it on the
     * caller's thread.
     */
    @Volatile
    private var checking = false
    private val probeUrl = "https://www.google.com"
    /**
     * Default gap between probes, in milliseconds: 10000 is ten seconds.
     */
    private val intervalMillis = 10000

    init {
        registerReceiver(context)
    }

    private fun registerReceiver(context: Context) {
        receiver = ConnectivityReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }

    /**
     * Starts checking if network is reachable.
     */
    fun start(context: Context, interval: Int = intervalMillis) {
        // A call while a loop is running is ignored, even if it passes a different interval.
        if (checking) return
        startPolling(context, interval)
    }

    /**
     * Empty until the first probe, which sets it to probeUrl; probeReachable reads it.
     */
    private var resolvedUrl = "" // URL probed for reachability

    /**
     * Checks once whether the probe URL is reachable.
     */
    suspend fun checkReachability(context: Context): Boolean {
        return try {
            // Fall back to the default probe URL if none is set yet
            if (resolvedUrl.isEmpty()) {
                resolvedUrl = probeUrl
            }
            probeReachable(context)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private suspend fun probeReachable(context: Context): Boolean {
        // Skips the HTTP request when the system reports no active or connecting network.
        if (!isNetworkAvailable(context)) return false
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(resolvedUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "HEAD"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.connect()
                // Only status 200 counts as reachable. Any other code, a timeout or another
                // IOException gives false.
                connection.responseCode == 200
            } catch (e: IOException) {
                false
            }
        }
    }

    private fun startPolling(context: Context, interval: Int) {
        checking = true
        // Cancels an earlier loop so that it does not keep probing alongside the new one.
        checkJob?.cancel()
        // The loop holds only the application context, not the caller's.
        val appContext = context.applicationContext
        checkJob = CoroutineScope(Dispatchers.IO).launch {
            // With no observers the loop ends before probing. With observers and no network, it
            // probes about every interval plus probe time, for example every 10 s.
            while (isActive && countObservers() > 0) {
                val success = try {
                    if (resolvedUrl.isEmpty()) resolvedUrl = probeUrl
                    probeReachable(appContext)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }

                if (success) {
                    clearCheckingAndNotify()
                    break
                }

                if (countObservers() == 0) break
                delay(interval.toLong())
            }
            // If the loop was cancelled, the flag is left to whoever cancelled it. A fresh start
            // has already set it to true again.
            if (isActive) checking = false
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    private fun clearCheckingAndNotify() {
        checking = false
        // Runs on the loop's IO thread, so observers' update is called there.
        notifyChanged()
    }

    /**
     * Notifies observers that network state has changed.
     */
    fun notifyChanged() {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged()
        notifyObservers()
    }

    /**
     * Stops monitoring, unregisters the receiver and cleans up resources.
     */
    fun stop(context: Context) {
        receiver?.let {
            // The null check and reset to null mean a second stop does not unregister again.
            context.unregisterReceiver(it)
            receiver = null
        }
        reset()
    }

    /**
     * Resets the internal state without unregistering the receiver.
     */
    fun reset() {
        checkJob?.cancel()
        checkJob = null
        checking = false
    }

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            // Every connectivity broadcast goes through start, which returns early while a loop is
            // already running.
            if (action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // Connectivity changed - restart monitoring to verify if we actually have internet
                start(context)
            }
        }
    }
}
