/*
 * Gson envelope that wraps any payload under input_datas, with input_code 0 and input_msg "ok" by
 * default; @Keep keeps the class through shrinking.
 */
package com.tortafen.sdk.networkInfoCollection.table;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Model {
    @SerializedName("input_code")
    public int inputCode = 0;
    @SerializedName("input_msg")
    public String inputMsg = "ok";
    @SerializedName("input_datas")
    public Object inputData;

    public Model(Object inputDatas) {
        this.inputData = inputDatas;
    }
}
