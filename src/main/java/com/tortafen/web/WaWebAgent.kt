/*
 * Builds version-check requests against one base URL, runs them through RequestEncoder on an IO
 * coroutine and hands the parsed result to a caller-supplied listener on the main dispatcher. Each
 * call launches in a new scope that nothing keeps, so calls share no state and need no order.
 */
package com.tortafen.web

import com.tortafen.model.versionupdate.ClientUpdateByVerParse
import com.tortafen.model.versionupdate.VersionRecordParse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.mg.client.RequestEncoder
import app.net.ApiRequest

object WaWebAgent {

    interface OnClientUpdate {
        fun onUpdate(parse: ClientUpdateByVerParse)
    }

    interface OnVersionRecord {
        fun onRecords(parse: VersionRecordParse)
    }

    private fun apiBaseUrl(): String {
        return "https://navi.example/api/"
    }

    // Fetches in the background and delivers the parsed result on the main thread.
    @JvmStatic
    fun requestClientUpdate(softVer: String, version: String, onClientUpdate: OnClientUpdate) {
        CoroutineScope(Dispatchers.IO).launch {
            val req = ApiRequest(
                    "ApkVersion/$softVer?version=$version",
                    apiBaseUrl()
            )
            val json = RequestEncoder.instance.encode(req)
            // The parse object is built inside this block, so parsing runs on the main thread,
            // just before the listener.
            withContext(Dispatchers.Main) {
                onClientUpdate.onUpdate(ClientUpdateByVerParse(json))
            }
        }
    }

    @JvmStatic
    fun requestVersionRecords(version: String, onVersionRecord: OnVersionRecord) {
        CoroutineScope(Dispatchers.IO).launch {
            val req = ApiRequest(
                    "apkversion/$version/records",
                    apiBaseUrl()
            )
            val json = RequestEncoder.instance.encode(req)
            withContext(Dispatchers.Main) {
                onVersionRecord.onRecords(VersionRecordParse(json))
            }
        }
    }

}
