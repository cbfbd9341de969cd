/*
 * Wraps one TripArriveData in a one-element list so that it is posted as a JSON array.
 */
package com.tortafen.model.json

import com.google.gson.GsonBuilder
import com.tortafen.model.collect.TripArriveData
import com.tortafen.model.network.WebPostImpl

import java.util.ArrayList

class InsertNaviLog(data: TripArriveData) : WebPostImpl() {

    private val dataList = ArrayList<TripArriveData>()

    init {
        dataList.add(data)
    }

    override fun getJSONResult(): String? {
        // The output is an array holding one object that carries only TripArriveData's @Expose
        // fields.
        return GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(dataList)
    }

    /**
     * Returning true asks the base post to append the pass code.
     */
    override fun shouldAppendPassCode(): Boolean = true

}
