/*
 * Collects diagnostic lines for display. start() may request the SIM's IMSI and query its status,
 * probes the network with a client update request, and loads a saved debug log file. Each source
 * appends to logs and calls publishLogs, so the screen receives the whole list so far. The IMSI
 * query and the network probe run on the IO dispatcher, and the listener reports back through a
 * callback, so lines arrive in no fixed order.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.tortafen.model.network.WebResultAbstractV2
import com.tortafen.model.parse.SimInfoResult
import com.tortafen.utility.device.DeviceChecker
import com.tortafen.utility.device.DeviceUtility
import com.tortafen.web.NaviKingApi.CarNaviApi
import com.tortafen.web.NaviKingApi.TrafficInfoApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import app.util.MapPathManager
import java.io.File
import java.util.Collections

class NetworkCheckViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Replays the latest list, so lines emitted before the screen's collector subscribes still show.
     */
    private val events = MutableSharedFlow<ArrayList<String>>(replay = 1)
    val eventFlow = events.asSharedFlow()
    /**
     * Synchronized because IO coroutines and the SIM callback append to it from other threads.
     */
    private val logs: MutableList<String> = Collections.synchronizedList(ArrayList<String>())

    private fun publishLogs() {
        viewModelScope.launch {
            // Emits a copy of the accumulated list each time, so a collector receives every line
            // logged so far, not only the newest one, and sees each emission as a new list.
            events.emit(ArrayList(logs))
        }
    }

    private fun querySimInfo(imsi: String) {
        val result: SimInfoResult = CarNaviApi.getSimInfo(getApplication(), imsi)
        if (result.isSuccess()) {
            result.simStatus
        }
        // The output code is logged whether or not the query succeeded.
        logs.add("[getSimInfo result]" + result.output_code)
        publishLogs()
    }

    private fun checkNetwork() = CoroutineScope(Dispatchers.IO).launch {
        val v: WebResultAbstractV2? = TrafficInfoApi.getClientUpdate(getApplication(), 2, true)
        // A null result still logs the tag, followed by an empty code.
        logs.add("[has network]" + ("" + (v?.resultCode ?: "")))
        publishLogs()
    }

    private fun loadDebugLog() {
        val debugLogPath = "${MapPathManager.getUserDataPath(getApplication())}/debug/debug.txt"
        val file = File(debugLogPath)
        // A missing file adds no lines and triggers no emission.
        if (file.exists()) {
            logs.addAll(file.readLines())
            publishLogs()
        }
    }

    private fun listenSimCard() {
        DeviceUtility.getSimCardHelper().requestImsi(getApplication(), object : DeviceUtility.Companion.JHY.OnSimCardListening {
            override fun onSimCardResult(imsi: String) {
                logs.add("[imsi]" + imsi)
                publishLogs()
                // An empty IMSI is still logged but is not queried.
                if (imsi.isNotEmpty()) {
                    CoroutineScope(Dispatchers.IO).launch {
                        querySimInfo(imsi)
                    }
                }
            }
        })
    }

    fun start() {
        // Only devices that pass this check listen for the SIM. The network probe is launched
        // without waiting, so the debug file's lines can be published before its result.
        if (DeviceChecker.isNaviKinga6Version660(getApplication())) {
            listenSimCard()
        }
        checkNetwork()
        loadDebugLog()
    }

    class Factory2(
            private val application: Application
    ) : ViewModelProvider.AndroidViewModelFactory(application) {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NetworkCheckViewModel(application) as T
        }
    }
}
