/*
 * Supports voice search by running typed POI searches through the injected PoiSearcher, then
 * turning engine NDB_RESULT records, analytics results and favorites into ListItem rows via
 * AnalyticsConverter. Positions come from engine calls: the car position, or the route destination
 * when one is set, converted to WGS84 where needed. Home and office details are rebuilt from
 * settings and the favorites adapter only when a getter asks for an update; otherwise the last
 * cached copy is returned.
 */
package app.map.options

import android.content.Context
import android.graphics.Point
import app.favorite.HomeOfficeAdapter
import app.navi.convert.AnalyticsConverter
import app.navi.convert.PoiSearcher
import app.util.AppSettings
import app.util.FormatUtils
import com.tortafen.domain.usecase.base.UseCase
import com.tortafen.engine.KwEngineJni
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.struct.NDB_RESULT_LIST
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.FavItemN3
import com.tortafen.model.KwPosition
import com.tortafen.model.ListItem
import com.tortafen.model.webdata.response.AnalyticsDataResponse
import com.tortafen.model.webdata.response.AnalyticsResult
import com.tortafen.navi.NaviRouteHelper
import com.tortafen.navi.NaviSearch
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 語音搜尋用的查詢與結果轉換,並快取家和公司的位置資訊.
 */
class VoiceSearchUseCase(private val searchForVrRepository: PoiSearcher) : UseCase {
    /**
     * These stay empty FavPlaceInfo values until getHomePlace or getOfficePlace is called with
     * isUpdate true.
     */
    private var homePlace: FavPlaceInfo = FavPlaceInfo()
    private var officePlace: FavPlaceInfo = FavPlaceInfo()
    val carPoint: Point
        /** 取得目前汽車座標 */
        get() {
            // The engine is queried anew on every access, and nothing is cached.
            val carOrigin = EngineApi.Search.SYS_GetCarPos_ForSearch()
            return Point(carOrigin.x, carOrigin.y)
        }

    /**
     * Uses SYS_GetCarPos rather than the search variant used by carPoint. It writes the name into
     * outCityTownNameCode and returns ADMIN_GetName's int result unchanged.
     */
    fun getCarCityName(outCityTownNameCode: WrapString): Int {
        val carOrigin = KwEngineJni.SYS_GetCarPos()
        return KwEngineJni.ADMIN_GetName(carOrigin.x, carOrigin.y, outCityTownNameCode)
    }

    /**
     * Prefers the route destination. With none set, it falls back to the car's search position;
     * either map coordinate is converted to WGS84.
     */
    fun getTargetOrCarPosition(): KwPosition {
        val targetPoint = NaviRouteHelper.getRoutePoints().destination
        return if (targetPoint != null) {
            val idx = EngineApiHelper.Converter.PROJ_MaptoWGS84(targetPoint.citusX, targetPoint.citusY)
            idx
        } else {
            val index = EngineApi.Search.SYS_GetCarPos_ForSearch()
            val idx = EngineApiHelper.Converter.PROJ_MaptoWGS84(index.x, index.y)
            idx
        }
    }

    /**
     * Without isUpdate, this returns the cached value, which may still be the empty default.
     */
    fun getHomePlace(context: Context, isUpdate: Boolean): FavPlaceInfo {
        if (isUpdate) {
            homePlace = buildFavPlace(context, true)
        }
        return homePlace
    }

    fun getOfficePlace(context: Context, isUpdate: Boolean): FavPlaceInfo {
        if (isUpdate) {
            officePlace = buildFavPlace(context, false)
        }
        return officePlace
    }

    /**
     * Builds a row straight from a raw result: name1 plus name2 as text, the admin name as
     * address, distance from the car, and a direction angle.
     */
    fun toListItem(ndbResults: NDB_RESULT): ListItem {
        val direction = NaviSearch.getDirectionAngle(Point(ndbResults.x, ndbResults.y))

        val name1 = ndbResults.name1
        // name2 is dropped when null, empty or the literal text "null". For example, name1
        // "Station" with name2 "null" gives the text "Station".
        val name2 = if (ndbResults.name2.isNullOrEmpty() || ndbResults.name2 == "null") null else ndbResults.name2
        val text = name1 + (name2 ?: "")

        val add = WrapString("")
        EngineApi.ADMIN_GetName(ndbResults.x, ndbResults.y, add)
        // Spaces in the admin name become commas, and a null value gives an empty address.
        val address = add.value?.replace(" ", ",") ?: ""

        val carOrigin = EngineApi.SYS_GetCarPos()
        // Distance is measured from the car, not the destination, using map coordinates, and is
        // then formatted for display.
        val distance = EngineApiHelper.Distance.calcDistanceByCitusXY(carOrigin.x, carOrigin.y, ndbResults.x, ndbResults.y)

        return ListItem(text, address, FormatUtils.formatDistance(distance), "", direction)
    }

    fun searchPois(poiResults: List<NDB_RESULT?>): List<ListItem> {
        val dbItems = AnalyticsConverter.INSTANCE.dbItems(poiResults) as List<ListItem>
        return dbItems
    }

    fun searchAddresses(iconResouceId: Int, addressNdbResults: List<NDB_RESULT?>): List<ListItem> {
        val items = AnalyticsConverter.INSTANCE.withIcon(iconResouceId, addressNdbResults) as List<ListItem>
        return items
    }

    /**
     * Takes the converter's first row and re-applies the icon id. If the converter returns no
     * rows, it falls back to toListItem.
     */
    fun toAddressItem(iconResouceId: Int, addressNdbResults: NDB_RESULT): ListItem {
        val items = searchAddresses(iconResouceId, listOf(addressNdbResults))
        if (items.isNotEmpty()) {
            val item = items[0]
            item.setIconResouceId(iconResouceId)
            return item
        }
        return toListItem(addressNdbResults)
    }

    /**
     * Uses the same fallback as toAddressItem, but sets no icon.
     */
    fun toPoiItem(poiResults: NDB_RESULT): ListItem {
        val items = searchPois(listOf(poiResults))
        if (items.isNotEmpty())
            return items[0]
        return toListItem(poiResults)
    }

    fun searchCrossRoads(crossRoadResult: List<NDB_RESULT?>): List<ListItem?> {
        val items = AnalyticsConverter.INSTANCE.withDefaultIcon(crossRoadResult) as List<ListItem?>
        return items
    }

    fun toNdbResult(ndbResult: AnalyticsResult): NDB_RESULT {
        val ndb = AnalyticsConverter.INSTANCE.toNdbResult(ndbResult)
        return ndb
    }

    fun getUbCode(result: NDB_RESULT): String {
        // Details are resolved on every call. Missing details give an empty string, as in
        // getAddress.
        val detail = NaviSearch.resolveResultDetails(result)
        return detail?.ubcode ?: ""
    }

    fun getAddress(result: NDB_RESULT): String {
        val detail = NaviSearch.resolveResultDetails(result)
        return detail?.address ?: ""
    }

    fun searchFavorites(context: Context, favItems: List<FavItemN3?>): List<ListItem?> {
        val items = AnalyticsConverter.INSTANCE.favoriteItems(context, favItems) as List<ListItem?>
        return items
    }

    fun getAdminName(cityCode: Int, townCode: Int): String {
        val adminName = EngineApiHelper.Admin.getAdminName(cityCode, townCode)
        return adminName
    }

    fun searchVr(
        context: Context,
        action: PoiSearcher.SearchType,
        word1: String,
        word2: String,
        citusX: Int,
        citusY: Int
    ): List<NDB_RESULT>? {
        val list = searchForVrRepository.searchByType(context, action, word1, word2, citusX, citusY)
        return list
    }

    /**
     * Looks up favorites by the spoken name and converts them to rows.
     */
    fun searchVrResult(ctx: Context, result: String): List<ListItem?>? {
        return searchFavorites(ctx, searchForVrRepository.favoritesByName(ctx, result))
    }

    fun fetchAnalytics(context: Context, rdata: String, lat: Double, lon: Double): Flow<Result<AnalyticsDataResponse>> {
        // The repository call runs on IO via flowOn and emits one success. An exception from
        // fetchAnalytics reaches the collector as an exception, not as Result.failure.
        return flow {
            val response = searchForVrRepository.fetchAnalytics(context, rdata, lat, lon)
            emit(Result.success(response))
        }.flowOn(Dispatchers.IO)
    }

    fun searchByAction(context: Context, action: String, word1: String, word2: String): NDB_RESULT_LIST {
        val ndbResultList = NDB_RESULT_LIST()
        val searchType = PoiSearcher.SearchType.fromLabel(action)
        // An unknown action label returns the empty list without searching.
        if (searchType == null) return ndbResultList

        // Only poi_nearby_destination passes the destination. Other actions, or a missing
        // destination, pass -1 for both coordinates.
        val targetPoint = if (action == "poi_nearby_destination") NaviRouteHelper.getRoutePoints().destination else null
        val citusX = targetPoint?.citusX ?: -1
        val citusY = targetPoint?.citusY ?: -1

        val data = searchVr(context, searchType, word1, word2, citusX, citusY)
        // A null search result leaves the list empty.
        if (data != null)
            ndbResultList.setArrayList(ArrayList(data))
        return ndbResultList
    }

    /**
     * Merges two sources. The favorites adapter item wins for name, coordinates and road id, and
     * the settings fill in whatever is empty or zero.
     */
    private fun buildFavPlace(context: Context, isHome: Boolean): FavPlaceInfo {
        val favPlace = FavPlaceInfo()
        val adapter = HomeOfficeAdapter(context)

        val paramFav = if (isHome) AppSettings.getHomeLocation(context) else AppSettings.getOfficeLocation(context)
        val item: FavItemN3? = if (isHome) adapter.home else adapter.office

        // The settings location, converted to WGS84, serves as the fallback coordinates.
        val kwPosition = EngineApiHelper.Converter.PROJ_MaptoWGS84(paramFav.latitude, paramFav.longitude)
        var finalLat = kwPosition.lat
        var finalLon = kwPosition.lon
        var name: String = if (item == null) "" else item.poiName
        // The road id starts as the default carried by a fresh FavPlaceInfo.
        var finalRoadId = favPlace.roadId
        if (item != null) {
            finalLat = item.lat
            finalLon = item.lon
            finalRoadId = item.road_id
        }
        if (name.isEmpty()) {
            // The name falls back to the settings name, then to its description when the name is
            // also empty.
            name = paramFav.name.ifEmpty { paramFav.description }
        }
        // A zero coordinate counts as missing. For example, an item with lat 0.0 and lon 121.5
        // keeps 121.5 but takes the settings latitude.
        if (finalLat == 0.0) {
            finalLat = kwPosition.lat
        }
        if (finalLon == 0.0) {
            finalLon = kwPosition.lon
        }
        // A zero road id reverts to the default.
        if (finalRoadId == 0) {
            finalRoadId = favPlace.roadId
        }

        favPlace.name = name
        favPlace.roadId = finalRoadId
        favPlace.lat = finalLat
        favPlace.lon = finalLon

        // The adapter is closed only after both home or office reads are done.
        adapter.close()
        return favPlace
    }
}
