/*
 * Builds a POST body by serializing this object with Gson, so the int node id is sent as a string
 * under the key "NodeID".
 */
package com.tortafen.model.webdata.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tortafen.model.network.WebPostImpl;

public class KmptCctvByNode extends WebPostImpl {

    @SerializedName("NodeID")
    private String mNodeId;

    public KmptCctvByNode(int nodeId) {
        mNodeId = String.valueOf(nodeId);
    }

    @Override
    public String getJSONResult() {
        return new Gson().toJson(this);
    }

}
