package com.tortafen.model.webdata.response.kmpt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KmptRoadInfoTest {

    /** The road list shows the bundled road info until the camera service answers. */
    @Test
    public void bundledRoadInfoGivesRoadsAndTheirDirections() throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("default_kmpt_road_info.json");
        String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        GetKmptRoadResult result = new GetKmptRoadResult(json);

        assertTrue(result.isSuccess());
        KmptRoad first = result.getKmptRoadList().get(0);
        assertEquals("國道1號", first.getName());
        assertEquals("N1", first.getId());
        assertTrue(GetKmptRoadResult.findTopDownOrLeftRightByRoadId(result.getKmptRouteList(), first.getRoadId()));
        assertFalse(GetKmptRoadResult.findTopDownOrLeftRightByRoadId(result.getKmptRouteList(), 999));
    }

    @Test
    public void otherRoadOfANodeNamesTheRoadToSwitchTo() throws Exception {
        KmptOtherRoadInfo info = new KmptOtherRoadInfo(new org.json.JSONObject(
                "{\"RoadName\":\"國道3號\",\"RoadNum\":\"N3\",\"RoadID\":3,\"SectionID\":\"S12\"}"));
        assertEquals("國道3號", info.getRoadName());
        assertEquals("N3", info.getRoadNum());
        assertEquals(3, info.getRoadId());
        assertEquals("S12", info.getSectionId());
    }
}
