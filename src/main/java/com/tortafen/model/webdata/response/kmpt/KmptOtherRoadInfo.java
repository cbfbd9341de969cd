package com.tortafen.model.webdata.response.kmpt;

import org.json.JSONObject;

/**
 * The other road that crosses a node of a route (an interchange): its name, number, route list id
 * and the section on it to show first.
 */
public class KmptOtherRoadInfo {
    private final String roadName;
    private final String roadNum;
    private final int roadId;
    private final String sectionId;

    public KmptOtherRoadInfo(JSONObject object) {
        roadName = object.optString("RoadName");
        roadNum = object.optString("RoadNum");
        roadId = object.optInt("RoadID", -1);
        sectionId = object.optString("SectionID");
    }

    public String getRoadName() {
        return roadName;
    }

    public String getRoadNum() {
        return roadNum;
    }

    public int getRoadId() {
        return roadId;
    }

    public String getSectionId() {
        return sectionId;
    }
}
