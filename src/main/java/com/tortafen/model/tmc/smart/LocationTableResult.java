/*
 * Decodes the LocationTableResponse found under the "output_data" object of a wider JSON reply.
 */
package com.tortafen.model.tmc.smart;

import com.google.gson.Gson;
import com.tortafen.model.tmc.LocationTableResponse;

import io.reactivex.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationTableResult {

    @Nullable
    public static LocationTableResponse parsingJson(String jsonStr) {
        // Returns null for null or empty input, for text that fails to parse, and when
        // "output_data" is missing or not an object. Otherwise the inner object is written back to
        // text and decoded by Gson.
        if (jsonStr == null || jsonStr.isEmpty()) {
            return null;
        }

        LocationTableResponse responses = null;

        try {
            JSONObject readObject = new JSONObject(jsonStr).optJSONObject("output_data");
            if (readObject != null) {
                responses = new Gson().fromJson(readObject.toString(), LocationTableResponse.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return responses;
    }
}
