/*
 * Reads a SIM status reply into nullable raw fields and exposes them through getters that default
 * to "", 0L or 0. Both a null input and a malformed JSON string leave every raw field null.
 * isValid then returns false.
 */
package com.tortafen.model.parse

import com.tortafen.model.WebAbstract
import org.json.JSONException
import org.json.JSONObject

class SimInfoResult(result: String?) : WebAbstract(result) {
    val simStatus: String
        get() = rawSimStatus ?: ""

    val simStatusTxt: String
        get() = rawSimStatusTxt ?: ""

    val updateTime: Long
        get() = rawUpdateTime ?: 0L

    val updateTimeStr: String
        get() = rawUpdateTimeStr ?: ""

    val simVer: Int
        get() = rawSimVer ?: 0

    /**
     * Stays null until parsingData succeeds. After that it holds "" if the key was absent, because
     * optString defaults to an empty string.
     */
    private var rawSimStatus: String? = null
    private var rawUpdateTime: Long? = null
    private var rawUpdateTimeStr: String? = null
    private var rawSimStatusTxt: String? = null
    private var rawSimVer: Int? = null

    override fun parsingData(result: String?) {
        if (result == null) return
        try {
            val jsonObj = JSONObject(result)
            rawSimStatus = jsonObj.optString(JSON_KEY_SIM_STATUS)
            rawUpdateTime = jsonObj.optLong(JSON_KEY_UPDATE_TIME)
            rawUpdateTimeStr = jsonObj.optString(JSON_KEY_UPDATE_TIME_STR)
            rawSimStatusTxt = jsonObj.optString(JSON_KEY_SIM_STATUS_TXT)
            rawSimVer = jsonObj.optInt(JSON_KEY_SIM_VER)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * False when parsing failed or simStatus was absent or empty. The other fields are not
     * checked.
     */
    fun isValid() = !rawSimStatus.isNullOrEmpty()

    companion object {
        private const val JSON_KEY_SIM_STATUS = "simStatus"
        private const val JSON_KEY_UPDATE_TIME = "updateTime"
        private const val JSON_KEY_UPDATE_TIME_STR = "updateTimeStr"
        private const val JSON_KEY_SIM_STATUS_TXT = "simStatusTxt"
        private const val JSON_KEY_SIM_VER = "simVer"
    }
}
