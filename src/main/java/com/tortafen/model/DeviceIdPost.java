/*
 * Builds a JSON request body that sends a device hardware key, shaped as {"input_code": inherited
 * mPassCode, "input_datas": [{"HardwareKey": imsi}]}.
 */
package com.tortafen.model;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public class DeviceIdPost extends WebPostImpl
{
    private String mIMSI = "";
    private JSONStringer mJsonText = new JSONStringer();

    public DeviceIdPost(String imsi)
    {
        mIMSI = imsi;
    }

    private void addValue(String key, String inputText) throws JSONException
    {
        // Null or empty input still writes the key with "", so the HardwareKey entry is always
        // present.
        if(inputText != null && inputText.length() > 0)
        {
            mJsonText.key(key).value(inputText);
        }
        else
        {
            mJsonText.key(key).value("");
        }
    }

    @Override
    public String getJSONResult()
    {
        String result;
        try
        {
            // A fresh stringer on each call keeps repeated calls from appending to earlier output.
            // A JSONException yields null instead of a partial string.
            mJsonText = new JSONStringer();
            mJsonText.object();
            mJsonText.key("input_code").value(mPassCode);

            mJsonText.key("input_datas");
            mJsonText.array();
            mJsonText.object();
            addValue("HardwareKey", mIMSI);
            mJsonText.endObject();
            mJsonText.endArray();

            mJsonText.endObject();

            result = mJsonText.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            result = null;
        }

        return result;
    }
}
