package app.model;

import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;

/**
 * Keeps the first element of a parsed result array as a string. result starts empty.
 */
public class ResultStringParser extends WebResultAbstract {
    private String result = "";

    public ResultStringParser(String response) {
        super(response);
    }

    @Override
    public void parsingData(JSONArray datas) {
        // opt gives null for an empty array, which leaves result as "".
        Object first = datas.opt(0);
        if (first != null) {
            this.result = first.toString();
        }
    }
}
