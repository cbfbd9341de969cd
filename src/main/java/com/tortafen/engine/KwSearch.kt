/*
 * Asks the engine for POIs related by a slave type and sorts their ids into lists by relation
 * kind. searchSlave gets a count, then fetches each index with a fresh WrapInt that the engine
 * fills with the relation type. The five constants are the relation types it files; any other type
 * is dropped.
 */
package com.tortafen.engine

import androidx.annotation.Keep
import com.tortafen.engine.wrap.WrapInt

@Keep
object KwSearch {

    const val POI_MS_INFO_RELATION_ENTRY_EXIT = 1
    const val POI_MS_INFO_RELATION_PARKING_LOT = 2
    const val POI_MS_INFO_RELATION_FACILITY = 3
    const val POI_MS_INFO_RELATION_STORE = 4
    const val POI_MS_INFO_RELATION_CAMERA_SECTION_END = 5

    /**
     * totalCount is the engine's raw count, so it can be greater than the sum of the list sizes
     * when ids are skipped or types are unknown.
     */
    data class SlaveSearchResult(
        val totalCount: Int,
        val parkingLots: ArrayList<Int>,
        val entryExits: ArrayList<Int>,
        val facilities: ArrayList<Int>,
        val stores: ArrayList<Int>,
        val cameraSectionEnds: ArrayList<Int>
    )

    fun searchSlave(slaveType: Int): SlaveSearchResult {
        val parkingLots = arrayListOf<Int>()
        val entryExits = arrayListOf<Int>()
        val facilities = arrayListOf<Int>()
        val stores = arrayListOf<Int>()
        val cameraSectionEnds = arrayListOf<Int>()

        /**
         * A count of zero or below skips the loop and gives empty lists.
         */
        val count = KwEngineJni.NDB_Poi_SearchSlave(slaveType)
        /**
         * The range is half-open, so indices 0 to count - 1 are visited, count calls in all.
         */
        for (i in 0 until count) {
            // The lambda parameter hides the slaveType argument: inside, slaveType is the output
            // holder for this index, not the search input.
            WrapInt().also { slaveType ->
                val slaveId = KwEngineJni.NDB_Poi_GetSlave(i, slaveType)
                // return@also leaves only this index's block, so the loop moves on to the next
                // index.
                if (slaveId == -1) return@also

                // Example: count 3 giving id 12 with type 2, then -1, then id 40 with type 9
                // yields parkingLots [12], all other lists empty, and totalCount 3.
                when (slaveType.value) {
                    POI_MS_INFO_RELATION_ENTRY_EXIT -> entryExits.add(slaveId)
                    POI_MS_INFO_RELATION_PARKING_LOT -> parkingLots.add(slaveId)
                    POI_MS_INFO_RELATION_FACILITY -> facilities.add(slaveId)
                    POI_MS_INFO_RELATION_STORE -> stores.add(slaveId)
                    POI_MS_INFO_RELATION_CAMERA_SECTION_END -> cameraSectionEnds.add(slaveId)
                }
            }
        }

        return SlaveSearchResult(
            totalCount = count,
            parkingLots = parkingLots,
            entryExits = entryExits,
            facilities = facilities,
            stores = stores,
            cameraSectionEnds = cameraSectionEnds
        )
    }
}
