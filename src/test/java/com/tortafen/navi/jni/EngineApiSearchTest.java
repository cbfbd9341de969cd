package com.tortafen.navi.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tortafen.engine.struct.IPOINT;
import com.tortafen.engine.struct.NDB_POI_BODY_INFO;
import com.tortafen.engine.struct.NDB_RESULT;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Keyword search through EngineApi.Search over the engine's places. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EngineApiSearchTest {

    @Before
    public void carAtTaipei101() {
        IPOINT p = EngineApi.PROJ_WGS84toMAP(121.5645, 25.0340);
        EngineApi.SYS_SetCarPos(p.x, p.y);
        EngineApi.SYS_SetCarPos_ForSearch(p.x, p.y);
    }

    private static List<NDB_RESULT> search(String keyword, int list) {
        EngineApi.Search.NDB_Open(0);
        EngineApi.Search.NDB_Param_Reset();
        EngineApi.Search.NDB_Param_SetName(keyword, "");
        IPOINT car = EngineApi.Search.SYS_GetCarPos_ForSearch();
        EngineApi.Search.NDB_Param_SetRadius(car.x, car.y, 0);
        EngineApi.Search.NDB_SearchStart(0, 200, 200);
        EngineApi.Search.NDB_Result_SetType(list);
        List<NDB_RESULT> out = new ArrayList<>();
        for (int i = 0; i < EngineApi.Search.NDB_Result_GetCount(); i++) {
            NDB_RESULT r = new NDB_RESULT();
            EngineApi.Search.NDB_Result_GetItem(i, r);
            out.add(r);
        }
        return out;
    }

    @Test
    public void aKeywordFindsThePlacesHoldingItNearestFirstWithTheirDetails() {
        List<NDB_RESULT> places = search("車站", 0);
        assertTrue(places.size() >= 4);
        for (int i = 1; i < places.size(); i++) assertTrue(places.get(i - 1).distance <= places.get(i).distance);
        NDB_RESULT first = places.get(0);
        assertTrue(first.name1.contains("車站"));
        NDB_POI_BODY_INFO body = new NDB_POI_BODY_INFO();
        assertTrue(EngineApi.Search.NDB_Poi_GetBody(first.body_idx, body));
        assertEquals(first.name1, body.name1);
        assertTrue(body.tel.startsWith("0"));
    }

    @Test
    public void aRoadNameFindsTheRoadAndItsArea() {
        List<NDB_RESULT> roads = search("忠孝東路", 2);
        assertEquals(1, roads.size());
        assertEquals("忠孝東路五段", roads.get(0).name1);
        assertEquals("台北市", roads.get(0).admin1);
        assertTrue(search("不存在的地方", 0).isEmpty());
    }

    @Test
    public void typedTextSuggestsTheCharactersThatFollowIt() {
        String next = new String(EngineApi.Search.NDB_SearchPoiCandidate("台北", 10));
        assertTrue(next.contains("車"));
        assertTrue(next.contains("1"));
    }
}
