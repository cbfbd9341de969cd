/*
 * Declares the engine-facing contract the app calls for map search, favorites, routing, guidance,
 * audio and conversions between engine results and list items. It holds no state or logic of its
 * own, so every behavior comes from whichever class implements it.
 */
package com.tortafen.service.api

import android.graphics.Point
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.struct.NDB_RESULT_LIST
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.KwPosition
import com.tortafen.model.ListItem
import com.tortafen.model.webdata.response.AnalyticsResult
import com.tortafen.service.AudioCallBack
import com.tortafen.service.ResponseCallBack
import app.map.options.FavPlaceInfo

interface IEngineService {
    fun start()

    fun getState(): Int

    /**
     * Returns a star-projected list, so callers get each element as Any? and must cast it
     * themselves. The same holds for getItemsAt, filterItems, sortItems and mapItems below.
     */
    fun searchByName(name: String): List<*>

    fun readString(str: WrapString): Int

    fun getNameAt(x: Int, y: Int): String
    fun getPosition(x: Int, y: Int): KwPosition

    fun getSearchHistory(): Array<String>
    fun addFavorite(name: String, address: String, bookmarkPoiType: String)
    fun saveRecord(name: String, address: String, phone: String, lat: String)

    /**
     * The default isForSearch = false applies when this is called through the interface, and an
     * implementation cannot redeclare it. The result is nullable, as it is for getOfficePoi, so
     * callers must handle null.
     */
    fun getHomePoi(isForSearch: Boolean = false): FavPlaceInfo?

    fun getOfficePoi(isForSearch: Boolean = false): FavPlaceInfo?

    fun setMute(mute: Boolean)
    fun setRouting(routing: Boolean)

    fun setNightMode(isNightMode: Boolean)

    fun getResultName(result: NDB_RESULT): String
    fun getAddress(result: NDB_RESULT): String
    fun getDistanceMeters(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Int


    fun setDestinationName(name: String)

    fun getItemsAt(type: Int, resultList: List<*>): List<*>

    fun playAudio(text: String, callBack: AudioCallBack?)

    fun filterItems(items: List<*>): List<*>
    fun sortItems(items: List<*>): List<*>
    fun mapItems(items: List<*>): List<*>

    fun setResult(result: NDB_RESULT, index: Int)
    fun getCurrentPosition(): KwPosition
    /**
     * Both getListItem and toListItem may return null, unlike the non-null conversions in
     * VrToNaviRepository, so callers must check the result before use.
     */
    fun getListItem(type: Int, result: NDB_RESULT): ListItem?

    fun toNdbResult(result: AnalyticsResult): NDB_RESULT

    fun reset()

    fun clearRoute()
    fun startRoute(name: String, nameLocal: String, fullAddress: String, phone: String, px: Double, py: Double, iLevel: Int, target: String, bSendRequest: Boolean)
    fun isOnRoute(iResult: Int): Boolean

    fun searchPoi(categoryName: String, regionName: String, address: String): NDB_RESULT_LIST

    fun refresh()
    fun reload()

    fun updateGuidance(tickTime: Double, plusTime: Double, plusDist: Int, label: String, plusSpeed: Int, extra: String, isFirstLoop: Boolean)
    fun release()

    fun toListItem(result: NDB_RESULT): ListItem?

    fun toScreenPoint(lat: Double, lon: Double): Point

    fun getCenterPoint(): Point

    fun isReady(): Boolean

    fun isConnected(): Boolean

    fun isOnline(): Boolean

    fun isGuiding(iNaviType: Int): Boolean

    fun isInRange(x: Int, y: Int): Boolean

    fun requestData(url: String, enabled: Boolean, callBack: ResponseCallBack)
}
