/*
 * Wraps the EngineApi.Search engine for keyword, nearby and two-keyword searches. It also covers
 * administrative region lists and names, filling result details, and phonetic-input candidate
 * lookup. A search follows a fixed order: open a data source, reset parameters, set name, region,
 * kinds and a centre point, then start the search. Results are then read by list type through
 * fillResults, which tags each NDB_RESULT with a db_type that resolveResultDetails later switches
 * on. The engine holds parameters and results between these calls, so reads reflect the search
 * started most recently. SearchRunner and BopomofoQuery serialize their public methods with
 * @Synchronized, each on its own object.
 */
package com.tortafen.navi

import android.graphics.Point
import app.res.ResDrawable
import app.util.FormatUtils
import app.util.PoiKindManager
import com.tortafen.engine.struct.IPOINT
import com.tortafen.engine.struct.NDB_ADMIN_INFO
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_POI_BODY_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.engine.wrap.WrapString
import com.tortafen.model.GridViewItem
import com.tortafen.model.KwPosition
import com.tortafen.model.NDB_RESULT_MIX
import com.tortafen.navi.jni.EngineApi
import com.tortafen.navi.jni.EngineApiHelper
import java.util.Locale

object NavUtils {

    /**
     * 判斷一個 NDB_RESULT 是否為地址類型（db_type 為 3 或 2）
     */
    @JvmStatic
    fun isAddressResult(result: NDB_RESULT?) =
        result != null && (result.db_type == 3 || result.db_type == 2)

    /**
     * 計算地圖座標點的方向角
     */
    @JvmStatic
    fun getDirectionAngle(citusCoordinate: Point): Int {
        // Passes map-grid coordinates straight to the engine; callers holding WGS84 longitude and
        // latitude go through getDirectionAngleTo, which converts to map coordinates first.
        return EngineApi.Search.NDB_MakeDirectionAngle(citusCoordinate.x, citusCoordinate.y)
    }

    /**
     * 計算 WGS84 位置的方向角
     */
    @JvmStatic
    fun getDirectionAngleTo(target: KwPosition): Int {
        return getDirectionAngle(EngineApiHelper.Converter.convertWgs84LonLatToMap(target))
    }

    /**
     * 從引擎 Result 集合填充到項目中（最多 200 筆）
     * @param items 輸出的項目清單
     * @param fromType 引擎 Result 列表類型
     * @param toType 指定給結果的 db_type
     */
    fun fillResults(items: ArrayList<NDB_RESULT>, fromType: Int, toType: Int) {
        // The count and item reads below come after this call, so they refer to the list type just
        // selected, not to the one a previous caller chose.
        EngineApi.Search.NDB_Result_SetType(fromType)
        val count = EngineApi.Search.NDB_Result_GetCount().toInt()
        val limit = 200
        for (i in 0 until count) {
            // The cap also counts entries already in items. When collectResults fills two types
            // into one list, they share 200 slots: 150 type-2 results followed by 80 type-3
            // results keep 150 + 50 = 200.
            if (i >= limit || items.size >= limit) break
            // A fresh NDB_RESULT per index, because each object is kept in the list and not
            // reused.
            val result = NDB_RESULT()
            EngineApi.Search.NDB_Result_GetItem(i, result)
            result.db_type = toType
            items.add(result)
        }
    }

    // ==================== 模糊/聯想搜尋 ====================

    /**
     * 聯想搜尋 - 指定行政區
     * @param text 搜尋關鍵字
     * @param cityCode 行政區代碼 (-1 = 無指定)
     */
    fun searchSuggestionsAt(text: String, cityCode: Int): List<NDB_RESULT> {
        // searchAddressAndPoi joins two separately capped collections, so this can return up to
        // 200 address entries (types 2 and 3) followed by up to 200 type-7 entries.
        return SearchRunner.searchAddressAndPoi(text, 200, cityCode, null)
    }

    /**
     * 聯想搜尋
     * @param text 搜尋關鍵字
     */
    fun searchSuggestions(text: String): List<NDB_RESULT> {
        // Asks the engine for only 10 candidates with no region limit, but the same
        // address-then-POI ordering applies.
        return SearchRunner.searchAddressAndPoi(text, 10, -1, null)
    }



    // ==================== 模糊/聯想搜尋 ====================

    object SearchRunner {
        /**
         * 底層搜尋執行函數
         *
         * 負責參數配置與引擎觸發，不直接回傳結果。
         *
         * @param isPoiSearch 是否包含 POI 結果
         * @param searchText 搜尋關鍵字
         * @param maxSearchResultNum 檢索候選結果數
         * @param adminCode 限定行政區代碼
         * @param kindCodes 限定類別代碼陣列
         * @param lon 參考點 X 座標 (-1 = 使用車位置)
         * @param lat 參考點 Y 座標 (-1 = 使用車位置)
         */
        private fun runSearch(
            isPoiSearch: Boolean,
            searchText: String,
            maxSearchResultNum: Int,
            adminCode: Int,
            kindCodes: IntArray?,
            lon: Int,
            lat: Int
        ) {
            // 1. 資料來源與參數初始化
            EngineApi.Search.NDB_Open(0)
            // Every parameter below is set after this reset, so each search configures the engine
            // starting from the reset state.
            EngineApi.Search.NDB_Param_Reset()

            // 設定行政區碼限制
            EngineApi.Search.NDB_Param_AddAdmin(adminCode)

            // 設定搜尋關鍵字
            EngineApi.Search.NDB_Param_SetName(searchText.uppercase(Locale.getDefault()), "")

            // 2. 加入指定的類別
            kindCodes?.forEach { kindIdx -> EngineApi.Search.NDB_Param_AddKind(kindIdx) }

            // 設定檢索中心點，無車位置時使用預設位置
            if (lon != -1 && lat != -1) {
                // Both coordinates must differ from -1 for the given point to be used; lon = 120
                // with lat = -1 falls through to the car position branch.
                EngineApi.Search.NDB_Param_SetRadius(lon, lat, 0)
            } else {
                // When the engine reports no car position, the default KwPosition is converted
                // from WGS84 to map coordinates and wrapped in an IPOINT, so both branches hand
                // the same type to NDB_Param_SetRadius.
                val carPos = EngineApi.Search.SYS_GetCarPos_ForSearch()
                       ?: KwPosition.createByDefaultPosition().let { pos ->
                           val mapPoint = EngineApiHelper.Converter.convertWgs84LonLatToMap(pos.lon, pos.lat)
                           IPOINT().apply {
                               x = mapPoint.x
                               y = mapPoint.y
                           }
                       }
                EngineApi.Search.NDB_Param_SetRadius(carPos.x, carPos.y, 0)
            }

            // 3. 執行引擎檢索 (僅地址: 7, 含 POI: 0)
            val startArg1 = if (isPoiSearch) 0 else 7
            // Nothing is returned; results stay in the engine until collectResults reads them,
            // which is why every public SearchRunner method calls runSearch and collectResults
            // inside the same synchronized body.
            EngineApi.Search.NDB_SearchStart(startArg1, maxSearchResultNum, 200)
        }

        /**
         * 收集結果
         *
         * 負責從引擎中提取指定類型的結果。
         */
        @Synchronized
        fun collectResults(fromType: Int, toType: Int): ArrayList<NDB_RESULT> {
            // The lock is the SearchRunner object, the same one the search methods already hold;
            // JVM monitors are re-entrant, so calling this from them does not block.
            val allResults = ArrayList<NDB_RESULT>()

            // 從引擎緩衝區提取結果
            NavUtils.fillResults(allResults, fromType, toType)

            // 類型 2 時一併提取類型 3 的結果
            if (fromType == 2) {
                // Type-3 entries are appended after type-2 entries and keep db_type 3, so
                // isAddressResult and resolveResultDetails still treat them as addresses; no other
                // fromType pulls an extra list.
                NavUtils.fillResults(allResults, 3, 3)
            }

            return allResults
        }

        /**
         * 地址搜尋
         *
         * @param searchText 搜尋關鍵字
         * @param maxSearchResultNum 檢索候選結果數
         * @param adminCode 限定行政區代碼
         * @param kindCodes 限定類別代碼陣列
         * @param lon 參考點 X 座標
         * @param lat 參考點 Y 座標
         * @return 地址搜尋結果清單
         */
        @Synchronized
        fun searchAddressOnly(
            searchText: String,
            maxSearchResultNum: Int,
            adminCode: Int,
            kindCodes: IntArray?,
            lon: Int = -1,
            lat: Int = -1
        ): ArrayList<NDB_RESULT> {
            // 1. 執行檢索與參數配置
            runSearch(
                isPoiSearch = false,
                searchText = searchText,
                maxSearchResultNum = maxSearchResultNum,
                adminCode = adminCode,
                kindCodes = kindCodes,
                lon = lon,
                lat = lat
            )

            // 2. 收集結果
            return collectResults(fromType = 2, toType = 2)
        }

        /**
         * 地址與 POI 聯合搜尋
         *
         * @param searchText 搜尋關鍵字
         * @param maxSearchResultNum 檢索候選結果數
         * @param adminCode 限定行政區代碼
         * @param kindCodes 限定類別代碼陣列
         * @param lon 參考點 X 座標
         * @param lat 參考點 Y 座標
         * @return 地址結果在前、POI 結果在後的清單
         */
        @Synchronized
        fun searchAddressAndPoi(
            searchText: String,
            maxSearchResultNum: Int,
            adminCode: Int,
            kindCodes: IntArray?,
            lon: Int = -1,
            lat: Int = -1
        ): List<NDB_RESULT> {
             // 1. 執行檢索與參數配置
             runSearch(
                 isPoiSearch = true,
                 searchText = searchText,
                 maxSearchResultNum = maxSearchResultNum,
                 adminCode = adminCode,
                 kindCodes = kindCodes,
                 lon = lon,
                 lat = lat
             )

             // 2. 組合兩種結果 (地址, POI)
             return collectResults(2, 2) + collectResults(7, 7)
        }

        /**
         * POI 搜尋
         *
         * @param searchText 搜尋關鍵字
         * @param maxSearchResultNum 檢索候選結果數
         * @param adminCode 限定行政區代碼
         * @param kindCodes 限定類別代碼陣列
         * @param lon 參考點 X 座標
         * @param lat 參考點 Y 座標
         * @return POI 搜尋結果清單
         */
        @Synchronized
        fun searchPoiOnly(
            searchText: String,
            maxSearchResultNum: Int,
            adminCode: Int,
            kindCodes: IntArray?,
            lon: Int = -1,
            lat: Int = -1
        ): ArrayList<NDB_RESULT> {
            // Same engine start as the combined search (isPoiSearch true), but only the type-7
            // list is read back.
            runSearch(
                isPoiSearch = true,
                searchText = searchText,
                maxSearchResultNum = maxSearchResultNum,
                adminCode = adminCode,
                kindCodes = kindCodes,
                lon = lon,
                lat = lat
            )
            return collectResults(fromType = 7, toType = 7)
        }
    }


    /**
     * 地址搜尋
     */
    @JvmStatic
    fun searchAddress(searchText: String, cityCode: Int): ArrayList<NDB_RESULT> {
        return SearchRunner.searchAddressOnly(searchText, 200, cityCode, null)
    }

    /**
     * POI 搜尋
     */
    @JvmStatic
    fun searchPoi(searchText: String, cityCode: Int): ArrayList<NDB_RESULT> {
        return SearchRunner.searchPoiOnly(searchText, 200, cityCode, null)
    }

    /**
     * 依模式執行 POI 搜尋或地址搜尋
     */
    @JvmStatic
    fun searchWithMode(text: String, cityCode: Int, isPoiOnly: Boolean): ArrayList<NDB_RESULT> {
        // Both branches ask for 200 candidates with no kind filter and use the car or default
        // position as centre.
        return if (isPoiOnly) {
            SearchRunner.searchPoiOnly(text, 200, cityCode, null)
        } else {
            SearchRunner.searchAddressOnly(text, 200, cityCode, null)
        }
    }

    /**
     * 單一 POI 搜尋 (Single POI Search)
     */
    @JvmStatic
    fun getPoiResult(uid: Int): NDB_RESULT? {
        // Reads the POI body for uid, then runs a radius search keyed by that body's ubcode around
        // the car position.
        val body = NDB_POI_BODY_INFO().apply {
            EngineApi.Search.NDB_Poi_GetBody(uid, this)
        }
        // An empty or null ubcode makes searchWithRadius return null, which the safe call turns
        // into a null result instead of throwing.
        val results = searchWithRadius(body.ubcode)
        return results?.firstOrNull()
    }

    /**
     * 單一關鍵字搜尋 (Single Keyword Search)
     */
    @JvmStatic
    fun findFirstResult(keyword: String?): NDB_RESULT? {
        if(keyword.isNullOrEmpty()) return null

        // Only one candidate is requested, but collectResults also appends type-3 entries, so the
        // list may hold more than one; only the first is returned, and an empty list gives null.
        val results = SearchRunner.searchAddressOnly(keyword, 1, -1, null)
        return if (results.size > 0) results[0] else null
    }

    /**
     * 地址搜尋，最多取 3 筆
     */
    fun quickSearchAddress(keyword: String?): ArrayList<NDB_RESULT>? {
        // Null or empty input returns null rather than an empty list, so callers must handle both
        // outcomes.
        if (keyword.isNullOrEmpty()) return null

        return SearchRunner.searchAddressOnly(keyword, 3, -1, null)
    }


    // ==================== 雙重關鍵字搜尋 ====================

    object DualNameSearch {
        /**
         * 雙重關鍵字搜尋，以車位置作為距離排序參考
         */
        @JvmStatic
        fun searchByTwoNames(keyword1: String, keyword2: String): List<NDB_RESULT> {
            // Uses data source 4 and calls NDB_Clear before the reset, which SearchRunner does
            // not. It runs outside SearchRunner's lock.
            EngineApi.Search.NDB_Open(4)
            EngineApi.Search.NDB_Clear()
            EngineApi.Search.NDB_Param_Reset()

            // Both keywords are uppercased with the default locale, matching the single-name
            // searches.
            EngineApi.Search.NDB_Param_SetName(keyword1.uppercase(Locale.getDefault()), keyword2.uppercase(Locale.getDefault()))

            // 寫入當前位置作為距離排序參考基礎
            val carPos = EngineApi.SYS_GetCarPos()
            // With no car position no centre point is set; unlike runSearch, there is no
            // default-position fallback here.
            if (carPos != null) {
                EngineApi.Search.NDB_Param_SetRadius(carPos.x, carPos.y, 0)
            }

            EngineApi.Search.NDB_SearchStart(4, 200, 2)

            val results = ArrayList<NDB_RESULT>()
            // Results are read from list type 4 and keep db_type 4, which resolveResultDetails
            // formats as name1 - name2.
            NavUtils.fillResults(results, 4, 4)

            return results
        }
    }



    // ==================== 行政區 (縣市、區域) ====================

    /**
     * 行政區域 (Admin) 資訊的讀取與處理
     */
    object AdminRegions {

        /**
         * 取得所有縣市 (Admin1 Level)
         */
        @JvmStatic
        fun getAllCounties(): ArrayList<NDB_ADMIN_INFO> {
            // Index 0 is a placeholder carrying only admin1_name, so engine counties start at list
            // index 1; a caller mapping a list position to a county has to account for that
            // offset.
            val results = ArrayList<NDB_ADMIN_INFO>()
            
            // 加入「所有縣市」項目到清單頂部
            results.add(NDB_ADMIN_INFO().apply { admin1_name = "所有縣市" })

            EngineApi.Search.NDB_Open(0)

            // Parent index -1 requests the top level; a child count of zero or less leaves only
            // the placeholder in the list.
            val childNum = EngineApi.Search.NDB_Admin_GetChildNum(0, -1)

            for (i in 0 until childNum) {
                val info = NDB_ADMIN_INFO()
                // admin_idx is taken from the call's return value, not from whatever the call
                // writes into info.
                info.admin_idx = EngineApi.Search.NDB_Admin_GetChildInfo(0, -1, i, info)
                results.add(info)
            }

            return results
        }

        /**
         * 取得指定縣市下的所有行政區 (Admin2 Level)
         * @param countyAdminIdx: 所屬縣市 (AdminIdx)
         */
        @JvmStatic
        fun getDistricts(countyAdminIdx: Int): ArrayList<NDB_ADMIN_INFO> {
            val results = ArrayList<NDB_ADMIN_INFO>()
            
            // 插入「全區」項目
            results.add(NDB_ADMIN_INFO().apply { 
                // The placeholder fills admin2_name, not admin1_name, so list displays of district
                // names show it at the top.
                admin2_name = "全區" 
            })

            EngineApi.Search.NDB_Open(0)
            
            // 尋找指定縣市下子區域數量
            val childNum = EngineApi.Search.NDB_Admin_GetChildNum(0, countyAdminIdx)

            // The same countyAdminIdx is the parent for both the count and each child lookup, so
            // it has to be an admin_idx such as those getAllCounties returns.
            for (i in 0 until childNum) {
                val info = NDB_ADMIN_INFO()
                info.admin_idx = EngineApi.Search.NDB_Admin_GetChildInfo(
                    0, 
                    countyAdminIdx, 
                    i, 
                    info
                )
                results.add(info)
            }
            return results
        }

        /**
         * 根據座標取得行政區名稱 (Admin Name)
         */
        fun getAdminNameAt(lon: Float, lat: Float): String {
            // The engine lookup takes map coordinates, so WGS84 input is converted first; a null
            // name becomes empty, and normalizeAddress then returns an empty string.
            val mapPoint = EngineApiHelper.Converter.convertWgs84LonLatToMap(lon.toDouble(), lat.toDouble())
            val strBuf = WrapString("")
            EngineApi.ADMIN_GetName(mapPoint.x, mapPoint.y, strBuf)
            val rawName = strBuf.value ?: ""
            
            // 呼叫共用清理方法
            return normalizeAddress(rawName)
        }

        /**
         * 根據 KwPosition 獲取行政區名稱
         */
        fun getAdminNameFor(position: KwPosition?): String {
            // A null position returns an empty string without calling the engine.
            val pos = position ?: return ""
            return getAdminNameAt(pos.lon.toFloat(), pos.lat.toFloat())
        }

        /**
         * 判斷目標字串結構上是否為郵遞區號格式 (長度 6)
         */
        @JvmStatic
        fun isPostalCode(text: String?): Boolean {
            // Only the length is tested, so any six characters pass: '台北市中正區' returns true, and
            // null returns false.
            return text != null && text.length == 6
        }

        /**
         * 標準化地址字串 (移除空格、補上縣市後的逗號)
         */
        @JvmStatic
        fun normalizeAddress(rawAddress: String): String {
            var ret = rawAddress
            // 清除所有空白
            ret = ret.replace(" ", "")

            // 補齊縣市與鄉鎮區中間的逗號 (長度 5..8)
            val len = ret.length
            if (len in 5..8) {
                if (!ret.contains(",")) {
                    try {
                        val city = ret.substring(0, 3)
                        // replace acts on every occurrence of the first three characters: '台北市中正區'
                        // becomes '台北市,中正區'. Strings of 4 or fewer characters, 9 or more, or
                        // already holding a comma come back with only spaces removed.
                        ret = ret.replace(city, "$city,")
                    } catch (e: StringIndexOutOfBoundsException) {
                        e.printStackTrace()
                    }
                }
            }
            return ret
        }
    }

    /**
     * 依 db_type 補齊搜尋結果的顯示名稱、地址、行政區等資訊
     */
    @JvmStatic
    fun resolveResultDetails(r: NDB_RESULT?): NDB_RESULT_MIX? = r?.let { res ->
        NDB_RESULT_MIX(res).apply {
            // db_type picks the lookup; any other value returns the MIX built from res with
            // nothing filled in. Each branch catches and prints exceptions, so a failing engine
            // call yields a partly filled MIX rather than an exception.
            when (res.db_type) {
                7 -> {
                    try {
                        // let and apply are inline, so this return exits resolveResultDetails
                        // itself with the toMixWithAddress object, and the MIX being built is
                        // discarded.
                        if (res.body_idx == 0) return toMixWithAddress(res)
                        val body = NDB_POI_BODY_INFO().apply { EngineApi.Search.NDB_Poi_GetBody(res.body_idx, this) }
                        // The kind and admin lookups are keyed by indices stored in the POI body,
                        // so the body must be read first.
                        val kind = NDB_KIND_INFO().apply { EngineApi.Search.NDB_Kind_GetInfo(body.kind_idx, this) }
                        val admin = NDB_ADMIN_INFO().apply { EngineApi.Search.NDB_Admin_GetInfo(0, body.admin_idx, this) }
                        name = body.name1 + body.name2
                        kindName = kind.kind1_name + " > " + kind.kind2_name
                        // address concatenates three admin levels and the body address with no
                        // separators, while admin_name joins only levels 1 and 2 with a comma.
                        address = admin.admin1_name + admin.admin2_name + admin.admin3_name + body.address
                        telephone = body.tel
                        admin_name = admin.admin1_name + "," + admin.admin2_name
                        mPOIBodyInfo = body
                        mKindInfo = kind
                        mAdminInfo = admin

                        // 品牌代碼寫回原始 dbResult
                        dbResult.brd_code = EngineApi.Search.NDB_Kind_GetCode(body.brd_idx)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                3, 2 -> {
                    try {
                        // admin_idx is a Short here, hence the comparison with 0.toShort(); zero
                        // falls back to the coordinate-based name.
                        if (res.admin_idx == 0.toShort()) {
                            return toMixWithAddress(res)
                        }
                        val admin = NDB_ADMIN_INFO().apply { EngineApi.Search.NDB_Admin_GetInfo(3, res.admin_idx.toInt(), this) }
                        dbResult.admin1 = admin.admin1_name
                        dbResult.admin2 = admin.admin2_name
                        dbResult.admin3 = admin.admin3_name
                        dbResult.admin1_idx = admin.admin1_idx
                        dbResult.admin2_idx = admin.admin2_idx
                        dbResult.admin3_idx = admin.admin3_idx
                        // The level matching the result's own admin_idx is blanked. A match on
                        // admin3_idx clears admin3; otherwise a match on admin2_idx clears admin2;
                        // a level-1 match clears nothing.
                        if (dbResult.admin_idx.toInt() == admin.admin3_idx) {
                            dbResult.admin3 = ""
                        } else if (dbResult.admin_idx.toInt() == admin.admin2_idx) {
                            dbResult.admin2 = ""
                        }
                        name = res.name1 + res.name2
                        distance = FormatUtils.formatDistance(res.distance)
                        mAdminInfo = admin
                        address = admin.admin1_name
                        // address is built from the admin struct, not the blanked dbResult fields.
                        // Admin1 '台北市' and admin2 '中正區' give '台北市,中正區'; an empty admin2 leaves
                        // '台北市'.
                        if (admin.admin2_name.isNotEmpty()) address += "," + admin.admin2_name
                        admin_name = address
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                4 -> {
                    try {
                        val admin = NDB_ADMIN_INFO().apply { EngineApi.Search.NDB_Admin_GetInfo(4, res.admin_idx.toInt(), this) }
                        // No zero-index fallback in this branch; name joins both keys with ' - ',
                        // so 'A' and 'B' give 'A - B'.
                        name = res.name1 + " - " + res.name2
                        admin_name = admin.admin1_name + "," + admin.admin2_name
                        address = admin_name
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 以座標查得的行政區名稱作為地址，建立 NDB_RESULT_MIX
     *
     * @param r 原始引擎回傳的結果物件
     */
    private fun toMixWithAddress(r: NDB_RESULT): NDB_RESULT_MIX {
        return NDB_RESULT_MIX(r).apply {
            name = r.name1 + r.name2
            distance = FormatUtils.formatDistance(r.distance)
            
            // 取得行政區名稱，空白換成逗號
            val raw = WrapString("")
            // x and y go to ADMIN_GetName as they are, whereas getAdminNameAt converts WGS84
            // first.
            EngineApi.ADMIN_GetName(r.x, r.y, raw)
            // Spaces become commas here instead of being removed: '台北市 中正區' gives '台北市,中正區'.
            val addressStr = raw.value?.replace(" ", ",") ?: ""
            
            address = addressStr
            admin_name = addressStr
            // On this path mAdminInfo is an empty struct, not engine data, so its names and
            // indices hold defaults.
            mAdminInfo = NDB_ADMIN_INFO() 
        }
    }

    /**
     * Two chained engine reads: body_idx selects the POI body, whose kind_idx then selects the
     * kind info; only the kind info is returned.
     */
    fun getPoiKindInfo(dbResult: NDB_RESULT): NDB_KIND_INFO {
        return NDB_POI_BODY_INFO().apply {
            EngineApi.Search.NDB_Poi_GetBody(dbResult.body_idx, this)
        }.run {
            NDB_KIND_INFO().apply {
                EngineApi.Search.NDB_Kind_GetInfo(kind_idx, this)
            }
        }
    }

    /**
     * Reads min(count, 100) items of one result group and tags each db_type 7; count 250 reads
     * 100, while 0 or less reads none. It opens no source and starts no search, so it reads what
     * the last search left in the engine; only the centre point is updated, when a car position
     * exists.
     */
    @JvmStatic
    fun getGroupResults(groupIdx: Int, count: Int): ArrayList<NDB_RESULT> {
        val carPos = EngineApi.Search.SYS_GetCarPos_ForSearch()
        carPos?.let { EngineApi.Search.NDB_Param_SetRadius(it.x, it.y, 0) }

        val list = ArrayList<NDB_RESULT>()
        // 最多取 100 筆
        val limit = minOf(count, 100)
        for (i in 0 until limit) {
            val r = NDB_RESULT().apply { EngineApi.Search.NDB_Result_Group_GetItem(groupIdx, i, this) }
            r.db_type = 7
            list.add(r)
        }
        return list
    }

    /**
     * 透過關鍵字以 Key1 進行半徑搜尋
     */
    @JvmStatic
    fun searchWithRadius(keyword: String?, x: Int = -1, y: Int = -1): List<NDB_RESULT>? {
        // Null or empty keyword returns null before any engine call.
        if(keyword.isNullOrEmpty()) return null

        EngineApi.Search.NDB_Open(3)
        EngineApi.Search.NDB_Param_Reset()
        EngineApi.Search.NDB_Param_SetName(keyword.uppercase(Locale.getDefault()), "") // 僅使用 Key1 進行搜尋

        // 若有指定座標則使用，否則使用車位置為中心
        if (x != -1 && y != -1) {
            // As in runSearch, both coordinates must differ from -1; otherwise the car position is
            // used, and with no car position no centre is set.
            EngineApi.Search.NDB_Param_SetRadius(x, y, 0)
        } else {
            EngineApi.Search.SYS_GetCarPos_ForSearch()?.let {
                EngineApi.Search.NDB_Param_SetRadius(it.x, it.y, 0)
            }
        }

        // 開始搜尋
        EngineApi.Search.NDB_SearchStart(3, 200, 0)
        val results = ArrayList<NDB_RESULT>()

        // 解析結果，名稱改用 name2
        fillResults(results, 0, 7)
        // Results are read from list type 0 and tagged 7. Then name2 moves into name1 and name2 is
        // cleared, so later name1 + name2 joins show only the former name2.
        for (r in results) {
            r.name1 = r.name2
            r.name2 = ""
        }

        return results
    }

    /**
     * 以車位置為中心搜尋 POI
     */
    @JvmStatic
    fun searchNearbyPoi(searchText: String): ArrayList<NDB_RESULT> {
        // Uses data source 2 and reads every item the engine reports instead of going through
        // fillResults and its 200 cap. It does not hold SearchRunner's lock.
        EngineApi.Search.NDB_Open(2)
        EngineApi.Search.NDB_Param_Reset()
        EngineApi.Search.NDB_Param_SetName(searchText.uppercase(Locale.getDefault()), "")
        val carPos = EngineApi.Search.SYS_GetCarPos_ForSearch()
        if (carPos != null) {
            EngineApi.Search.NDB_Param_SetRadius(carPos.x, carPos.y, 0)
        }
        // 關鍵字較長時取較多候選結果
        EngineApi.Search.NDB_SearchStart(2, if (searchText.length > 5) 200 else 10, 0)

        val results = ArrayList<NDB_RESULT>()
        // Keywords longer than five characters request 200 candidates, otherwise 10: 'ABCDEF' gets
        // 200 and 'ABCDE' gets 10. Items are read from list type 5 and each is tagged db_type 7.
        EngineApi.Search.NDB_Result_SetType(5)
        val count = EngineApi.Search.NDB_Result_GetCount()
        for (i in 0 until count) {
            val result = NDB_RESULT()
            EngineApi.Search.NDB_Result_GetItem(i, result)
            val body = NDB_POI_BODY_INFO()
            EngineApi.Search.NDB_Poi_GetBody(result.body_idx, body)
            result.db_type = 7
            results.add(result)
        }
        return results
    }

    /**
     * 取得搜尋結果的 ubcode
     */
    @JvmStatic
    fun getUbcode(r: NDB_RESULT?) = r?.let { resolveResultDetails(it)?.ubcode }

    /**
     * 重設搜尋參數
     */
    @JvmStatic
    fun resetSearch() {
        // Performs the same first two steps as runSearch: open data source 0, then clear the
        // parameters.
        EngineApi.Search.NDB_Open(0)
        EngineApi.Search.NDB_Param_Reset()
    }


    // ============================================
    // 主選單 POI 類別解析
    // ============================================

    object MainKindItems {
        /** 建立主選單類別項目：含圖示與文字。 */
        private fun createItem(kind1Icon: String, kind1Name: String): GridViewItem {
            // kind1Icon is the group's code string, which GridViewItem maps to a drawable id.
            val colId = GridViewItem.getIconDrawableIdByKind1IconIndexForA5i(kind1Icon)
            return GridViewItem(kind1Name, colId)
        }

        /**
         * 建構主類別項目列表
         * @param mainKindList 主類別清單
         * @return 最多 9 個類別項目 + 1 個「更多」項目
         */
        fun buildItems(mainKindList: List<PoiKindManager.KindGroup>): List<GridViewItem> {
            // take(9) keeps the first nine groups in list order; an empty list yields only the 更多
            // item, so the result holds 1 to 10 entries.
            val items = mainKindList.take(9).map { group ->
                createItem(group.code, group.name)
            }.toMutableList()
            items.add(GridViewItem("更多", ResDrawable.ic_more))
            return items
        }
    }

    // ============================================
    // 注音/拼音輸入功能
    // ============================================

    object BopomofoQuery {
        /** 將注音聲調符號轉換成數字 */
        private fun normalizeBopomofo(raw: String): String {
            var normalized = ""
            for (i in 0 until raw.length) {
                val s = raw.substring(i, i + 1)
                // Characters are examined one at a time; the four tone marks become digits and the
                // rest pass through unchanged, so 'ㄅㄚˇ' becomes 'ㄅㄚ3'.
                normalized += when (s) {
                    "˙" -> "7"
                    "ˊ" -> "6"
                    "ˇ" -> "3"
                    "ˋ" -> "4"
                    else -> s
                }
            }
            return normalized
        }

        /** 將引擎回傳的 CharArray 拆成單字 List<String> */
        private fun splitCandidates(raw: CharArray?): List<String> {
            val result = ArrayList<String>()
            try {
                raw?.let {
                    val temp = String(it)
                    // Splitting on an empty regex yields an empty string at each end plus one
                    // entry per character: '台北' gives ['', '台', '北', '']. dropLastWhile removes
                    // the trailing empty entry and the check below removes the leading one; a null
                    // array returns an empty list.
                    result.addAll(temp.split("".toRegex()).dropLastWhile { it.isEmpty() })
                    if (result.size > 0 && result[0].length == 0) {
                        result.removeAt(0)
                    }
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            return result
        }

        /** 查詢候選 POI */
        @JvmStatic
        @Synchronized
        fun searchCandidates(text: String, limit: Int): List<String> {
            // All three lookups build the same tone-to-digit key before the engine call. Their
            // lock is the BopomofoQuery object, separate from SearchRunner's.
            val key = normalizeBopomofo(text)
            return splitCandidates(EngineApi.Search.NDB_SearchPoiCandidate(key, limit))
        }

        /** 查詢注音轉中文 */
        @JvmStatic
        @Synchronized
        fun searchBopomofo(text: String): List<String> {
            val key = normalizeBopomofo(text)
            return splitCandidates(EngineApi.Search.NDB_Bopomofo_GetChinese(key))
        }

        /** 查詢候選地址 */
        @JvmStatic
        @Synchronized
        fun searchAddressCandidates(text: String, limit: Int): List<String> {
            val key = normalizeBopomofo(text)
            // limit goes to the engine unchanged; splitCandidates then returns one entry per
            // character of the returned array.
            return splitCandidates(EngineApi.Search.NDB_SearchAddressCandidate(key, limit))
        }
    }
}
