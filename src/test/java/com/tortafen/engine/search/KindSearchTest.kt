package com.tortafen.engine.search

import android.app.Application
import com.tortafen.engine.wrap.WrapInt
import com.tortafen.model.measurement.Measurement
import com.tortafen.model.navi.VehicleInfo
import com.tortafen.navi.jni.EngineApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Nearby and category search (KindSearch) over the engine's places. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KindSearchTest {

    @Before
    fun carAtTaipeiStation() {
        val p = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478)
        EngineApi.SYS_SetCarPos(p.x, p.y)
        EngineApi.SYS_SetCarPos_ForSearch(p.x, p.y)
    }

    @Test
    fun nearbyGasStationsAreTheOnesWithinTwentyKilometresNearestFirst() {
        val results = KindSearch.getKindListByKindCode(intArrayOf(60800), maxCount = 10)
        assertEquals(listOf("台灣中油信義站", "台塑石化松山站"), results.map { it.name1 })
        assertTrue(results[0].distance <= results[1].distance)
        assertEquals(7, results[0].db_type)
    }

    @Test
    fun aCentreGivenFarAwayFindsThatCitysStations() {
        val kaohsiung = EngineApi.PROJ_WGS84toMAP(120.3025, 22.6394)
        val results = KindSearch.getKindListByKindCode(intArrayOf(60800), kaohsiung.y, kaohsiung.x, 10)
        assertEquals(listOf("全國加油站四維站"), results.map { it.name1 })
    }

    @Test
    fun alongTheRouteOnlyStationsNearTheRouteAreFound() {
        // the route runs from the car at Taipei Station to Taipei 101; 松山站 lies 1.5 km off it
        val tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340)
        EngineApi.SYS_SetRPPos(0, tower.x, tower.y, 0, "台北101", true)
        try {
            assertTrue(EngineApi.UI_RoutePlan(true, false, 0, WrapInt(), false))
            val results = KindSearch.getKindListByKindCodeAlongRoute(intArrayOf(60800), maxCount = 10, routeRange = 1000)
            assertEquals(listOf("台灣中油信義站"), results.map { it.name1 })
        } finally {
            EngineApi.UI_RouteCancel(false)
            EngineApi.SYS_ResetRPPos(0, true)
        }
    }

    @Test
    fun parkingTooLowForTheCarIsLeftOut() {
        val all = KindSearch.getKindListByKindCode(intArrayOf(61000), maxCount = 10)
        assertEquals(2, all.size)
        val twoMetres = ParkingLotsFilter(VehicleInfo.CarHeight(Measurement.Dimension.Centimeters(200.0)))
        val fitting = KindSearch.getKindListByKindCode(intArrayOf(61000), maxCount = 10, parkingFilter = twoMetres)
        assertEquals(listOf("信義松高停車場"), fitting.map { it.name1 })
    }

    @Test
    fun kindListsHideKindsWithoutPlacesAndNameTheirParents() {
        assertEquals(6, KindSearch.getKind1List().size)
        val gas = KindSearch.getKind2List(60800)
        assertEquals(listOf("台灣中油", "台塑石化", "全國加油站"), gas.map { it.kind3_name })
        assertEquals("加油站", gas[0].kind2_name)
        assertEquals("汽車服務", gas[0].kind1_name)
    }
}
