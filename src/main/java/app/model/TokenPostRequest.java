/*
 * Builds a request body of the form {"input_code": pass code, "input_datas": [{"token": token}]},
 * using the inherited mPassCode. It differs from DataPostRequest only in the key inside the array.
 */
package app.model;

import com.tortafen.model.network.WebPostImpl;

import org.json.JSONException;
import org.json.JSONStringer;

public abstract class TokenPostRequest extends WebPostImpl {
    String token;

    public TokenPostRequest(String token) {
        this.token = token;
    }

    @Override
    public String getJSONResult() {
        try {
            JSONStringer jSONStringer = new JSONStringer();
            jSONStringer.object();
            jSONStringer.key("input_code").value(mPassCode);
            jSONStringer.key("input_datas");
            jSONStringer.array();
            jSONStringer.object();
            jSONStringer.key("token").value(this.token);
            jSONStringer.endObject();
            jSONStringer.endArray();
            jSONStringer.endObject();
            return jSONStringer.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the stack trace is printed and an empty body is returned.
            return "";
        }
    }
}
