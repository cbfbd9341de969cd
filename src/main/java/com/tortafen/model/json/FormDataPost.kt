package com.tortafen.model.json

import app.net.KeyValueFlag

import com.google.gson.GsonBuilder
import com.tortafen.model.network.WebPostImpl

import java.util.ArrayList

class FormDataPost(data: ArrayList<KeyValueFlag>) : WebPostImpl() {

    val formDataList = ArrayList<KeyValueFlag>()

    init {
        // Copying means that later adds or removes on the caller's list do not change this
        // request.
        formDataList.addAll(data)
    }

    override fun getJSONResult(): String? {
        // Only fields marked @Expose are serialized, so unannotated KeyValueFlag fields never
        // reach the JSON array.
        return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(formDataList)
    }

    /**
     * Returning true asks the base post to append the pass code.
     */
    override fun shouldAppendPassCode(): Boolean = true
}
