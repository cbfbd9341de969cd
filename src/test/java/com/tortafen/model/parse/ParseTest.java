package com.tortafen.model.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tortafen.model.POIDetailResult;
import com.tortafen.model.tmc.DT_AccidentProne;
import com.tortafen.model.tmc.GetCCTVByRoadID;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The server's response envelope and the parsed answers the account, traffic and place jobs read. */
public class ParseTest {

    @Test
    public void envelopeGivesSuccessMessageAndConnectFailure() {
        NoMessageParse ok = new NoMessageParse("{\"output_code\":1,\"output_msg\":\"done\",\"output_data\":[]}");
        assertTrue(ok.isSuccessful());
        assertEquals("done", ok.getMessage());
        assertFalse(new NoMessageParse("{\"output_code\":0,\"output_data\":{}}").isSuccessful());
        NoMessageParse none = new NoMessageParse((String) null);
        assertFalse(none.isSuccessful());
        assertTrue(none.isConnectFail());
    }

    @Test
    public void privacyCheckGivesTheVersionToAgreeTo() {
        PrivacyAndTermsCheckParse parse = new PrivacyAndTermsCheckParse("{\"output_code\":1,\"output_data\":"
                + "[{\"needAgree\":true,\"privacyVersion\":\"7\",\"privacyLink\":\"l\",\"adTermsVersion\":\"2\"}]}");
        assertTrue(parse.isSuccess());
        assertEquals("7", parse.getPrivacyAndTermsCheck().getVersion());
        assertEquals("2", parse.geAdTermsVersion());
    }

    @Test
    public void placeDetailsOfTheSameResponseCountAsTheSame() {
        String json = "{\"output_code\":1,\"output_data\":{\"time\":\"09:00-18:00\"}}";
        assertFalse(POIDetailResult.isNotSameData(POIDetailResult.create(json), POIDetailResult.create(json)));
        assertTrue(POIDetailResult.isNotSameData(POIDetailResult.create(json),
                POIDetailResult.create(json.replace("18:00", "20:00"))));
    }

    @Test
    public void trafficEntriesNeedTheirRoad() throws JSONException {
        GetCCTVByRoadID cctv = new GetCCTVByRoadID(new JSONObject("{\"RoadID\":12,\"CameraID\":5,\"CameraName\":\"A\"}"));
        assertEquals(12, cctv.getRoadId());
        assertEquals(-1, cctv.getSpeed());
        assertEquals("", new DT_AccidentProne(new JSONObject("{\"RoadID\":3}")).getContent());
        try {
            new DT_AccidentProne(new JSONObject("{\"Content\":\"x\"}"));
            throw new AssertionError("a section without a road was taken");
        } catch (JSONException expected) {
        }
    }
}
