/*
 * Builds request bodies that carry no data for the WebPostImpl base. getJSONResult writes
 * input_code from the inherited mPassCode together with an empty input_datas array.
 * getJSONResultEmpty returns only an empty JSON object.
 */
package com.tortafen.model.network;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class EmptyRequest extends WebPostImpl {

    public String getJSONResultEmpty() {
        JSONObject jsonObjectSendContent = new JSONObject();
        return jsonObjectSendContent.toString();
    }

    @Override
    public String getJSONResult() {
        String jsonResult = null;

        try {
            JSONStringer jsonString = new JSONStringer();
            jsonString.object();

            //input_code
            jsonString.key("input_code").value(mPassCode);

            jsonString.key("input_datas").array();
            jsonString.endArray();

            jsonString.endObject();

            jsonResult = jsonString.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a JSONException occurs, the exception is printed and the caller gets null instead of
        // a partial string.
        return jsonResult;
    }
}
