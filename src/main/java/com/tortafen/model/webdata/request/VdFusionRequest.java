/*
 * Builds a JSON POST body holding a list of names under "city_town". The names are copied into a
 * JSONArray by getAdminsResult, which getJSONResult calls only when the array is non-null.
 */
package com.tortafen.model.webdata.request;

import androidx.annotation.Nullable;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class VdFusionRequest extends WebPostImpl {

    @Nullable
    private String[] adminNames;

    public VdFusionRequest(@Nullable String[] adminNames) {
        this.adminNames = adminNames;
    }

    /**
     * Writes the names into a JSONStringer array and then reparses that text into a JSONArray, so
     * the caller can pass it as a single value. Returns null if a JSONException occurs.
     */
    private JSONArray getAdminsResult() {
        JSONStringer adminJsonToPost = new JSONStringer();
        try {
            adminJsonToPost.array();
            for (String admin : adminNames) {
                adminJsonToPost.value(admin);
            }
            adminJsonToPost.endArray();
            JSONArray adminJsonArrayToPost = new JSONArray(adminJsonToPost.toString());

            return adminJsonArrayToPost;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Intended body: {"city_town": [names...]}, an empty array when there are no names. Returns
     * null when a JSONException occurs.
     */
    @Override
    public String getJSONResult() {
        try {
            JSONStringer toPost = new JSONStringer();
            toPost.object();

            toPost.key("city_town");
            // A null array produces an empty JSON array rather than omitting the key.
            if (adminNames != null) {
                JSONArray adminsToPost = getAdminsResult();
                toPost.value(adminsToPost);
            } else {
                toPost.value(new JSONArray());
            }
            toPost.endObject();

            return toPost.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


}
