package com.tortafen.navi

import android.graphics.Point
import app.util.PoiKindManager
import com.tortafen.engine.struct.NDB_ADMIN_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.GridViewItem
import com.tortafen.model.KwPosition
import com.tortafen.model.NDB_RESULT_MIX

/**
 * The search entry point that the screens call: keyword, address, POI, group, crossroad, Zhuyin
 * and admin-area searches, each run by the engine through NavUtils.
 */
object NaviSearch {

    @JvmStatic
    fun isAddressResult(result: NDB_RESULT?): Boolean = NavUtils.isAddressResult(result)

    @JvmStatic
    fun getDirectionAngle(citusCoordinate: Point): Int = NavUtils.getDirectionAngle(citusCoordinate)

    /** The bearing from the car to a WGS84 position. */
    @JvmStatic
    fun getAngleToTarget(target: KwPosition): Int = NavUtils.getDirectionAngleTo(target)

    /** Address search within a city (-1: all cities). */
    @JvmStatic
    fun searchByName(searchText: String, cityCode: Int): ArrayList<NDB_RESULT> =
        NavUtils.searchAddress(searchText, cityCode)

    /** POI search within a city (-1: all cities). */
    @JvmStatic
    fun searchPoiOnly(searchText: String, cityCode: Int): ArrayList<NDB_RESULT> =
        NavUtils.searchPoi(searchText, cityCode)

    @JvmStatic
    fun searchWithMode(text: String, cityCode: Int, isPoiOnly: Boolean): ArrayList<NDB_RESULT> =
        NavUtils.searchWithMode(text, cityCode, isPoiOnly)

    /** Up to three address results for a full address. */
    @JvmStatic
    fun searchByAddress(address: String?): ArrayList<NDB_RESULT>? = NavUtils.quickSearchAddress(address)

    /** POIs matching a text (such as a telephone number) around the car. */
    @JvmStatic
    fun searchPoiByText(text: String): ArrayList<NDB_RESULT> = NavUtils.searchNearbyPoi(text)

    @JvmStatic
    fun getPoiResult(uid: Int): NDB_RESULT? = NavUtils.getPoiResult(uid)

    @JvmStatic
    fun findFirstResult(keyword: String?): NDB_RESULT? = NavUtils.findFirstResult(keyword)

    @JvmStatic
    fun resolveResultDetails(r: NDB_RESULT?): NDB_RESULT_MIX? = NavUtils.resolveResultDetails(r)

    fun getKindInfo(dbResult: NDB_RESULT): NDB_KIND_INFO = NavUtils.getPoiKindInfo(dbResult)

    @JvmStatic
    fun getGroupResults(groupIdx: Int, count: Int): ArrayList<NDB_RESULT> = NavUtils.getGroupResults(groupIdx, count)

    /** Places found by a POI code (ubcode) around the point x, y, or around the car when -1. */
    @JvmStatic
    @JvmOverloads
    fun searchWithRadius(keyword: String?, x: Int = -1, y: Int = -1): List<NDB_RESULT>? =
        NavUtils.searchWithRadius(keyword, x, y)

    @JvmStatic
    @JvmOverloads
    fun searchByCode(code: String?, x: Int = -1, y: Int = -1): List<NDB_RESULT>? = searchWithRadius(code, x, y)

    /**
     * searchByCode as a caller with Kotlin's default-argument mask calls it: bit 1 leaves x and
     * bit 2 leaves y at -1 (around the car).
     */
    @JvmStatic
    fun searchByCode(code: String?, x: Int, y: Int, mask: Int, marker: Any?): List<NDB_RESULT>? =
        searchWithRadius(code, if (mask and 2 != 0) -1 else x, if (mask and 4 != 0) -1 else y)

    @JvmStatic
    @JvmOverloads
    fun searchByUbCode(code: String?, x: Int = -1, y: Int = -1): List<NDB_RESULT>? = searchWithRadius(code, x, y)

    @JvmStatic
    fun searchByUkcode(code: String?): List<NDB_RESULT>? = searchWithRadius(code)

    /** A favourite's stored buffer holds its POI code: the places found by it. */
    @JvmStatic
    fun parseBuffer(buffer: String?): List<NDB_RESULT>? = searchWithRadius(buffer)

    @JvmStatic
    fun getUbcode(r: NDB_RESULT?): String? = NavUtils.getUbcode(r)

    @JvmStatic
    fun resetSearch() = NavUtils.resetSearch()

    /** Leaves the engine's search with no database and no parameters in use. */
    @JvmStatic
    fun release() = NavUtils.resetSearch()

    @JvmStatic
    fun isPostalCode(text: String?): Boolean = AdminRegions.isPostalCode(text)

    @JvmStatic
    fun normalizeAddress(rawAddress: String): String = AdminRegions.normalizeAddress(rawAddress)

    object PoiSearch {
        /**
         * A page of POI results: the engine's results from startIndex on; sortType 1 orders them
         * by distance from the search centre, any other value keeps the engine's order.
         */
        @JvmStatic
        fun searchPoiOnly(
            searchText: String,
            maxSearchResultNum: Int,
            adminCode: Int,
            kindCodes: IntArray?,
            startIndex: Int,
            sortType: Int
        ): List<NDB_RESULT> {
            val all = NavUtils.SearchRunner.searchPoiOnly(searchText, maxSearchResultNum + maxOf(startIndex, 0), adminCode, kindCodes)
            val page = all.drop(maxOf(startIndex, 0))
            return if (sortType == 1) page.sortedBy { it.distance } else page
        }
    }

    object Intersection {
        @JvmStatic
        fun searchByTwoNames(road1: String, road2: String): List<NDB_RESULT> =
            NavUtils.DualNameSearch.searchByTwoNames(road1, road2)
    }

    object CrossroadSearch {
        @JvmStatic
        fun searchByTwoNames(road1: String, road2: String): List<NDB_RESULT> =
            NavUtils.DualNameSearch.searchByTwoNames(road1, road2)
    }

    object AddressHelper {
        /** The admin-area address of a WGS84 position. */
        fun getAddress(position: KwPosition?): String = AdminRegions.getAdminNameFor(position)
    }

    object AdminRegions {
        @JvmStatic
        fun getAllCounties(): ArrayList<NDB_ADMIN_INFO> = NavUtils.AdminRegions.getAllCounties()

        @JvmStatic
        fun getDistricts(countyAdminIdx: Int): ArrayList<NDB_ADMIN_INFO> =
            NavUtils.AdminRegions.getDistricts(countyAdminIdx)

        fun getAdminNameFor(position: KwPosition?): String = NavUtils.AdminRegions.getAdminNameFor(position)

        @JvmStatic
        fun isPostalCode(text: String?): Boolean = NavUtils.AdminRegions.isPostalCode(text)

        @JvmStatic
        fun isValidAddress(text: String?): Boolean = isPostalCode(text)

        @JvmStatic
        fun normalizeAddress(rawAddress: String): String = NavUtils.AdminRegions.normalizeAddress(rawAddress)

        @JvmStatic
        fun formatAddress(rawAddress: String): String = normalizeAddress(rawAddress)
    }

    object MainKindItems {
        @JvmStatic
        fun buildItems(mainKindList: List<PoiKindManager.KindGroup>): List<GridViewItem> =
            NavUtils.MainKindItems.buildItems(mainKindList)
    }

    object BopomofoQuery {
        @JvmStatic
        fun searchCandidates(text: String, limit: Int): List<String> = NavUtils.BopomofoQuery.searchCandidates(text, limit)

        @JvmStatic
        fun searchBopomofo(text: String): List<String> = NavUtils.BopomofoQuery.searchBopomofo(text)

        @JvmStatic
        fun searchAddressCandidates(text: String, limit: Int): List<String> =
            NavUtils.BopomofoQuery.searchAddressCandidates(text, limit)
    }
}
