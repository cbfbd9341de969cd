package com.tortafen.web

import com.tortafen.model.versionupdate.ClientUpdateByVerParse
import com.tortafen.model.versionupdate.getVersionRecordParse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import webclient.WebClient
import webrequest.WebRequest

object WaWebAgent {

    interface OnClientUpdate {
        fun onUpdate(parse: ClientUpdateByVerParse)
    }

    interface OnVersionRecord {
        fun onRecords(parse: getVersionRecordParse)
    }

    private fun apiBaseUrl(): String {
        return "https://navi.example/api/"
    }

    // Fetches in the background and delivers the parsed result on the main thread.
    @JvmStatic
    fun requestClientUpdate(softVer: String, version: String, onClientUpdate: OnClientUpdate) {
        CoroutineScope(Dispatchers.IO).launch {
            val req = WebRequest(
                    "ApkVersion/$softVer?version=$version",
                    apiBaseUrl()
            )
            // If fetch throws, the exception ends the coroutine before the switch to Main, so the
            // listener is never called.
            val json = WebClient.instance.fetch(req)
            // The parse object is built from the raw JSON here, on the main thread, not on the IO
            // dispatcher.
            withContext(Dispatchers.Main) {
                onClientUpdate.onUpdate(ClientUpdateByVerParse(json))
            }
        }
    }

    @JvmStatic
    fun requestVersionRecords(version: String, onVersionRecord: OnVersionRecord) {
        CoroutineScope(Dispatchers.IO).launch {
            val req = WebRequest(
                    "apkversion/$version/records",
                    apiBaseUrl()
            )
            val json = WebClient.instance.fetch(req)
            withContext(Dispatchers.Main) {
                onVersionRecord.onRecords(getVersionRecordParse(json))
            }
        }
    }

}
