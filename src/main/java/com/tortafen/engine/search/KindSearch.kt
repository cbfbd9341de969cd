/*
 * Runs kind-code searches and kind-tree lookups through native KwEngineJni functions, which keep
 * the open database, search parameters and results between calls. A search runs
 * dbOpenNSearchByKindCode (open, reset, set radius, add annotation filters and kinds, start) and
 * then getItems reads the results, so these two must run in that order with no other search in
 * between. The getKindNList functions open the database with 6 and walk the kind tree, dropping
 * kinds whose code is flagged as not used. Nothing here synchronizes calls.
 */
package com.tortafen.engine.search

import androidx.annotation.Keep
import com.tortafen.engine.KwEngineJni.NDB_Kind_FindByCode
import com.tortafen.engine.KwEngineJni.NDB_Kind_GetChildInfo
import com.tortafen.engine.KwEngineJni.NDB_Kind_GetChildNum
import com.tortafen.engine.KwEngineJni.NDB_Kind_GetInfo
import com.tortafen.engine.KwEngineJni.NDB_Kind_IsNotUsed
import com.tortafen.engine.KwEngineJni.NDB_Open
import com.tortafen.engine.KwEngineJni.NDB_Param_AddAnnotation
import com.tortafen.engine.KwEngineJni.NDB_Param_AddKind
import com.tortafen.engine.KwEngineJni.NDB_Param_Reset
import com.tortafen.engine.KwEngineJni.NDB_Param_SetRadius
import com.tortafen.engine.KwEngineJni.NDB_Result_GetCount
import com.tortafen.engine.KwEngineJni.NDB_Result_GetItem
import com.tortafen.engine.KwEngineJni.NDB_Result_SetType
import com.tortafen.engine.KwEngineJni.NDB_SearchAlongRoute
import com.tortafen.engine.KwEngineJni.NDB_SearchStart
import com.tortafen.engine.KwEngineJni.SYS_GetCarPos_ForSearch
import com.tortafen.engine.struct.NDB_KIND_INFO
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.enums.PoiAnnotationTypeEnum

@Keep
object KindSearch {

    /**
     * Default cap on the kind codes taken and on the results returned.
     */
    const val MAX_KIND_COUNT = 200
    const val MAX_KIND_SUB_LIMIT_COUNT = 1

    private const val NDB_OPEN_TYPE = 8

    private const val KIND_SEARCH_LIMIT_DISTANCE_BY_MILE = 20000

    /**
     * Passed as y to mean: search around the current car position instead of a given point.
     */
    const val DONT_REFER_POSITION = -1

    /**
     * Adds one annotation per non-empty list; its value is the sum of that list's enum values,
     * e.g. two entries with values 1 and 4 give 5, and a repeated entry is counted twice.
     */
    private fun applyEvFilter(filter: EvFilter) {
        if (filter.adapterType.isNotEmpty()) {
            val pointAnnotationType = PoiAnnotationTypeEnum.CHARGER_ADAPTER_TYPE.type
            val pointAnnotationValue = filter.adapterType.sumOf { it.value.toLong() }
            NDB_Param_AddAnnotation(pointAnnotationType, pointAnnotationValue)
        }
        if (filter.openType.isNotEmpty()) {
            val pointAnnotationType = PoiAnnotationTypeEnum.OPEN_TYPE.type
            val pointAnnotationValue = filter.openType.sumOf { it.value.toLong() }
            NDB_Param_AddAnnotation(pointAnnotationType, pointAnnotationValue)
        }
        if (filter.chargerType.isNotEmpty()) {
            val pointAnnotationType = PoiAnnotationTypeEnum.CHARGER_TYPE.type
            val pointAnnotationValue = filter.chargerType.sumOf { it.value.toLong() }
            NDB_Param_AddAnnotation(pointAnnotationType, pointAnnotationValue)
        }
    }

    /**
     * Either filter may be null and is then skipped; EV annotations are added before the height
     * limit.
     */
    private fun applyFilter(filter: EvFilter? = null, parkingFilter: ParkingLotsFilter? = null) {
        filter?.let { applyEvFilter(it) }
        parkingFilter?.let { applyParkingLotsFilter(it) }
    }

    private fun applyParkingLotsFilter(parkingFilter: ParkingLotsFilter) {
        // The car height is converted to centimeters, then to Long, and sent as the height-limit
        // annotation.
        val parkingHeight = parkingFilter.carHeight.value.toCentimeters().value.toLong()
        NDB_Param_AddAnnotation(PoiAnnotationTypeEnum.LIMIT_HEIGHT.type, parkingHeight)
    }

    /**
     * Sets up and runs the native search, leaving the results in the engine for getItems.
     * alongRouteMode picks a route search using routeRange over a radius search; otherwise
     * routeRange is not used.
     */
    private fun dbOpenNSearchByKindCode(
        kindCode: IntArray,
        y: Int = DONT_REFER_POSITION,
        x: Int = DONT_REFER_POSITION,
        maxCount: Int = MAX_KIND_COUNT,
        filter: EvFilter? = null,
        routeRange: Int = 0,
        parkingFilter: ParkingLotsFilter? = null,
        alongRouteMode: Boolean = false
    ) {
        var searchCenterY = y
        var searchCenterX = x
        // Only y is checked: with y = -1 and a car position available, both coordinates come from
        // the car; if the car position is null, the center stays at the given x and y.
        val gpsSearch = (y == DONT_REFER_POSITION)
        val carPos = SYS_GetCarPos_ForSearch()
        if (gpsSearch && carPos != null) {
            searchCenterY = carPos.y
            searchCenterX = carPos.x
        }

        NDB_Open(NDB_OPEN_TYPE)
        // Parameters are reset right after opening and before any is set, so each search builds
        // its radius, annotations and kinds from the reset state.
        NDB_Param_Reset()
        NDB_Param_SetRadius(searchCenterX, searchCenterY, KIND_SEARCH_LIMIT_DISTANCE_BY_MILE)
        applyFilter(filter, parkingFilter)

        val tempList = mutableListOf<Int>()
        // Keeps only the first maxCount codes: with 5 codes and maxCount 3, indices 0 to 2 are
        // kept; with maxCount 0 or less, none are.
        val codes = kindCode.toList().mapIndexedNotNull { index, kind ->
            if (index < maxCount) kind else null
        }

        codes.forEach {
            val targetIdx = NDB_Kind_FindByCode(it)
            // Codes for which FindByCode returns -1 are skipped, so they reach neither the kind
            // parameters nor the route search's kinds array.
            if (targetIdx != -1) {
                NDB_Param_AddKind(targetIdx)
                tempList.add(targetIdx)
            }
        }

        if (alongRouteMode) {
            // The route search also receives the found kind indices directly, the same ones added
            // as parameters above.
            val kinds = tempList.toIntArray()
            NDB_SearchAlongRoute(searchCenterX, searchCenterY, routeRange, kinds, maxCount)
        } else {
            NDB_SearchStart(NDB_OPEN_TYPE, maxCount, MAX_KIND_SUB_LIMIT_COUNT)
        }

        NDB_Result_SetType(0)
    }

    /**
     * Copies the native results into new NDB_RESULT objects, stopping at maxCount even if the
     * engine found more; zero results give an empty list.
     */
    private fun getItems(maxCount: Int): ArrayList<NDB_RESULT> {
        val result = arrayListOf<NDB_RESULT>()
        val resultCount = NDB_Result_GetCount()

        for (index in 0 until resultCount) {
            if (index >= maxCount) {
                break
            }

            val ndbResult = NDB_RESULT()
            NDB_Result_GetItem(index, ndbResult)
            // db_type is set to 7 after the native copy, replacing whatever the copy wrote there.
            ndbResult.db_type = 7
            result.add(ndbResult)
        }

        return result
    }

    /**
     * Lists the top-level kinds: NDB_Kind_GetChildNum(-1) gives their count, and each one is read
     * by its position with NDB_Kind_GetInfo.
     */
    fun getKind1List(): ArrayList<NDB_KIND_INFO> {
        val list = arrayListOf<NDB_KIND_INFO>()
        NDB_Open(6)
        val count = NDB_Kind_GetChildNum(-1)
        for (i in 0 until count) {
            val info = NDB_KIND_INFO()
            NDB_Kind_GetInfo(i, info)
            if (NDB_Kind_IsNotUsed(info.kind_code)) {
                continue
            }
            list.add(info)
        }

        return list
    }

    /**
     * Lists the children of the kind with the given code: the code is turned into an index, and
     * each child is read by its position under that index.
     */
    fun getKind2List(code: Int): ArrayList<NDB_KIND_INFO> {
        val list = arrayListOf<NDB_KIND_INFO>()
        NDB_Open(6)
        val itemIndex = NDB_Kind_FindByCode(code)
        val count = NDB_Kind_GetChildNum(itemIndex)
        for (i in 0 until count) {
            val info = NDB_KIND_INFO()
            NDB_Kind_GetChildInfo(itemIndex, i, info)
            if (NDB_Kind_IsNotUsed(info.kind_code)) {
                continue
            }
            list.add(info)
        }

        return list
    }

    /**
     * Uses the same steps as getKind2List: the children of the kind found by code, minus the
     * unused ones.
     */
    fun getKind3List(code: Int): ArrayList<NDB_KIND_INFO> {
        val list = arrayListOf<NDB_KIND_INFO>()
        NDB_Open(6)
        val itemIndex = NDB_Kind_FindByCode(code)
        val count = NDB_Kind_GetChildNum(itemIndex)
        for (i in 0 until count) {
            val info = NDB_KIND_INFO()
            NDB_Kind_GetChildInfo(itemIndex, i, info)
            if (NDB_Kind_IsNotUsed(info.kind_code)) {
                continue
            }
            list.add(info)
        }

        return list
    }

    /**
     * Radius search around the given point or the car position; returns at most maxCount items.
     */
    fun getKindListByKindCode(
        kindCodes: IntArray,
        y: Int = DONT_REFER_POSITION,
        x: Int = DONT_REFER_POSITION,
        maxCount: Int = MAX_KIND_COUNT,
        filter: EvFilter? = null,
        parkingFilter: ParkingLotsFilter? = null,
    ): ArrayList<NDB_RESULT> {
        dbOpenNSearchByKindCode(
            kindCode = kindCodes,
            y = y,
            x = x,
            maxCount = maxCount,
            filter = filter,
            parkingFilter = parkingFilter,
            alongRouteMode = false
        )
        return getItems(maxCount)
    }

    /**
     * Route search; y and x follow the same -1 rule as getKindListByKindCode, and routeRange is
     * passed on to NDB_SearchAlongRoute.
     */
    fun getKindListByKindCodeAlongRoute(
        kindCodes: IntArray,
        y: Int = DONT_REFER_POSITION,
        x: Int = DONT_REFER_POSITION,
        maxCount: Int = MAX_KIND_COUNT,
        routeRange: Int,
        filter: EvFilter? = null,
        parkingFilter: ParkingLotsFilter? = null,
    ): ArrayList<NDB_RESULT> {
        dbOpenNSearchByKindCode(
            kindCode = kindCodes,
            y = y,
            x = x,
            maxCount = maxCount,
            filter = filter,
            parkingFilter = parkingFilter,
            routeRange = routeRange,
            alongRouteMode = true
        )
        return getItems(maxCount)
    }
}
