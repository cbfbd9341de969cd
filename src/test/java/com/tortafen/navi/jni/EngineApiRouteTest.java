package com.tortafen.navi.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.RG_REMAIN_INFO;
import com.tortafen.engine.wrap.WrapDouble;
import com.tortafen.engine.wrap.WrapInt;
import com.tortafen.model.navi.RoutePlanPositionType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.route.planner.RoutePlanPosition;

/** Route planning through EngineApi: the route follows the positions it was given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineApiRouteTest {
    private IPOINT station;
    private IPOINT tower;
    private IPOINT memorial;

    @Before
    public void reset() {
        // as EngineService does once the engine is up
        EngineApi.setEngineCreated();
        EngineApi.UI_RouteCancel(false);
        EngineApi.SYS_ResetRPPos(0, true);
        EngineApi.SYS_ResetRPPos(1, true);
        EngineApi.SYS_ResetRPPos(2, true);
        station = EngineApi.PROJ_WGS84toMAP(121.5170, 25.0478);
        tower = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        memorial = EngineApi.PROJ_WGS84toMAP(121.5219, 25.0346);
        EngineApi.SYS_SetCarPos(station.x, station.y);
    }

    private static boolean plan() {
        return EngineApi.UI_RoutePlan(true, false, 0, new WrapInt(), false);
    }

    @Test
    public void aRouteToTheEndGivenHasDistanceAndTimeFromItsPoints() {
        EngineApi.Route.setRoutePlanPosition(new RoutePlanPosition(RoutePlanPositionType.RPP_START, station.x, station.y, 0, "台北車站"));
        EngineApi.Route.setRoutePlanPosition(new RoutePlanPosition(RoutePlanPositionType.RPP_END, tower.x, tower.y, 0, "台北101"));
        assertTrue(plan());
        assertTrue(EngineApi.RG_IsAble());
        double straight = Math.hypot(tower.x - station.x, tower.y - station.y);
        int dist = EngineApi.RG_GetTotalDist(0);
        assertEquals(straight * 1.3, dist, 2);
        assertEquals(dist, EngineApi.Route.getTotalDistance());
        assertEquals(Math.round(dist / (60 / 3.6)), EngineApi.RG_GetTotalTime(0), 1);

        EngineApi.Route.setRoutePlanPosition(new RoutePlanPosition(RoutePlanPositionType.RPP_MID, memorial.x, memorial.y, 0, "中正紀念堂"));
        assertTrue(plan());
        assertTrue(EngineApi.RG_GetTotalDist(0) > dist);
    }

    @Test
    public void whatRemainsShrinksAsTheCarMovesOn() {
        EngineApi.Route.setRoutePlanPosition(new RoutePlanPosition(RoutePlanPositionType.RPP_END, tower.x, tower.y, 0, "台北101"));
        assertTrue(plan());
        RG_REMAIN_INFO atStart = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(atStart));
        EngineApi.SYS_SetCarPos((station.x + tower.x) / 2, (station.y + tower.y) / 2);
        RG_REMAIN_INFO halfway = new RG_REMAIN_INFO();
        assertTrue(EngineApi.RG_GetRemainInfo(halfway));
        assertEquals(atStart.dist / 2.0, halfway.dist, 2);
        assertTrue(halfway.time < atStart.time);
        assertEquals(atStart.dist - halfway.dist, EngineApi.Route.getPastDistance(), 2);
    }

    @Test
    public void noEndNoRoute() {
        WrapInt error = new WrapInt();
        assertFalse(EngineApi.UI_RoutePlan(true, false, 0, error, false));
        assertEquals(1, error.value);
        assertFalse(EngineApi.RG_IsAble());
    }

    @Test
    public void projectionsAndDistancesAgree() {
        WrapDouble lon = new WrapDouble();
        WrapDouble lat = new WrapDouble();
        EngineApi.PROJ_MAPtoWGS84(tower.x, tower.y, lon, lat);
        assertEquals(121.5645, lon.value, 1e-4);
        assertEquals(25.0340, lat.value, 1e-4);
        assertEquals(250000, EngineApi.PROJ_WGS84toMAP(121.0, 24.0).x);
        int wgs = EngineApi.SYS_CalcDistanceWithWGS84(121.5170, 25.0478, 121.5645, 25.0340);
        double map = Math.hypot(tower.x - station.x, tower.y - station.y);
        assertEquals(map, wgs, map * 0.005);
    }
}
