/*
 * Decodes a road speed reply. create passes the raw text to OutputResponseParser, whose
 * getOutputData produces this class. Each entry of the "roadspeeds" list then holds a list of
 * smart-package ViewRoadSpeed values under "View_RoadSpeed".
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.annotations.SerializedName;
import com.tortafen.model.OutputResponseParser;
import com.tortafen.model.network.WebResultAbstractV2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmartRoadSpeedResponse extends WebResultAbstractV2 {
    static public SmartRoadSpeedResponse create(String resultJson) {
        // create returns null for null or empty input, and also when any exception is thrown while
        // parsing.
        if (resultJson == null) return null;
        if (resultJson.isEmpty()) return null;

        SmartRoadSpeedResponse response = null;

        try {
            response = new OutputResponseParser<SmartRoadSpeedResponse>(resultJson).getOutputData(SmartRoadSpeedResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }


    @SerializedName("roadspeeds")
    private ArrayList<RoadSpeed> mRoadspeeds;

    public ArrayList<RoadSpeed> getRoadSpeeds() {
        return mRoadspeeds;
    }

    public SmartRoadSpeedResponse() {
        super();
    }

    public SmartRoadSpeedResponse(String jsonstr) {
        super(jsonstr);
    }

    @Override
    public void parsingData(JSONArray inputArray) {
    }

    public class RoadSpeed {

        /**
         * The element type is the smart package's ViewRoadSpeed, not
         * com.tortafen.model.tmc.ViewRoadSpeed.
         */
        @SerializedName("View_RoadSpeed")
        private List<ViewRoadSpeed> mViewRoadSpeed;

        public List<ViewRoadSpeed> getViewRoadSpeed(){
            return mViewRoadSpeed;
        }

    }

}
