package com.tortafen.model

import org.json.JSONException
import org.json.JSONObject

/**
 * Output Data
 * Format:
 * {
 * "output_code": Int Code,
 * "output_data": "..."
 * }
 *
 * Int Code:
 * -2: 連線錯誤
 * 1: 成功
 * Str: 解析出來的資料
 *
 */
abstract class WebAbstract {

    // 回傳的內容原始資料
    val rawData: String?
    var output_code: Int = -2 // 預設給 -2

    var output_data: String = ""

    constructor(strData: String?) {
        rawData = strData

        // 若 rawData != null 且 長度大於 0, 則判斷成功.
        if (rawData != null && rawData.isNotEmpty()) {
            try {
                // 在 try-catch 中包含 解析時能造成的錯誤.
                val jsonTop = JSONObject(rawData)
                output_data = jsonTop.optString(JSON_KEY_OUTPUT_DATA)
                // optInt yields 0 if the key is absent or non-numeric, so such a reply is neither
                // success nor connection failure.
                output_code = jsonTop.optInt(JSON_KEY_OUTPUT_CODE)

                // 若連線資料回傳成功, 則進行網站內容資料解析動作.
                parsingData(output_data)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 檢查僅連線的狀態.
     * 在上面的 constructor 中,
     * output_code = -2 且 rawData = null, 或 rawData = "", 都表示連線失敗.
     *
     * @return 回傳是否 bad request.
     */
    fun isConnectFail(): Boolean {
        return ((output_code == -2 && rawData == null) || (rawData != null && rawData.isEmpty()))
    }

    /**
     * 檢查連線與網站回傳內容的狀態
     *
     * @return 如果連線成功, 且網站的 return code 為 1 成功
     */
    fun isSuccess(): Boolean {
        return output_code == 1
    }

    /**
     * 由繼承的 Class, 去實作解析.
     */
    abstract fun parsingData(strData: String?)

    companion object {

        // json object keys.
        private const val JSON_KEY_OUTPUT_DATA = "output_data"
        private const val JSON_KEY_OUTPUT_CODE = "output_code"
    }
}
