package order;

import com.tortafen.model.network.WebResultAbstract;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The purchase records of a device: each object of output_data is one OrderInfo. */
public class OrderMainParse extends WebResultAbstract {

    // No initializer: parsingData runs from the super constructor, before field initializers.
    private ArrayList<OrderInfo> orders;

    public OrderMainParse(String result) {
        super(result);
    }

    @Override
    public void parsingData(JSONArray data) {
        orders = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                orders.add(new OrderInfo(object));
            }
        }
    }

    /** The records in the server's order; empty when the reply held none. */
    public ArrayList<OrderInfo> getOrders() {
        return orders == null ? new ArrayList<OrderInfo>() : orders;
    }
}
