/*
 * Lists what the VR module needs from the navigation module: map coordinates and cursor position,
 * route planning and cost, navigation state and mode, searches returning untyped lists, and
 * conversions between AnalyticsResult, NDB_RESULT and ListItem. The VR side depends only on this
 * interface, so the navigation side can change behind it as long as these signatures hold.
 */
package com.tortafen.service.helper

import app.address.RoutingParams
import android.content.Context
import android.graphics.Point
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.KwPosition
import com.tortafen.model.ListItem
import com.tortafen.model.webdata.response.AnalyticsResult
import app.route.planner.RoutePlanner

/**
 * VR module 與 Navi module 之間的依賴介面
 */
interface VrToNaviRepository {
    fun toScreenPoint(latitude: Double, longitude: Double): Point

    /**
     * 取得游標在螢幕上的座標
     */
    fun getCenterPoint(): Point

    /**
     * 座標比例
     */
    fun getRatio(start: Int, length: Int): Double

    /**
     * 取得目前定位點
     */
    fun getCurrentPosition(): KwPosition

    fun getDistance(start: Int, length: Int): Double

    /**
     * 取得路線規劃器
     */
    fun getPlanner(): RoutePlanner

    fun calcRouteCost(startLat: Double, startLon: Double, destLat: Double, destLon: Double): Int

    /**
     * 是否路線規劃完成
     */
    fun isRouteReady(context: Context): Boolean

    /**
     * 設定導航模式
     */
    fun setNaviMode(context: Context, mode: Int)

    /**
     * 取得導航控制器
     */
    fun getNaviController(context: Context): RoutingParams

    fun hasPermission(): Boolean

    /**
     * 是否導航中
     */
    fun isNaviRunning(): Boolean

    /**
     * 重新整理主畫面
     */
    fun refresh()

    /**
     * 取得檢索設定
     */
    fun getSettings(context: Context): RoutingParams

    /**
     * 設定導航停止
     */
    fun stopNavi()

    fun saveNaviList(context: Context, list: List<Any>): List<Any>

    /**
     * 設定夜間模式
     */
    fun setNightMode(night: Boolean)

    /**
     * 設定導航引導
     */
    fun setGuidance(active: Boolean)

    fun isEnabledFor(context: Context): Boolean

    /**
     * 重置狀態
     */
    fun resetState()

    /**
     * The query and search methods below all return List<Any>, so callers must cast each element.
     * The element types are fixed by the implementation, not by this contract.
     */
    fun queryItems(value: String, active: Boolean)
    : List<Any>

    fun mapItems(list: List<Any>): List<Any>

    fun loadHistory(value: String)
    : List<Any>

    /**
     * 搜尋 POI
     */
    fun searchKeyword(value: String, flag: String): List<Any>

    /**
     * 以關鍵字搜尋
     */
    fun findByName(name: String)
    : List<Any>

    /**
     * 以標籤搜尋
     */
    fun findByTag(tag: String)
    : List<Any>

    /**
     * 搜尋 POI
     */
    fun findPoiList(value: String)
    : List<Any>

    fun applyResult(result: AnalyticsResult, index: Int)

    fun reload()
    /**
     * 清除資料
     */
    fun release()

    /**
     * Takes the target's name, tag, phone, note, x/y coordinates, kind and address in this
     * positional order. Because x and y are both Double, swapping them still compiles, so pass
     * them by name when in doubt.
     */
    fun start(name: String,
        tag: String,
        tel: String,
        note: String,
        x: Double,
        y: Double,
        kind: Int,
        addr: String,
        showAddr: Boolean
    )

    /**
     * Delivers the response through a lambda taking Any?, so the callback must check the value for
     * null and for its type before use.
     */
    fun requestAsync(url: String, enabled: Boolean, callBack: (Any?) -> Unit)

    fun getDisplayName(): String

    /**
     * AnalyticsResult - NDB_RESULT
     */
    fun toNdbResult(base:AnalyticsResult): NDB_RESULT

    /**
     * NDB_RESULT - AnalyticsResult
     */
    fun toAnalyticsResult(result: NDB_RESULT, isPreSearch: Boolean): AnalyticsResult

    /**
     * NDB_RESULT - ListItem
     */
    fun toListItem(result: NDB_RESULT): ListItem

    /**
     * ListItem
     */
    fun getListItem(type:Int, result: NDB_RESULT):ListItem

    /**
     * 是否服務啟動中
     */
    fun isActive():Boolean
}
