package roadassist;

import app.store2.ShopInfo;

import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The road-assistance shops for a car brand: each object of output_data is one ShopInfo. */
public class RoadAssistanceParse extends WebResultAbstract {

    // No initializer: parsingData runs from the super constructor, before field initializers.
    private ArrayList<ShopInfo> shops;

    public RoadAssistanceParse(String result) {
        super(result);
    }

    @Override
    public void parsingData(JSONArray data) {
        shops = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                shops.add(new ShopInfo(object));
            }
        }
    }

    /** The shops in the server's order; empty when the reply held none. */
    public ArrayList<ShopInfo> getShops() {
        return shops == null ? new ArrayList<ShopInfo>() : shops;
    }
}
