/*
 * Builds a Gson-serialized upload body that holds a did and a string array inside a list, plus an
 * input code.
 */
package com.tortafen.model.json

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.tortafen.model.network.WebPostImpl

class TmcSpeedUploadInfo(strArray: String, did: String) : WebPostImpl() {

    @SerializedName("input_datas")
    private val inputDatas: ArrayList<InputData> = ArrayList()

    @SerializedName("input_code")
    val inputCode: String

    inner class InputData {
        @SerializedName("did")
        var mDid: String? = null

        @SerializedName("str_Array")
        var mStrArray: String? = null
    }

    /**
     * The list always gets exactly one entry, and inputCode is always empty, so the JSON carries
     * one input_datas element and an empty input_code.
     */
    init {
        val data = InputData()
        data.mDid = did
        data.mStrArray = strArray
        inputDatas.add(data)
        inputCode = ""
    }

    override fun getJSONResult(): String {
        val gson = Gson()
        return gson.toJson(this)
    }
}
