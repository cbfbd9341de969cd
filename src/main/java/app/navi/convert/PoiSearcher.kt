/*
 * Turns a keyword into a capped list of navigation-engine search results, choosing a strategy by
 * SearchType. For category words, the name is matched against a nearby table loaded from assets at
 * construction, then resolved to kind codes through the engine's kind hierarchy or PoiKindManager
 * groups. Those codes drive category and along-route searches. Other words go to POI, address,
 * intersection or place-id lookups, with a retry after Chinese-numeral conversion. ResultCollector
 * runs the engine queries and trims each list to the shared limit, while favourites filtering and
 * an analytics web call sit beside these.
 */
package app.navi.convert

import android.content.Context
import android.util.Log
import app.favorite.FavoriteListDbAdapter
import app.util.PoiKindManager
import app.voice.AddressTools
import com.google.gson.Gson
import com.tortafen.engine.search.KindSearch
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.model.FavItemN3
import com.tortafen.model.bundle.BD_NDB_KIND_INFO
import com.tortafen.model.vr.Nearby
import com.tortafen.model.webdata.response.AnalyticsDataResponse
import com.tortafen.navi.NaviSearch
import com.tortafen.web.NaviKingApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The limit is shared by the collector, along-route searches, favourites filtering and the final
 * trim in searchPoi.
 */
class PoiSearcher(
    private val context: Context,
    private val limit: Int = DEFAULT_LIMIT
) {
    companion object {
        const val DEFAULT_LIMIT = 8
    }

    /**
     * Each label is the external name of a search type, and fromLabel returns null for any string
     * that is not an exact, case-sensitive match.
     */
    enum class SearchType(val label: String) {
        POI("poi_list"),
        ADDRESS("address"),
        NEARBY("poi_nearby"),
        INTERSECTION("navi_intersection"),
        PLACE_ID("place_Id"),
        FAV("fav"),
        NEARBY_DESTINATION("poi_nearby_destination"),
        ALONG_ROUTE("along_route");

        companion object {
            fun fromLabel(type: String): SearchType? {
                return values().find { it.label == type }
            }
        }
    }

    /**
     * Pairs a result list with the type that produced it, so callers can tell which search
     * matched.
     */
    data class SearchResult(
        val searchType: SearchType,
        val resultList: List<NDB_RESULT>
    )

    /**
     * 封裝重複的記錄添加邏輯
     */
     class ResultCollector(private val limit: Int) {
        /**
         * A grouped result is replaced by its group members, stopping once the list reaches the
         * limit. For example, with limit 8, six entries already present and a group of five, only
         * two members are added, and the caller's own check then stops the outer loop.
         */
        private fun addResult(list: ArrayList<NDB_RESULT>, result: NDB_RESULT) {
            //要留著有群組的結果
            if (result.group_count > 0) {
                val groupResults = NaviSearch.getGroupResults(result.group_idx, result.group_count)
                for (groupResult in groupResults) {
                    list.add(groupResult)
                    if (list.size >= limit) break
                }
            } else {
                list.add(result)
            }
        }

        /**
         * Returns null when the engine gives null or nothing, otherwise up to limit entries as
         * they come, without group expansion.
         */
        fun addressResults(address: String): SearchResult? {
            val list = ArrayList<NDB_RESULT>()
            val addrResults: ArrayList<NDB_RESULT>? = NaviSearch.searchByAddress(address)
            if (addrResults.isNullOrEmpty()) return null
            for (addrResult in addrResults) {
                list.add(addrResult)
                if (list.size >= limit) break
            }
            return SearchResult(SearchType.ADDRESS, list)
        }

        /**
         * Null is returned only when the engine yields no intersection at all.
         */
        fun intersectionResults(road1: String, road2: String): SearchResult? {
            val list = ArrayList<NDB_RESULT>()
            val isectResults = NaviSearch.Intersection.searchByTwoNames(road1, road2)
            for (isectResult in isectResults) {
                list.add(isectResult)
                if (list.size >= limit) break
            }
            return if (list.isEmpty()) null else SearchResult(SearchType.INTERSECTION, list)
        }

        /**
         * Results go through addResult, so grouped entries expand into their members before the
         * limit applies.
         */
        fun poiResults(keyword: String, start_index: Int, sortType: Int): SearchResult? {
            val list = ArrayList<NDB_RESULT>()
            val poiResultList = NaviSearch.PoiSearch.searchPoiOnly(keyword, 20, -1, null, start_index, sortType)
            if (poiResultList.isEmpty()) return null
            for (ndbResult in poiResultList) {
                addResult(list, ndbResult)
                if (list.size >= limit) break
            }
            return SearchResult(SearchType.POI, list)
        }
        /**
         * Results are labelled POI, the same as a keyword search.
         */
        fun poiIdResults(poiId: String, start_index: Int, sortType: Int): SearchResult? {
            val list = ArrayList<NDB_RESULT>()
            val results: List<NDB_RESULT>? = NaviSearch.searchWithRadius(poiId, start_index, sortType)
            if (results.isNullOrEmpty()) return null
            for (result in results) {
                addResult(list, result)
                if (list.size >= limit) break
            }

            return SearchResult(SearchType.POI, list)
        }


        /**
         * Results are labelled NEARBY, the type used by the category search path.
         */
        fun kindResults(kinds: IntArray, start_index: Int, sortType: Int): SearchResult? {
            val list = ArrayList<NDB_RESULT>()
            val results = KindSearch.getKindListByKindCode(kinds, start_index, sortType)
            if (results.isEmpty()) return null
            for (ndbResult in results) {
                addResult(list, ndbResult)
                if (list.size >= limit) break
            }
            return SearchResult(SearchType.NEARBY, list)
        }
    }

    /**
     * Filled once in init and only read afterwards, by findNearby.
     */
    private val nearbyList = ArrayList<Nearby>()
    private val collector = ResultCollector(limit)

    /**
     * Reads the asset synchronously during construction, so a missing or unparsable file makes the
     * constructor throw.
     */
    init {
        context.assets.open("nearby_table.json").bufferedReader().use {
            val list: Array<Nearby> = Gson().fromJson(it.readText(), Array<Nearby>::class.java)
            nearbyList.addAll(list)
        }
    }

    /**
     * One name bypasses the tables with a fixed kind code. Otherwise the nearby table is tried
     * first, then the name is treated as a first-level kind.
     */
    private fun resolveKindCodes(nickName: String): IntArray? {
        if (nickName == "加油站") return intArrayOf(PoiKindManager
            .parseKindCode("P060701"))
        val nearby = findNearby(nickName)
        return kindCodesForNearby(context, nearby) ?: kindCodesForKind1(context, nickName)
    }

    /**
     * Uses a substring test, so the first table entry whose nickname contains the word wins, and
     * an empty word matches the first entry.
     */
    private fun findNearby(nickName: String): Nearby? {
        return nearbyList.firstOrNull { it.nickName.contains(nickName) }
    }

    /**
     * Walks the three levels by exact name and returns null at the first level with no match.
     */
    private fun findKind3Code(level1: String, level2: String, level3: String): Int? {
        val kind1 = KindSearch.getKind1List().firstOrNull { it.kind1_name == level1 } ?: return null
        val kind2 = KindSearch.getKind2List(kind1.kind_code).firstOrNull { it.kind2_name == level2 }
            ?: return null
        val kind3 = KindSearch.getKind3List(kind2.kind_code).firstOrNull { it.kind3_name == level3 }
            ?: return null
        return BD_NDB_KIND_INFO(kind3).kind_code
    }

    private fun findKind2Code(level1: String, level2: String): Int? {
        val kind1 = KindSearch.getKind1List().firstOrNull { it.kind1_name == level1 } ?: return null
        val kind2 = KindSearch.getKind2List(kind1.kind_code).firstOrNull { it.kind2_name == level2 } ?: return null
        return BD_NDB_KIND_INFO(kind2).kind_code
    }

    /**
     * The entry's deepest flagged level decides the lookup. If that lookup fails, null is returned
     * without trying a broader level, which lets the caller fall back.
     */
    private fun kindCodesForNearby(context: Context, nearby: Nearby?): IntArray? {
        if (nearby == null) return null
        if (nearby.isKind3) {
            val kind3Code = findKind3Code(nearby.kind1Name, nearby.kind2Name, nearby.kind3Name)
            if (kind3Code != null) return intArrayOf(kind3Code)
        } else if (nearby.isKind2) {
            val kind2Code = findKind2Code(nearby.kind1Name, nearby.kind2Name)
            if (kind2Code != null) return intArrayOf(kind2Code)
        } else {
            val kind1Codes = kindCodesForKind1(context, nearby.kind1Name)
            if (kind1Codes != null) return kind1Codes
        }
        return null
    }

    /**
     * If no group is found for the name, the result is null straight away. If that group has
     * items, the first item's codes are used; the scan of all groups runs only when the direct
     * group has none.
     */
    private fun kindCodesForKind1(context: Context, kind1Name: String): IntArray? {
        val categoryManager = PoiKindManager.getInstance(context)
        val directGroup = categoryManager.findGroupByCode(kind1Name) ?: return null
        directGroup.items?.values?.firstOrNull()?.let { return (it as PoiKindManager.KindItem).parseCodes() }

        for (group in categoryManager.groups) {
            val item = (group as PoiKindManager.KindGroup).items[kind1Name] as PoiKindManager.KindItem?
            if (item != null) return item.parseCodes()
        }
        return null
    }

    /**
     * 透過 KindSearch 沿路搜尋類別：先取得關鍵字對應的 kind_code，找不到或無結果時回傳 null。
     */
    fun searchAlongRoute(context: Context, word: String, start_index: Int = -1, sortType: Int = -1): List<NDB_RESULT>? {
        // Null is returned when no kind codes resolve, and also when the route search is empty,
        // via takeIf.
        val kindCodes = resolveKindCodes(word) ?: return null
        for (code in kindCodes) {
            Log.d("mylog", "[code]$code")
        }
        return KindSearch.getKindListByKindCodeAlongRoute(kindCodes, start_index, sortType, limit, 1000)
            .takeIf { it.isNotEmpty() }

    }

    /**
     * Runs the web call on the IO dispatcher so the caller's thread is not blocked; the API takes
     * longitude before latitude.
     */
    suspend fun fetchAnalytics(context: Context, word: String, lat: Double, lon: Double): AnalyticsDataResponse {
        return withContext(Dispatchers.IO) {
            NaviKingApi.AnalyticsApi.getAnalyticsData(context, word, lon, lat)
        }
    }

    /**
     * Keeps favourites whose name equals the given string exactly, stopping after limit matches.
     */
    fun favoritesByName(ctx: Context, result: String): List<FavItemN3> {
        val favs = FavoriteListDbAdapter(ctx).loadAll() as ArrayList<FavItemN3>
        val results = ArrayList<FavItemN3>()
        var count = 0
        for (fav in favs) {
            if (fav.poiName.equals(result)) {
                results.add(fav)
                if (++count >= limit) break
            }
        }
        return results
    }


    /**
     * FAV and NEARBY_DESTINATION fall to the else branch and give null. start_index and sortType
     * reach only the NEARBY and ALONG_ROUTE searches, and word2 is used only for intersections.
     */
    fun searchByType(
        context: Context,
        action: SearchType,
        word1: String,
        word2: String,
        start_index: Int,
        sortType: Int
    ): List<NDB_RESULT>? {
        return when (action) {

            SearchType.POI -> searchPoi(word1)
            SearchType.PLACE_ID -> searchByPlaceId(word1)
            SearchType.ADDRESS -> searchAddress(word1)
            SearchType.NEARBY -> searchNearby(context, word1, start_index, sortType)
            SearchType.INTERSECTION -> searchIntersection(word1, word2)
            SearchType.ALONG_ROUTE -> searchAlongRoute(context, word1, start_index, sortType)

            else -> null
        }
    }

    /**
     * First tries the road-formatted address, then the input with digits turned into Chinese
     * numerals; null only when both find nothing.
     */
    fun searchAddress(word: String): List<NDB_RESULT>? {
        val address = AddressTools.RoadAddressFormatter.INSTANCE.formatAddress(word)
        collector.addressResults(address)?.let {
            return it.resultList
        }

        val newAddress = AddressTools.ChineseNumerals.INSTANCE.toChineseDigits(word)
        collector.addressResults(newAddress)?.let {
            return it.resultList
        }
        return null
    }

    fun searchIntersection(road1: String, road2: String): List<NDB_RESULT>? {
        // Both road names are converted before the lookup, and no unconverted attempt is made.
        val firstWordChineseNumerals = AddressTools.ChineseNumerals.INSTANCE.toChineseDigits(road1)
        val secondWordChineseNumerals = AddressTools.ChineseNumerals.INSTANCE.toChineseDigits(road2)
        collector.intersectionResults(firstWordChineseNumerals, secondWordChineseNumerals)?.let {
            return it.resultList
        }
        return null
    }
    /**
     * Resolves kind codes like resolveKindCodes, but without its fixed-code special case. Falls
     * back to a plain POI search when no codes resolve or the category search is empty.
     */
    fun searchNearby(
        context: Context,
        word: String,
        start_index: Int = -1,
        sortType: Int = -1
    ): List<NDB_RESULT>? {
        //這邊主要匹對名稱取得類別
        val kindCodes = findNearby(word)?.let { kindCodesForNearby(context, it) }
            ?: kindCodesForKind1(context, word)


        kindCodes?.let {
            collector.kindResults(it, start_index, sortType)?.let { result ->
                return result.resultList
            }
        }

        return searchPoi(word, start_index, sortType)

    }

    /**
     * Results for the original word come first, followed by those for its Chinese-numeral form
     * when the word has digits, and duplicates are not removed. For example, with limit 8, eight
     * original hits plus five converted give 13, cut to the first 8, so converted hits appear only
     * when the original search returns fewer than the limit.
     */
    fun searchPoi(word: String,start_index: Int = -1,sortType: Int = -1): List<NDB_RESULT>? {
        val combinedList = ArrayList<NDB_RESULT>()
        collector.poiResults(word,start_index,sortType)?.let {
            combinedList.addAll(it.resultList)
        }
        if (AddressTools.ChineseNumerals.INSTANCE.containsDigit(word)) {
            val replace1 = AddressTools.ChineseNumerals.INSTANCE.toChineseDigits(word)
            collector.poiResults(replace1,start_index,sortType)?.let {
                combinedList.addAll(it.resultList)
            }
        }
        return if (combinedList.isNotEmpty()) {
            // The sublist is copied into a new ArrayList, so the result is an independent list
            // rather than a view of combinedList.
            if (combinedList.size < limit) combinedList else ArrayList(combinedList.subList(0, limit))
        } else {
            null
        }
    }
    /**
     * Reached from searchByType without paging arguments, so the defaults of -1 are always passed.
     */
    private fun searchByPlaceId(keyword: String,start_index: Int = -1,sortType: Int = -1): List<NDB_RESULT>? = collector.poiIdResults(keyword,start_index,sortType)?.resultList

}
