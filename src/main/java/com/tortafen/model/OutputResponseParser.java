/*
 * Turns a JSON response envelope into a typed result object. getOutputData reads output_code,
 * output_msg and the output_data object, then builds T from output_data with Gson. When
 * output_data is missing it builds a blank T by reflection instead. It then copies the code, the
 * message and the raw text onto the result. Callers pass the class token for the type they want,
 * as POIDetailResult.create does.
 */
package com.tortafen.model;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tortafen.model.network.WebResultAbstractV2;

import org.json.JSONException;
import org.json.JSONObject;

public class OutputResponseParser<T extends WebResultAbstractV2> {

    private String jsonRawData;
    private static final int RESULT_CODE_NO_PERMISSION_EXECUTE_THIS_SERVICE = -8;


    public OutputResponseParser(String jsonRawData) {

        this.jsonRawData = jsonRawData;
    }

    private T getInstanceByGenericType(Class<T> clazz) {

        T t = null;

        try {
            // Needs an accessible no-argument constructor; without one the exception is printed
            // and null comes back, which makes getOutputData return null.
            t = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return t;
    }

    private T getInstanceByGson(JSONObject jsonObject, Class<T> clazz) {

        Gson gson = new Gson();
        // Gson fills fields by their @SerializedName keys from the object's JSON text.
        return gson.fromJson(jsonObject.toString(), clazz);
    }

    private T getOutput(JSONObject jsonObject, Class<T> clazz) {

        T t;
        if (jsonObject == null) {

            t = getInstanceByGenericType(clazz);

        } else {

            t = getInstanceByGson(jsonObject, clazz);
        }

        return t;
    }


    @Nullable
    public T getOutputData(Class<T> t) {

        // Null or empty text returns null before any parsing.
        if (jsonRawData == null || jsonRawData.isEmpty()) return null;

        T outputObj = null;

        try {

            JSONObject jsonObject       = new JSONObject(this.jsonRawData);

            // optJSONObject gives null when the key is missing or holds something other than an
            // object, and that sends getOutput down the reflection path.
            JSONObject jsonOutputData   = jsonObject.optJSONObject("output_data");

            // Defaults to 0 when output_code is absent.
            int outputCode              = jsonObject.optInt("output_code");

            String outputMsg            = "";
            if (jsonObject.has("output_msg")) outputMsg = jsonObject.optString("output_msg");

            outputObj                   = getOutput(jsonOutputData, t);

            if (outputObj == null) return null;
            outputObj.setOutputCode(outputCode);
            outputObj.setOutputMessage(outputMsg);

            outputObj.setRawData(jsonRawData);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught exception this holds whatever was built so far: null if parsing failed
        // early, or an object missing the code, message or raw text.
        return outputObj;
    }
}
